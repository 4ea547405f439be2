/*
 * Serializes the inherited auth text, phone, passwd and a fixed origin of "APP" into JSON-style
 * text by string concatenation.
 */
package ofx.dbhpark.bean;

public class RegistBean extends RequestBean {

    public String origin = "APP";

    @Override
    public String toString() {
        return "{" +
                auth.toString() +
                ",\"phone\":\"" + phone + "\"" +
                ",\"passwd\":\"" + passwd + "\"" +
                ",\"origin\":\"" + origin + "\"" +
                '}';
    }
}

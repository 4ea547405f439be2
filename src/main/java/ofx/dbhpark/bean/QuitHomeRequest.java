/*
 * Builds the JSON body of a quit request: the auth fragment, then user_id and plate_id.
 */
package ofx.dbhpark.bean;

public class QuitHomeRequest extends BaseBean {

    private String user_id;
    private String plate_id;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setPlate_id(String plate_id) {
        this.plate_id = plate_id;
    }

    @Override
    public String toString() {
        // Both ids are quoted strings, and a field never set appears as "null" in quotes.
        return "{" +
                auth.toString() +
                ",\"user_id\":\"" + user_id + "\"" +
                ",\"plate_id\":\"" + plate_id + "\"" +
                '}';
    }
}

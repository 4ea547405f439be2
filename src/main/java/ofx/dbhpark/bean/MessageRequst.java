/*
 * Builds a JSON request body from the auth fragment plus zone_id and user_id.
 */
package ofx.dbhpark.bean;

public class MessageRequst extends BaseBean {

    private String zone_id;
    private String user_id;

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // Both ids are written as quoted strings, so an unset field comes out as the text "null"
        // in quotes rather than a JSON null.
        return "{" +
                auth.toString() +
                ",\"zone_id\":\"" + zone_id + "\"" +
                ",\"user_id\":\"" + user_id + "\"" +
                '}';
    }
}

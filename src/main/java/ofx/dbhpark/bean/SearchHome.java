/*
 * Builds JSON-style request text from the inherited auth object plus plate_name and zone_id, with
 * accessors for all three.
 */
package ofx.dbhpark.bean;

public class SearchHome extends BaseBean {
    public String plate_name;
    public String zone_id;

    @Override
    public String toString() {
        // auth must be set first, because auth.toString() is called directly. A null plate_name or
        // zone_id is written as "null" inside quotes.
        return "{" +
                auth.toString() +
                ",\"plate_name\":\"" + plate_name + "\"" +
                ",\"zone_id\":\"" + zone_id + "\"" +
                '}';
    }

    public AuthBean getAuth() {
        return auth;
    }

    public void setAuth(AuthBean auth) {
        this.auth = auth;
    }

    public String getPlate_name() {
        return plate_name;
    }

    public void setPlate_name(String plate_name) {
        this.plate_name = plate_name;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }
}

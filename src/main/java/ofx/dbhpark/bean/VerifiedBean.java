/*
 * Request body holding only user_id after the auth fragment. Home_Request_Verify reuses it
 * unchanged.
 */
package ofx.dbhpark.bean;

public class VerifiedBean extends BaseBean {

    private String user_id;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // The user_id is always quoted, even when it is numeric.
        return "{" +
                auth.toString() +
                ",\"user_id\":\"" + user_id + "\"" +
                '}';
    }
}

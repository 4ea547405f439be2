/*
 * Builds the JSON body of a user-info update: the auth fragment, then user_id and real_name.
 */
package ofx.dbhpark.bean;

public class UserInfoBean extends BaseBean {

    private String user_id;
    private String real_name;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    @Override
    public String toString() {
        // Both values are quoted. An unset real_name becomes "null" in quotes, not an empty
        // string.
        return "{" +
                auth.toString() +
                ",\"user_id\":\"" + user_id + "\"" +
                ",\"real_name\":\"" + real_name + "\"" +
                '}';
    }
}

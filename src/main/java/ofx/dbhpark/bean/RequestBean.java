/*
 * Login-style request body of the auth fragment plus phone and passwd.
 */
package ofx.dbhpark.bean;

public class RequestBean extends BaseBean {

    /**
     * Both fields are public as well as settable, so subclasses and callers can read them
     * directly.
     */
    public String phone;
    public String passwd;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    @Override
    public String toString() {
        return "{" +
                auth.toString() +
                ",\"phone\":\"" + phone + "\"" +
                ",\"passwd\":\"" + passwd + "\"" +
                '}';
    }
}

/*
 * Request body with the auth fragment plus a quoted phone number.
 */
package ofx.dbhpark.bean;

public class VerifyBean extends BaseBean {

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // An unset phone becomes "null" in quotes.
        return "{" +
                auth.toString() +
                ",\"phone\":\"" + phone + "\"" +
                '}';
    }
}

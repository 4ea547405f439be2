/*
 * Builds the JSON body of a company-email verification: the auth fragment, then user_id, zone_id
 * and company_email.
 */
package ofx.dbhpark.bean;

public class VerifyCompanyEmail extends BaseBean {

    private String user_id;
    private String zone_id;
    private String company_email;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public void setCompany_email(String company_email) {
        this.company_email = company_email;
    }

    @Override
    public String toString() {
        // All three values are quoted in this order. The result is a valid object only when
        // auth.toString() yields a member fragment that can sit directly after the opening brace.
        return "{" +
                auth.toString() +
                ",\"user_id\":\"" + user_id + "\"" +
                ",\"zone_id\":\"" + zone_id + "\"" +
                ",\"company_email\":\"" + company_email + "\"" +
                '}';
    }
}

/*
 * Builds a JSON body of the auth fragment, company_id and user_id. OpenDoorBean inherits this
 * unchanged.
 */
package ofx.dbhpark.bean;

public class VerifyCompanyBean extends BaseBean {

    private String company_id;
    private String user_id;

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // Both ids are quoted strings, and an unset one appears as "null".
        return "{" +
                auth.toString() +
                ",\"company_id\":\"" + company_id + "\"" +
                ",\"user_id\":\"" + user_id + "\"" +
                '}';
    }
}

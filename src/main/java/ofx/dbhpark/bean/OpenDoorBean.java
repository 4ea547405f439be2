package ofx.dbhpark.bean;

public class OpenDoorBean extends BaseBean {

    private String user_id;
    private String company_id;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    @Override
    public String toString() {
        return "{" +
                auth.toString() +
                ",\"user_id\":\"" + user_id + "\"" +
                ",\"company_id\":\"" + company_id + "\"" +
                '}';
    }
}

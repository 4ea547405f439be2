package ofx.dbhpark.bean;

public class Home_Request_Verify extends BaseBean {

    private String user_id;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "{" +
                auth.toString() +
                ",\"user_id\":\"" + user_id + "\"" +
                '}';
    }
}

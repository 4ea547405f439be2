/*
 * Login response holder: a message plus a data object with the numeric user_id, the string uid and
 * an integer auth_state. Both int fields read 0 when their keys are absent.
 */
package ofx.dbhpark.bean;

public class LoginBean {

    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int user_id;
        private String uid;
        private int auth_state;

        public int getUser_id() {
            return user_id;
        }

        public String getUid() {
            return uid;
        }

        public int getAuth_state() {
            return auth_state;
        }
    }
}

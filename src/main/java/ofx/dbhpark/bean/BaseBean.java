/*
 * Base of the request beans. Each carries an auth object whose toString() yields the "auth" JSON
 * member, and subclass toString() methods wrap it with their own fields into the request body.
 */
package ofx.dbhpark.bean;

public class BaseBean {

    /**
     * Created eagerly so subclass toString() never meets a null auth unless setAuth(null) is
     * called.
     */
    public AuthBean auth = new AuthBean();

    public void setAuth(AuthBean auth) {
        this.auth = auth;
    }

    public static class AuthBean {
        private String code;
        private String key;
        private String timestamp;
        private String sign;

        public void setCode(String code) {
            this.code = code;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        /**
         * Fields never set print as the quoted text "null". Values are inserted without escaping,
         * so they must not contain quotes or backslashes.
         */
        @Override
        public String toString() {
            // The "auth" member only, without the outer braces; the request beans wrap it.
            return "\"auth\":{" +
                    "\"code\":\"" + code + "\"" +
                    ",\"key\":\"" + key + "\"" +
                    ",\"timestamp\":\"" + timestamp + "\"" +
                    ",\"sign\":\"" + sign + "\"" +
                    '}';
        }
    }
}

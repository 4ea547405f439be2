/*
 * Stamps an AuthBean with the fixed code and key, a fresh timestamp and a matching MD5 signature.
 */
package ofx.dbhpark.util;

import ofx.dbhpark.bean.BaseBean;

public class CommonUtil {

    /**
     * Fills auth as the screens do by hand: code, key, the current time and MD5(code + key + timestamp).
     */
    public static void setAuth(BaseBean.AuthBean auth) {
        // The timestamp is in milliseconds, for example 13 digits, and the same string goes into
        // both the timestamp and the signed text, so they always agree.
        String time = String.valueOf(System.currentTimeMillis());
        auth.setCode("DHB");
        auth.setKey("YOUR_API_KEY");
        auth.setTimestamp(time);
        auth.setSign(MD5Util.encodeMD5("DHB" + "YOUR_API_KEY" + time));
    }
}

/*
 * Generic response holder. The status field has no getter, so only msg can be read.
 */
package ofx.dbhpark.bean;

public class ResponseBean {

    private int status;
    private String msg;

    public String getMsg() {
        return msg;
    }
}

/*
 * Carries seven payment-request strings, AppId through TimeStamp, each with a getter and setter
 * that store and return the value unchanged.
 */
package ofx.dbhpark.bean;

public class WeXinPayBean {

    /**
     * Fields start with capital letters, yet the accessors keep the usual prefix, such as getAppId
     * for AppId. TimeStamp is a String, so no number formatting happens here, and Sign is only
     * stored, never computed or checked against the other fields.
     */
    private String AppId;
    private String NonceStr;
    private String PrepayId;
    private String PackageValue;
    private String PartnerId;
    private String Sign;
    private String TimeStamp;

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String AppId) {
        this.AppId = AppId;
    }

    public String getNonceStr() {
        return NonceStr;
    }

    public void setNonceStr(String NonceStr) {
        this.NonceStr = NonceStr;
    }

    public String getPrepayId() {
        return PrepayId;
    }

    public void setPrepayId(String PrepayId) {
        this.PrepayId = PrepayId;
    }

    public String getPackageValue() {
        return PackageValue;
    }

    public void setPackageValue(String PackageValue) {
        this.PackageValue = PackageValue;
    }

    public String getPartnerId() {
        return PartnerId;
    }

    public void setPartnerId(String PartnerId) {
        this.PartnerId = PartnerId;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }
}

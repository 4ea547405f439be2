/*
 * Same fields and JSON output as VerifyCompanyBean, under its own type name.
 */
package ofx.dbhpark.bean;

public class CommitDeviceID extends VerifyCompanyBean {
}

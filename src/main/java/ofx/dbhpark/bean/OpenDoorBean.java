/*
 * Request body that serializes exactly as VerifyCompanyBean does: auth, company_id and user_id.
 */
package ofx.dbhpark.bean;

public class OpenDoorBean extends VerifyCompanyBean {
}

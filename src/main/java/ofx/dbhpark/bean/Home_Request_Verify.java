/*
 * Request body carrying only what VerifiedBean serializes: the auth fragment and user_id.
 */
package ofx.dbhpark.bean;

public class Home_Request_Verify extends VerifiedBean {
}

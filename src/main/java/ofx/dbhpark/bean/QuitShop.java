/*
 * Builds the JSON body of a shop-quit request: the auth fragment, then user_id and store_id.
 */
package ofx.dbhpark.bean;

public class QuitShop extends BaseBean {

    private String user_id;
    private String store_id;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    @Override
    public String toString() {
        // Both ids are quoted strings, and a field never set appears as "null" in quotes.
        return "{" +
                auth.toString() +
                ",\"user_id\":\"" + user_id + "\"" +
                ",\"store_id\":\"" + store_id + "\"" +
                '}';
    }
}

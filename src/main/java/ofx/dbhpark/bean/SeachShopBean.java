/*
 * Paged shop-search request body: auth, then currPage, pageSize and store_name.
 */
package ofx.dbhpark.bean;

public class SeachShopBean extends BaseBean {

    private String currPage;
    private String pageSize;
    private String store_name;

    public void setCurrPage(String currPage) {
        this.currPage = currPage;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    @Override
    public String toString() {
        // All three values are quoted strings. For example, page 2 of 20 with no name set is
        // written "2", "20" and "null".
        return "{" +
                auth.toString() +
                ",\"currPage\":\"" + currPage + "\"" +
                ",\"pageSize\":\"" + pageSize + "\"" +
                ",\"store_name\":\"" + store_name + "\"" +
                '}';
    }
}

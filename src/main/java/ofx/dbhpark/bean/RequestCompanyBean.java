/*
 * Paged company-search request body: auth, companyName, zone_id, currPage and pageSize, all as
 * quoted strings.
 */
package ofx.dbhpark.bean;

public class RequestCompanyBean extends RequestBean {

    private String companyName;
    private String zone_id;
    private String currPage;
    private String pageSize;

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public void setCurrPage(String currPage) {
        this.currPage = currPage;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        // This override replaces RequestBean's, so the inherited phone and passwd are never
        // written, even when set. Page numbers go out as strings, for example "1" and "10".
        return "{" +
                auth.toString() +
                ",\"companyName\":\"" + companyName + "\"" +
                ",\"zone_id\":\"" + zone_id + "\"" +
                ",\"currPage\":\"" + currPage + "\"" +
                ",\"pageSize\":\"" + pageSize + "\"" +
                '}';
    }
}

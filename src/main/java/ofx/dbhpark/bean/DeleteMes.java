/*
 * Request body for deleting messages: the auth member plus id, userId, isAll and type, all sent as
 * JSON strings.
 */
package ofx.dbhpark.bean;

public class DeleteMes extends BaseBean {

    private String id;
    private String userId;
    private String isAll;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIsAll(String isAll) {
        this.isAll = isAll;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Unset fields come out as "null" in quotes, not as JSON null.
        return "{" +
                auth.toString() +
                ",\"id\":\"" + id + "\"" +
                ",\"userId\":\"" + userId + "\"" +
                ",\"isAll\":\"" + isAll + "\"" +
                ",\"type\":\"" + type + "\"" +
                '}';
    }
}

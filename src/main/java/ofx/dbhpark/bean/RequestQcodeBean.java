/*
 * Request body whose toString mixes quoted strings, bare JSON numbers and a Gson-serialized list.
 * The setters fill the fields, then toString renders them after the auth fragment in a fixed
 * order. block_Id is the only field with a getter.
 */
package ofx.dbhpark.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class RequestQcodeBean extends BaseBean {

    private String lingLingId;
    private int effecNumber;
    private int endTime;
    private String company_id;
    private int block_Id;
    private String strKey;
    private String floor;
    /**
     * Gson renders this list as a JSON array, so ["a","b"] becomes ["a","b"], an empty list
     * becomes [], and null becomes the JSON literal null.
     */
    private ArrayList<String> sdkKeys;

    public void setLingLingId(String lingLingId) {
        this.lingLingId = lingLingId;
    }

    public void setEffecNumber(int effecNumber) {
        this.effecNumber = effecNumber;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public int getBlock_Id() {
        return block_Id;
    }

    public void setBlock_Id(int block_Id) {
        this.block_Id = block_Id;
    }

    public void setStrKey(String strKey) {
        this.strKey = strKey;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setSdkKeys(ArrayList<String> sdkKeys) {
        this.sdkKeys = sdkKeys;
    }

    @Override
    public String toString() {
        // effecNumber, endTime and block_Id are JSON numbers; sdkKeys is a JSON array of strings.
        return "{" +
                auth.toString() +
                ",\"lingLingId\":\"" + lingLingId + "\"" +
                ",\"effecNumber\":" + effecNumber +
                ",\"endTime\":" + endTime +
                ",\"company_id\":\"" + company_id + "\"" +
                ",\"block_Id\":" + block_Id +
                ",\"strKey\":\"" + strKey + "\"" +
                ",\"floor\":\"" + floor + "\"" +
                ",\"sdkKeys\":" + new Gson().toJson(sdkKeys) +
                '}';
    }
}

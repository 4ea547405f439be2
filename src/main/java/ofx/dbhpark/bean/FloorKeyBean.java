/*
 * Reply model holding status, msg and data. data lists blocks, each with an id, a name and floor
 * names, plus a list of sdkKeys. It has no setters or constructor, so it gets values only through
 * field-based deserialisation such as Gson's. Keys absent from the JSON leave objects null and
 * ints 0.
 */
package ofx.dbhpark.bean;

import java.util.ArrayList;
import java.util.List;

public class FloorKeyBean {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BlockListBean> blockList;
        private ArrayList<String> sdkKeys;

        public List<BlockListBean> getBlockList() {
            return blockList;
        }

        public ArrayList<String> getSdkKeys() {
            return sdkKeys;
        }

        public static class BlockListBean {
            private int block_id;
            private String block_name;
            private List<String> floors;

            public int getBlock_id() {
                return block_id;
            }

            public String getBlock_name() {
                return block_name;
            }

            public List<String> getFloors() {
                return floors;
            }
        }
    }
}

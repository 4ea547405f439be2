/*
 * Response holder whose data list gives, per entry, a plate id with its block name, block cell and
 * plate name. The fields are filled reflectively and stay null or 0 when absent.
 */
package ofx.dbhpark.bean;

import java.util.List;

public class Search_Home_Response {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int plate_id;
        private String block_name;
        private String block_cell;
        private String plate_name;

        public int getPlate_id() {
            return plate_id;
        }

        public String getBlock_name() {
            return block_name;
        }

        public String getBlock_cell() {
            return block_cell;
        }

        public String getPlate_name() {
            return plate_name;
        }
    }
}

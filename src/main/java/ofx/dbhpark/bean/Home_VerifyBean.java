/*
 * Response holder whose data list gives, per entry, a plate id with its block name, block address
 * and auth state name. It has no setters, so the fields can only be filled reflectively, and their
 * names must match the JSON keys.
 */
package ofx.dbhpark.bean;

import java.util.List;

public class Home_VerifyBean {

    /**
     * Stays null when the response has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int plate_id;
        private String block_name;
        private String block_address;
        private String auth_state_name;

        public int getPlate_id() {
            return plate_id;
        }

        public String getBlock_name() {
            return block_name;
        }

        public String getBlock_address() {
            return block_address;
        }

        public String getAuth_state_name() {
            return auth_state_name;
        }
    }
}

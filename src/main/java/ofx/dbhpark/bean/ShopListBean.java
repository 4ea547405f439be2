/*
 * Response holder for one page of shops: totalPages plus a list of entries, each with store id,
 * name and address. Reading goes getData, then getDataList, then each entry. A caller can compare
 * totalPages with the page it asked for to decide whether another request is needed.
 */
package ofx.dbhpark.bean;

import java.util.List;

public class ShopListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalPages;
        /**
         * Null, not empty, when the key is absent.
         */
        private List<DataListBean> dataList;

        public int getTotalPages() {
            return totalPages;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {
            private int store_id;
            private String store_name;
            private String store_address;

            public int getStore_id() {
                return store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getStore_address() {
                return store_address;
            }
        }
    }
}

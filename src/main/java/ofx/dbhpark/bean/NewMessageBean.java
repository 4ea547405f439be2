/*
 * Response holder for two message lists under data: system notices and order notices. A system
 * notice carries everything an order notice has, plus type and imgUrl, which is why it extends the
 * order class. Reading goes getData, then either list, then each entry's getters.
 */
package ofx.dbhpark.bean;

import java.util.List;

public class NewMessageBean {

    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Either list is null, not empty, when its key is missing from the response.
         */
        private List<SystemNoticeListBean> systemNoticeList;
        private List<OrderNoticeListBean> orderNoticeList;

        public List<SystemNoticeListBean> getSystemNoticeList() {
            return systemNoticeList;
        }

        public List<OrderNoticeListBean> getOrderNoticeList() {
            return orderNoticeList;
        }

        // 系统消息比电商消息多了类型和图片
        public static class SystemNoticeListBean extends OrderNoticeListBean {
            private String type;
            private String imgUrl;

            public String getType() {
                return type;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }

        /**
         * Base entry type: an int id plus title, content and time. The time is kept as the raw
         * string, and nothing here parses it.
         */
        public static class OrderNoticeListBean {
            private int id;
            private String title;
            private String time;
            private String content;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }

            public String getContent() {
                return content;
            }
        }
    }
}

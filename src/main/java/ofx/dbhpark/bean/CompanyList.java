/*
 * Represents a response whose data is a single DataBean page wrapper rather than a list. The
 * wrapper carries count, totalPages and a dataList of DataListBean entries, each a flat set of
 * company_* fields with plain accessors. Reaching an entry means calling getData(), then
 * getDataList(), then indexing, and either call may return null if its setter was never called.
 * None of the three classes is Serializable, and no method derives one value from another.
 */
package ofx.dbhpark.bean;

import java.util.List;

public class CompanyList
{

    /**
     * A single object, unlike the list-typed data in AppointMentBean, CompanyVerified and
     * ShopLoginBean, so code written for those cannot iterate it directly.
     */
    private DataBean data;
    private String msg;
    /**
     * An int defaulting to 0 when setStatus is never called.
     */
    private int status;

    public DataBean getData()
    {
        return data;
    }

    public void setData(DataBean data)
    {
        this.data = data;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * Static nested, so it is created without a CompanyList instance and is named
     * CompanyList.DataBean elsewhere. The same simple name exists in the other bean classes, so
     * code using several of them must qualify it.
     */
    public static class DataBean
    {
        /**
         * count and totalPages are stored as given and never computed from dataList, so they can
         * disagree. For example, a dataList of 10 entries with count 57 and totalPages 6 is held
         * without complaint.
         */
        private int count;
        private int totalPages;
        /**
         * Null until setDataList is called. getDataList hands back the same list object, so
         * changes made through it affect this page.
         */
        private List<DataListBean> dataList;

        public int getCount()
        {
            return count;
        }

        public void setCount(int count)
        {
            this.count = count;
        }

        public int getTotalPages()
        {
            return totalPages;
        }

        public void setTotalPages(int totalPages)
        {
            this.totalPages = totalPages;
        }

        public List<DataListBean> getDataList()
        {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList)
        {
            this.dataList = dataList;
        }

        /**
         * Doubly nested, so outside this file it is referenced as
         * CompanyList.DataBean.DataListBean.
         */
        public static class DataListBean
        {
            /**
             * Only company_id, company_role and company_manager are ints, defaulting to 0; every
             * other field is a String, defaulting to null.
             */
            private int company_id;
            private int company_role;
            private int company_manager;
            private String company_intime;
            private String company_peoplenum;
            private String custom_id;
            private String company_email;
            private String company_manager_name;
            private String company_address;
            private String company_tel;
            private String company_capture;
            private String company_simplename;
            /**
             * company_account has no counterpart in CompanyVerified.DataBean, so that value is
             * lost when an entry's data is moved into that type.
             */
            private String company_account;
            private String company_logo;
            private String company_ctime;
            private String company_introduction;
            /**
             * A String here but an int in CompanyVerified.DataBean, so copying between the two
             * types needs a conversion, and a non-numeric value cannot be carried over.
             */
            private String company_examine;
            private String company_name;
            private String company_bannerpic;
            private String company_status;
            private String company_code;
            private String company_url;
            private String company_plate;
            private String company_titlepic;

            public int getCompany_id()
            {
                return company_id;
            }

            public void setCompany_id(int company_id)
            {
                this.company_id = company_id;
            }

            public int getCompany_role()
            {
                return company_role;
            }

            public void setCompany_role(int company_role)
            {
                this.company_role = company_role;
            }

            public int getCompany_manager()
            {
                return company_manager;
            }

            public void setCompany_manager(int company_manager)
            {
                this.company_manager = company_manager;
            }

            public String getCompany_intime()
            {
                return company_intime;
            }

            public void setCompany_intime(String company_intime)
            {
                this.company_intime = company_intime;
            }

            public String getCompany_peoplenum()
            {
                return company_peoplenum;
            }

            public void setCompany_peoplenum(String company_peoplenum)
            {
                this.company_peoplenum = company_peoplenum;
            }

            public String getCustom_id()
            {
                return custom_id;
            }

            public void setCustom_id(String custom_id)
            {
                this.custom_id = custom_id;
            }

            public String getCompany_email()
            {
                return company_email;
            }

            public void setCompany_email(String company_email)
            {
                this.company_email = company_email;
            }

            public String getCompany_manager_name()
            {
                return company_manager_name;
            }

            public void setCompany_manager_name(String company_manager_name)
            {
                this.company_manager_name = company_manager_name;
            }

            public String getCompany_address()
            {
                return company_address;
            }

            public void setCompany_address(String company_address)
            {
                this.company_address = company_address;
            }

            public String getCompany_tel()
            {
                return company_tel;
            }

            public void setCompany_tel(String company_tel)
            {
                this.company_tel = company_tel;
            }

            public String getCompany_capture()
            {
                return company_capture;
            }

            public void setCompany_capture(String company_capture)
            {
                this.company_capture = company_capture;
            }

            public String getCompany_simplename()
            {
                return company_simplename;
            }

            public void setCompany_simplename(String company_simplename)
            {
                this.company_simplename = company_simplename;
            }

            public String getCompany_account()
            {
                return company_account;
            }

            public void setCompany_account(String company_account)
            {
                this.company_account = company_account;
            }

            public String getCompany_logo()
            {
                return company_logo;
            }

            public void setCompany_logo(String company_logo)
            {
                this.company_logo = company_logo;
            }

            public String getCompany_ctime()
            {
                return company_ctime;
            }

            public void setCompany_ctime(String company_ctime)
            {
                this.company_ctime = company_ctime;
            }

            public String getCompany_introduction()
            {
                return company_introduction;
            }

            public void setCompany_introduction(String company_introduction)
            {
                this.company_introduction = company_introduction;
            }

            public String getCompany_examine()
            {
                return company_examine;
            }

            public void setCompany_examine(String company_examine)
            {
                this.company_examine = company_examine;
            }

            public String getCompany_name()
            {
                return company_name;
            }

            public void setCompany_name(String company_name)
            {
                this.company_name = company_name;
            }

            public String getCompany_bannerpic()
            {
                return company_bannerpic;
            }

            public void setCompany_bannerpic(String company_bannerpic)
            {
                this.company_bannerpic = company_bannerpic;
            }

            public String getCompany_status()
            {
                return company_status;
            }

            public void setCompany_status(String company_status)
            {
                this.company_status = company_status;
            }

            public String getCompany_code()
            {
                return company_code;
            }

            public void setCompany_code(String company_code)
            {
                this.company_code = company_code;
            }

            public String getCompany_url()
            {
                return company_url;
            }

            public void setCompany_url(String company_url)
            {
                this.company_url = company_url;
            }

            public String getCompany_plate()
            {
                return company_plate;
            }

            public void setCompany_plate(String company_plate)
            {
                this.company_plate = company_plate;
            }

            public String getCompany_titlepic()
            {
                return company_titlepic;
            }

            public void setCompany_titlepic(String company_titlepic)
            {
                this.company_titlepic = company_titlepic;
            }
        }
    }
}

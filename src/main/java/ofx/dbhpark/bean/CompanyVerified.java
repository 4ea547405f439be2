/*
 * Models a response of a message, an integer status and a list of DataBean company records. Each
 * record is a flat set of fields with plain getters and setters. Beyond the company_* fields it
 * shares with CompanyList entries, each record also carries auth_state, ctime, a String status,
 * dept_id, user_id and company_user_id. Setters store values as given and getters return them, so
 * unset fields read back as null or 0.
 */
package ofx.dbhpark.bean;

import java.util.List;

public class CompanyVerified {


    private String msg;
    /**
     * The wrapper's int status is separate from each entry's String status; the two getters share
     * a name but return different types.
     */
    private int status;
    /**
     * Null until setData is called. getData returns that same list reference, not a copy.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Not Serializable, unlike AppointMentBean.DataBean, so an entry cannot be placed in a Bundle
     * as a Serializable as it stands.
     */
    public static class DataBean {
        /**
         * The ints are company_id, company_role, company_manager, company_examine, user_id and
         * company_user_id, each defaulting to 0; all other fields are Strings defaulting to null.
         */
        private int company_id;
        private int company_role;
        private int company_manager;
        private String company_intime;
        private String company_peoplenum;
        private String company_email;
        private String custom_id;
        private String auth_state;
        private String company_address;
        private String company_tel;
        private String company_capture;
        private String company_simplename;
        private String company_logo;
        private String company_ctime;
        private String company_introduction;
        /**
         * An int here but a String in CompanyList.DataBean.DataListBean, so an absent value reads
         * 0 rather than null.
         */
        private int company_examine;
        private String company_name;
        private String company_bannerpic;
        private String company_status;
        private String company_code;

        public int getCompany_role() {
            return company_role;
        }

        public void setCompany_role(int company_role) {
            this.company_role = company_role;
        }

        public int getCompany_manager() {
            return company_manager;
        }

        public void setCompany_manager(int company_manager) {
            this.company_manager = company_manager;
        }

        public String getCompany_peoplenum() {
            return company_peoplenum;
        }

        public void setCompany_peoplenum(String company_peoplenum) {
            this.company_peoplenum = company_peoplenum;
        }


        public String getCompany_email() {
            return company_email;
        }

        public void setCompany_email(String company_email) {
            this.company_email = company_email;
        }

        public String getCompany_address() {
            return company_address;
        }

        public void setCompany_address(String company_address) {
            this.company_address = company_address;
        }

        public String getCompany_capture() {
            return company_capture;
        }

        public void setCompany_capture(String company_capture) {
            this.company_capture = company_capture;
        }

        public String getCompany_logo() {
            return company_logo;
        }

        public void setCompany_logo(String company_logo) {
            this.company_logo = company_logo;
        }

        public String getCompany_ctime() {
            return company_ctime;
        }

        public void setCompany_ctime(String company_ctime) {
            this.company_ctime = company_ctime;
        }

        public int getCompany_examine() {
            return company_examine;
        }

        public void setCompany_examine(int company_examine) {
            this.company_examine = company_examine;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getCompany_status() {
            return company_status;
        }

        public void setCompany_status(String company_status) {
            this.company_status = company_status;
        }

        public String getCompany_code() {
            return company_code;
        }

        public void setCompany_code(String company_code) {
            this.company_code = company_code;
        }

        public String getCompany_url() {
            return company_url;
        }

        public void setCompany_url(String company_url) {
            this.company_url = company_url;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public String getCompany_intime() {
            return company_intime;
        }

        public void setCompany_intime(String company_intime) {
            this.company_intime = company_intime;
        }

        public String getCustom_id() {
            return custom_id;
        }

        public void setCustom_id(String custom_id) {
            this.custom_id = custom_id;
        }

        public String getAuth_state() {
            return auth_state;
        }

        public void setAuth_state(String auth_state) {
            this.auth_state = auth_state;
        }

        public int getCompany_user_id() {
            return company_user_id;
        }

        public void setCompany_user_id(int company_user_id) {
            this.company_user_id = company_user_id;
        }

        public String getCompany_tel() {
            return company_tel;
        }

        public void setCompany_tel(String company_tel) {
            this.company_tel = company_tel;
        }

        public String getCompany_simplename() {
            return company_simplename;
        }

        public void setCompany_simplename(String company_simplename) {
            this.company_simplename = company_simplename;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getCompany_introduction() {
            return company_introduction;
        }

        public void setCompany_introduction(String company_introduction) {
            this.company_introduction = company_introduction;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCompany_bannerpic() {
            return company_bannerpic;
        }

        public void setCompany_bannerpic(String company_bannerpic) {
            this.company_bannerpic = company_bannerpic;
        }

        public String getCompany_plate() {
            return company_plate;
        }

        public void setCompany_plate(String company_plate) {
            this.company_plate = company_plate;
        }

        public String getDept_id() {
            return dept_id;
        }

        public void setDept_id(String dept_id) {
            this.dept_id = dept_id;
        }

        public String getCompany_titlepic() {
            return company_titlepic;
        }

        public void setCompany_titlepic(String company_titlepic) {
            this.company_titlepic = company_titlepic;
        }

        /**
         * These fields and the ones below back accessors defined earlier in the class. Java fields
         * are visible class-wide, so declaring them last changes nothing.
         */
        private String company_url;
        private String company_plate;
        private String company_titlepic;
        private String ctime;
        /**
         * The entry-level status, a String that no code here links to the wrapper's int status.
         */
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * dept_id is a String while user_id and company_user_id are ints, so an absent dept_id
         * reads null but absent ids read 0.
         */
        private String dept_id;
        private int user_id;
        private int company_user_id;
    }
}

/*
 * Holds one response: a message, an integer status and a list of DataBean records. Each record is
 * a flat set of fields, each with a plain getter and setter. Every setter stores its argument as
 * given and every getter returns the stored value. Nothing is computed or validated, so nulls,
 * empty strings and any date text pass through unchanged. Only the nested DataBean is
 * Serializable, so single records can go through Java serialization while the wrapper cannot.
 */
package ofx.dbhpark.bean;

import java.io.Serializable;
import java.util.List;

public class AppointMentBean
{

    private String msg;
    /**
     * An int, so if setStatus is never called, getStatus returns 0, which cannot be told apart
     * from an explicit 0.
     */
    private int status;
    /**
     * Null until setData is called, so callers that iterate it must check for null first.
     */
    private List<DataBean> data;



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
     * Returns the very list passed to setData, not a copy, so adding or removing entries through
     * the result also changes this bean's contents.
     */
    public List<DataBean> getData()
    {
        return data;
    }

    public void setData(List<DataBean> data)
    {
        this.data = data;
    }

    /**
     * Implements Serializable without a serialVersionUID, so the JVM derives one from the class
     * shape. Adding, removing or retyping any field changes that value, and records serialized
     * before the change then fail to read back.
     */
    public static class DataBean implements Serializable
    {
        /**
         * The int fields (user_id, company_id, zone_id, visitors_Num, visitors_id, visitors_sex
         * and visitors_openId) default to 0, and every other field is a String defaulting to null.
         * The time fields are among the Strings, and this class never parses them. A
         * reflection-based mapper filling this class would match these exact spellings, so
         * renaming a field, even only its case as in visitors_Num, stops that key from being
         * filled.
         */
        private String company_address;
        private String interviewees;
        private int user_id;
        private String visitors_floors;
        private String visitors_name;
        private int company_id;
        private String company;
        private String authorise_name;
        private String visitors_time;
        private int zone_id;
        private String visitors_ctime;
        private String visitors_lapse;
        private String visitors_photoGraph;
        private int visitors_Num;
        private int visitors_id;
        private String visitors_cause;
        private String visitors_smscode;
        private String visitors_endtime;
        private int visitors_sex;
        private String visitors_state;
        private String authorise_time;
        private String visitors_phone;
        private String visitors_headImg;
        private String visitors_cardId;
        private String visitors_company;
        private String authorise_mode;

        public String getAuthorise_mode()
        {
            return authorise_mode;
        }

        public void setAuthorise_mode(String authorise_mode)
        {
            this.authorise_mode = authorise_mode;
        }

        public String getVisitors_phone()
        {
            return visitors_phone;
        }

        public void setVisitors_phone(String visitors_phone)
        {
            this.visitors_phone = visitors_phone;
        }

        public String getVisitors_lapse()
        {
            return visitors_lapse;
        }

        public void setVisitors_lapse(String visitors_lapse)
        {
            this.visitors_lapse = visitors_lapse;
        }

        /**
         * Stored with no range check: any int the setter receives, negatives included, is returned
         * as is.
         */
        public int getVisitors_sex()
        {
            return visitors_sex;
        }

        public void setVisitors_sex(int visitors_sex)
        {
            this.visitors_sex = visitors_sex;
        }

        public int getVisitors_Num()
        {
            return visitors_Num;
        }

        public void setVisitors_Num(int visitors_Num)
        {
            this.visitors_Num = visitors_Num;
        }

        public String getVisitors_ctime()
        {
            return visitors_ctime;
        }

        public void setVisitors_ctime(String visitors_ctime)
        {
            this.visitors_ctime = visitors_ctime;
        }

        public int getVisitors_id()
        {
            return visitors_id;
        }

        public void setVisitors_id(int visitors_id)
        {
            this.visitors_id = visitors_id;
        }

        public String getCompany_address()
        {
            return company_address;
        }

        public void setCompany_address(String company_address)
        {
            this.company_address = company_address;
        }

        public int getZone_id()
        {
            return zone_id;
        }

        public void setZone_id(int zone_id)
        {
            this.zone_id = zone_id;
        }


        public String getVisitors_cause()
        {
            return visitors_cause;
        }

        public void setVisitors_cause(String visitors_cause)
        {
            this.visitors_cause = visitors_cause;
        }

        public String getCompany()
        {
            return company;
        }

        public void setCompany(String company)
        {
            this.company = company;
        }


        public String getVisitors_cardId()
        {
            return visitors_cardId;
        }

        public void setVisitors_cardId(String visitors_cardId)
        {
            this.visitors_cardId = visitors_cardId;
        }

        /**
         * The accessors refer to a field declared further down. Java fields are visible
         * class-wide, so the placement has no effect, and like every non-transient field here it
         * is part of the serialized form.
         */
        public int getVisitors_openId()
        {
            return visitors_openId;
        }

        public void setVisitors_openId(int visitors_openId)
        {
            this.visitors_openId = visitors_openId;
        }

        private int visitors_openId;

        public String getVisitors_headImg()
        {
            return visitors_headImg;
        }

        public void setVisitors_headImg(String visitors_headImg)
        {
            this.visitors_headImg = visitors_headImg;
        }

        public int getCompany_id()
        {
            return company_id;
        }

        public void setCompany_id(int company_id)
        {
            this.company_id = company_id;
        }

        public String getVisitors_company()
        {
            return visitors_company;
        }

        public void setVisitors_company(String visitors_company)
        {
            this.visitors_company = visitors_company;
        }

        public String getVisitors_endtime()
        {
            return visitors_endtime;
        }

        public void setVisitors_endtime(String visitors_endtime)
        {
            this.visitors_endtime = visitors_endtime;
        }

        public String getAuthorise_time()
        {
            return authorise_time;
        }

        public void setAuthorise_time(String authorise_time)
        {
            this.authorise_time = authorise_time;
        }

        public String getAuthorise_name()
        {
            return authorise_name;
        }

        public void setAuthorise_name(String authorise_name)
        {
            this.authorise_name = authorise_name;
        }

        public String getVisitors_time()
        {
            return visitors_time;
        }

        public void setVisitors_time(String visitors_time)
        {
            this.visitors_time = visitors_time;
        }

        public String getVisitors_floors()
        {
            return visitors_floors;
        }

        public void setVisitors_floors(String visitors_floors)
        {
            this.visitors_floors = visitors_floors;
        }

        public String getVisitors_name()
        {
            return visitors_name;
        }

        public void setVisitors_name(String visitors_name)
        {
            this.visitors_name = visitors_name;
        }

        public String getInterviewees()
        {
            return interviewees;
        }

        public void setInterviewees(String interviewees)
        {
            this.interviewees = interviewees;
        }

        public int getUser_id()
        {
            return user_id;
        }

        public void setUser_id(int user_id)
        {
            this.user_id = user_id;
        }

        public String getVisitors_state()
        {
            return visitors_state;
        }

        public void setVisitors_state(String visitors_state)
        {
            this.visitors_state = visitors_state;
        }

        public String getVisitors_smscode()
        {
            return visitors_smscode;
        }

        public void setVisitors_smscode(String visitors_smscode)
        {
            this.visitors_smscode = visitors_smscode;
        }

        public String getVisitors_photoGraph()
        {
            return visitors_photoGraph;
        }

        public void setVisitors_photoGraph(String visitors_photoGraph)
        {
            this.visitors_photoGraph = visitors_photoGraph;
        }
    }
}

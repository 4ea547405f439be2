/*
 * Holds a response with a message, an integer status and a list of DataBean store records. Each
 * record gathers store identity, location, image, bank and contact fields, all stored and returned
 * by plain accessors with no checks. The wrapper's int status and each record's String status are
 * separate values. Reaching a record means calling getData() and then indexing, and getData()
 * returns null until setData is called.
 */
package ofx.dbhpark.bean;

import java.util.List;

public class ShopLoginBean
{

    private String msg;
    /**
     * An int defaulting to 0 when setStatus is never called, so an absent status looks the same as
     * an explicit 0.
     */
    private int status;

    /**
     * Holds the list passed to setData itself; getData returns that same reference, so changes
     * through it alter this bean.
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

    public List<DataBean> getData()
    {
        return data;
    }

    public void setData(List<DataBean> data)
    {
        this.data = data;
    }

    /**
     * Static nested and not Serializable, so it is named ShopLoginBean.DataBean outside this file
     * and cannot go into a Bundle as a Serializable as is.
     */
    public static class DataBean
    {
        /**
         * Only communityId, store_id, userid and zone_id are ints, defaulting to 0. Every other
         * field, including the time fields, is a String kept as received and never parsed here.
         */
        private String store_account;
        private String bank_name;
        private String store_name;
        private String ctime;
        private String store_district;
        /**
         * camelCase, unlike most fields, as are communityId, endStoreTime and endTime. A
         * reflection-based mapper would match these exact spellings.
         */
        private String beginStoreTime;
        private int communityId;
        private String store_user;
        private String store_addre_id;
        /**
         * The three image fields are separate Strings rather than a list, so each must be read by
         * name and any of them may be null.
         */
        private String store_imageUrl3;
        private String bank_account;
        private String store_imageUrl2;
        private int store_id;
        private String store_code;
        private String store_imageUrl1;
        private String store_city;
        private String phone_type;
        private String endStoreTime;
        private String bank_card_number;
        private String auth_state;
        /**
         * Treated here as opaque text: nothing in this class parses or checks it.
         */
        private String store_json;
        private String store_province;
        private String phone;
        private String store_street;
        private String endTime;
        /**
         * A String, unlike the wrapper's int status, so a numeric comparison needs parsing first.
         */
        private String status;
        private String store_pwd;
        private String store_address; // 商铺地址
        private String store_codeUrl1;
        private int userid;
        private int zone_id;

        public String getStore_pwd()
        {
            return store_pwd;
        }

        public void setStore_pwd(String store_pwd)
        {
            this.store_pwd = store_pwd;
        }

        public String getStore_address()
        {
            return store_address;
        }

        public void setStore_address(String store_address)
        {
            this.store_address = store_address;
        }

        public String getStore_codeUrl1()
        {
            return store_codeUrl1;
        }

        public void setStore_codeUrl1(String store_codeUrl1)
        {
            this.store_codeUrl1 = store_codeUrl1;
        }

        public int getUserid()
        {
            return userid;
        }

        public void setUserid(int userid)
        {
            this.userid = userid;
        }

        public int getZone_id()
        {
            return zone_id;
        }

        public void setZone_id(int zone_id)
        {
            this.zone_id = zone_id;
        }


        public String getStore_account()
        {
            return store_account;
        }

        public void setStore_account(String store_account)
        {
            this.store_account = store_account;
        }

        public String getBank_name()
        {
            return bank_name;
        }

        public void setBank_name(String bank_name)
        {
            this.bank_name = bank_name;
        }

        public String getStore_name()
        {
            return store_name;
        }

        public void setStore_name(String store_name)
        {
            this.store_name = store_name;
        }

        public String getCtime()
        {
            return ctime;
        }

        public void setCtime(String ctime)
        {
            this.ctime = ctime;
        }

        public String getStore_district()
        {
            return store_district;
        }

        public void setStore_district(String store_district)
        {
            this.store_district = store_district;
        }

        public String getBeginStoreTime()
        {
            return beginStoreTime;
        }

        public void setBeginStoreTime(String beginStoreTime)
        {
            this.beginStoreTime = beginStoreTime;
        }

        public int getCommunityId()
        {
            return communityId;
        }

        public void setCommunityId(int communityId)
        {
            this.communityId = communityId;
        }

        public String getStore_user()
        {
            return store_user;
        }

        public void setStore_user(String store_user)
        {
            this.store_user = store_user;
        }

        public String getStore_addre_id()
        {
            return store_addre_id;
        }

        public void setStore_addre_id(String store_addre_id)
        {
            this.store_addre_id = store_addre_id;
        }

        public String getStore_imageUrl3()
        {
            return store_imageUrl3;
        }

        public void setStore_imageUrl3(String store_imageUrl3)
        {
            this.store_imageUrl3 = store_imageUrl3;
        }

        public String getBank_account()
        {
            return bank_account;
        }

        public void setBank_account(String bank_account)
        {
            this.bank_account = bank_account;
        }

        public String getStore_imageUrl2()
        {
            return store_imageUrl2;
        }

        public void setStore_imageUrl2(String store_imageUrl2)
        {
            this.store_imageUrl2 = store_imageUrl2;
        }

        public int getStore_id()
        {
            return store_id;
        }

        public void setStore_id(int store_id)
        {
            this.store_id = store_id;
        }

        public String getStore_code()
        {
            return store_code;
        }

        public void setStore_code(String store_code)
        {
            this.store_code = store_code;
        }

        public String getStore_imageUrl1()
        {
            return store_imageUrl1;
        }

        public void setStore_imageUrl1(String store_imageUrl1)
        {
            this.store_imageUrl1 = store_imageUrl1;
        }

        public String getStore_city()
        {
            return store_city;
        }

        public void setStore_city(String store_city)
        {
            this.store_city = store_city;
        }

        public String getPhone_type()
        {
            return phone_type;
        }

        public void setPhone_type(String phone_type)
        {
            this.phone_type = phone_type;
        }

        public String getEndStoreTime()
        {
            return endStoreTime;
        }

        public void setEndStoreTime(String endStoreTime)
        {
            this.endStoreTime = endStoreTime;
        }

        public String getBank_card_number()
        {
            return bank_card_number;
        }

        public void setBank_card_number(String bank_card_number)
        {
            this.bank_card_number = bank_card_number;
        }

        public String getAuth_state()
        {
            return auth_state;
        }

        public void setAuth_state(String auth_state)
        {
            this.auth_state = auth_state;
        }

        public String getStore_json()
        {
            return store_json;
        }

        public void setStore_json(String store_json)
        {
            this.store_json = store_json;
        }

        public String getStore_province()
        {
            return store_province;
        }

        public void setStore_province(String store_province)
        {
            this.store_province = store_province;
        }

        public String getPhone()
        {
            return phone;
        }

        public void setPhone(String phone)
        {
            this.phone = phone;
        }

        /**
         * Accessors for a field declared below them; placement has no effect, and the spelling
         * telmunber is the one any name-based mapping would use.
         */
        public String getTelmunber() {
            return telmunber;
        }

        public void setTelmunber(String telmunber) {
            this.telmunber = telmunber;
        }

        /**
         * Declared apart from the field block at the top of the class, so scanning that block
         * alone misses it.
         */
        private  String telmunber;

        public String getStore_street()
        {
            return store_street;
        }

        public void setStore_street(String store_street)
        {
            this.store_street = store_street;
        }

        public String getEndTime()
        {
            return endTime;
        }

        public void setEndTime(String endTime)
        {
            this.endTime = endTime;
        }

        public String getStatus()
        {
            return status;
        }

        public void setStatus(String status)
        {
            this.status = status;
        }
    }
}

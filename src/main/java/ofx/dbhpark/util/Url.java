/*
 * Collects the server addresses as String constants, each the base URL plus a relative path.
 * Because they are constant expressions, Java inlines them into the classes that use them, so
 * changing the host means rebuilding those classes as well.
 */
package ofx.dbhpark.util;

public class Url {

    //服务器
    public static final String BASE_URL2="http://park-server.example/";

    /**
     * BASE_URL is an alias of BASE_URL2, which ends with a slash, so every path below starts
     * without one.
     */
    public static final String BASE_URL = BASE_URL2;

    /*主页*/
    public static final String HOME = BASE_URL + "home/index.html";

    /*注册*/
    public static final String REGISTER = BASE_URL + "api/user/register";
    /*登录*/
    public static final String LOGIN = BASE_URL + "api/user/login";
    /*获取验证码*/
    public static final String VERRIFY = BASE_URL + "dbh-manager/api/sendMsg/send";
    /*更新token*/
    public static final String DEVICEID = BASE_URL + "api/user/updateUserTargetId";
    /*提交用户验证信息*/
    public static final String SUBMIT = BASE_URL + "api/user/submitAuthInfo";
    /*获取用户验证信息*/
    public static final String GETUSERVERIFY = BASE_URL + "api/user/getUserAuthCompany";
    /*修改密码*/
    public static final String UPDATEPSW = BASE_URL + "api/user/updatePwd";
    /*退出*/
    public static final String EXIT = BASE_URL + "api/user/exitCompany";
    //提交店铺认证信息
    public static final String ADDSHOP = BASE_URL + "api/store/submitStoreAuthInfo";

    /**
     * Built from BASE_URL2 directly, so it shares the others' host today but would not follow a
     * change to BASE_URL alone.
     */
    public static final String KEY=BASE_URL2+"dbh-manager/api/device/getSdkKeys";
    //查找企业
    public static final String COMPANY_LIST = BASE_URL + "api/company/findCompany";

    //公司登录
    public static final String SHOP_LOGIN = BASE_URL + "api/store/login";
    //通过邮箱查找公司
    public static final String JIONCOMPANYBYEMAIL = BASE_URL + "api/user/findCompanyByEmail";
    //获取用户信息
    public static final String GETUSERINFO = BASE_URL + "api/user/getUserDetail";
//    获取公司审核信息
    public static final String GETSHOPVERIFY = BASE_URL + "api/store/getUserAuthStore";
//    升级
    public static final String UPDATA = BASE_URL + "api/app/update";
//    创建个人二维码
    public static final String QCODE = BASE_URL + "api/user/addOwnerQrCode";
//    公司退出
    public static final String QUITSHOP = BASE_URL + "api/store/exitStore";
//    提交用户注册用户信息
    public static final String USERINFO = BASE_URL + "api/user/perfectInfo";
//    搜索公司
    public static final String FINDSHOP = BASE_URL + "api/store/findStore";

//    系统通知
public static final String SYSTEMMESSAGE=BASE_URL+ "api/information/newNoticeList";
//    删除消息
public static final String DELETEMES=BASE_URL+"api/information/delNotice";
//    获取预约名单
public static final String APPOINTMENTKEY=BASE_URL+"api/visitors/visitorsList";
}

/*
 * Declares four Retrofit POST endpoints; each sends a caller-built RequestBody and returns an
 * RxJava Observable of the parsed response, with relative paths resolved against the Retrofit base
 * URL.
 */
package ofx.dbhpark.util;

import io.reactivex.Observable;

import ofx.dbhpark.bean.Home_VerifyBean;
import ofx.dbhpark.bean.ResponseBean;
import ofx.dbhpark.bean.Search_Home_Response;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Interface fields are implicitly public static final, so ZONE_ID is a shared constant.
     */
    String ZONE_ID="1";

    /**
     * 提交审核信息
     */
    @POST("api/house/submitHouseAuthInfo")
    Observable<ResponseBean>submitHouse(@Body RequestBody body);

    /**
     * 获取登录用户的审核情况
     */
    @POST("api/house/getUserAuthHouse")
    Observable<Home_VerifyBean> getHomeVerified(@Body RequestBody body);

    /**
     * 退出
     */
    @POST("api/house/exitHouse")
    Observable<ResponseBean> QuitHomeVerified(@Body RequestBody body);


    /**
     * 查找住宅
     */
    @POST("api/house/findHouse")
    Observable<Search_Home_Response>findHouse(@Body RequestBody body);

}

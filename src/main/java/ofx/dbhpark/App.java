/*
 * Runs once per process before any activity. It stores the application context in two static
 * fields that other classes can read, then starts the cloud push channel. Registration is
 * asynchronous, and its result is only logged, so startup never waits for it or depends on it.
 */
package ofx.dbhpark;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public class App extends Application {

    public static final String PAYWINXIN = "BROADCASTVAR_PAYWINXIN";
    public static final String WINXINLOGIN = "BROADCASTVAR_WINXINLGGIN";
    private static final String TAG = "Init";
    public static Context applicationContext;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set before push init, so they are non-null from here on for the life of
        // the process.
        applicationContext=this;
        context = getApplicationContext();

        initCloudChannel(this);

    }

    /**
     * 初始化云推送通道
     */
    private void initCloudChannel(Context applicationContext) {

        // 初始化推送基础组件并注册
        PushServiceFactory.init(applicationContext);
        // The service can be fetched only after init has run on the line above. Both register
        // callbacks only log, so a failed registration leaves the app running without push.
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {

                Log.d(TAG, "init cloudchannel success");
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }
}

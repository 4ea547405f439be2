/*
 * Hosts the app's main web page in a ProgressWebView and connects it to native code. Page scripts
 * call methods on the object exposed as "doorkey" to open native screens, read and write stored
 * preferences, dial numbers and start WeChat or Alipay payments. Native code answers by loading
 * javascript: URLs such as paymentFinish and refreshUserCompany. onCreate hides the splash layer
 * after two seconds, registers two broadcast receivers, starts a version check and loads the page,
 * and onDestroy unregisters those receivers. Server calls go through RequsetUtil with an auth
 * block signed by an MD5 of code, key and timestamp, and photo pick and crop results flow through
 * onActivityResult back into the web view.
 */
package ofx.dbhpark;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ofx.dbhpark.bean.QuitShop;
import ofx.dbhpark.bean.Verified;
import ofx.dbhpark.bean.VerifiedBean;
import ofx.dbhpark.bean.WeXinPayBean;
import ofx.dbhpark.util.DownloadUtils;
import ofx.dbhpark.util.MD5Util;
import ofx.dbhpark.util.RequsetUtil;
import ofx.dbhpark.util.SPUtil;
import ofx.dbhpark.util.Url;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */

public class MainActivity extends Activity {
    /**
     * Message code for Alipay results that the payment thread posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Request code for the crop step; it must stay distinct from 1 (camera) and 2 (album), which
     * onActivityResult also matches.
     */
    private static final int CROP_PHOTO = 102;
    ProgressWebView webView;
    private String userId;
    RelativeLayout rl;
    /**
     * Holds the last value the page returned from commonBack(), delivered asynchronously by
     * evaluateJavascript.
     */
    String backResult;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    rl.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rl = (RelativeLayout) findViewById(R.id.splash_rl);
        // The splash hides after a fixed 2000 ms, whether or not the page has finished loading.
        handler.sendEmptyMessageDelayed(2, 2000);
        // msgApi must be created here before pay() or payways() run, since both read it.
        msgApi = WXAPIFactory.createWXAPI(MainActivity.this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // 动态注册一个广播
        IntentFilter filter = new IntentFilter(App.PAYWINXIN);
        registerReceiver(mReceiver, filter);
        IntentFilter verifyFilter = new IntentFilter("verify");
        // A "verify" broadcast makes the page reload the user's company state; update() then
        // starts the version check and init() loads the page.
        registerReceiver(messageRecever, verifyFilter);
        // 检查版本更新
        update();
        // 初始化
        init();
    }
    //刷新主页认证状态
    BroadcastReceiver messageRecever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Asks the page to re-read the user's company state after a verification screen
            // announces a change.
            webView.loadUrl("javascript:refreshUserCompany()");
        }
    };
    //接受微信支付返回值
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onReceive(Context context, Intent intent) {
            // errCode defaults to 2 when the extra is absent; 2 matches no case, so nothing is
            // shown or sent. Code 0 reports paymentFinish('1'), while -1 (failed) and -2
            // (cancelled) both report paymentFinish('0').
            if (intent.getAction().equals(App.PAYWINXIN)) {
                int errCode = intent.getIntExtra("errCode", 2);
                switch (errCode) {
                    case 0:
                        //支付成功
                        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_LONG).show();
                        webView.loadUrl("javascript:paymentFinish('1')");
                        break;
                    case -1:
                        //支付失败
                        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
                        webView.loadUrl("javascript:paymentFinish('0')");
                        break;
                    case -2:
                        //取消支付
                        Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_LONG).show();
                        webView.loadUrl("javascript:paymentFinish('0')");
                        break;
                }


            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered with this activity as context and are released here so
        // they stop receiving after the activity is gone.
        unregisterReceiver(mReceiver);
        unregisterReceiver(messageRecever);

    }

    private void init() {
        // The bridge object is attached before loadUrl so it is present on the first page load;
        // page scripts reach it as window.doorkey.
        webView = (ProgressWebView) findViewById(R.id.webView);
        JsInterFace interFace = new JsInterFace();
        webView.addJavascriptInterface(interFace, "doorkey");
        webView.loadUrl(Url.HOME);
        // userId is read once here, so isCommitUserInfo uses this cached value, while
        // refreshCertify reads the preference again on each call.
        userId = SPUtil.getString(this, "user_id");

    }

    //重写返回键监听事件
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and delegated to the page's commonBack(). The callback gets a
        // JSON-encoded result, so only a script return that serialises to -1 (for example the
        // number -1) starts the exit check. Any other value leaves the page to handle its own
        // navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webView.evaluateJavascript("javascript:commonBack()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Log.e("onReceiveValue: ", s);
                    backResult = s;
                    if (backResult != null && backResult.equals("-1")) {
                        exitBy2Click();
                    }
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Static flag shared by every instance: true for 2 seconds after the first back press that
     * reaches exitBy2Click.
     */
    private static Boolean isExit = false;

    /**
     * 双击返回键退出程序
     * 来判断确定是否退出程序
     */
    private void exitBy2Click() {
        Timer tExit = null;
        // Two presses are needed to exit. The first sets isExit, shows a toast and schedules a
        // timer that clears the flag after 2000 ms. A press at 0 s and another at 1.5 s finishes
        // the activity and ends the process with System.exit(0). A press at 0 s and another at 2.5
        // s only shows the toast again.
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            finish();
            System.exit(0);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onResume() {
        super.onResume();
        // When the stored certification flag is "N", the page's commonBack() is run again on
        // resume; its result is only recorded in backResult.
        Log.e("onResume", SPUtil.getString(this, "isCertify"));
        if (SPUtil.getString(this, "isCertify").equals("N")) {
            webView.evaluateJavascript("javascript:commonBack()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Log.e("onReceiveValue: ", s);
                    backResult = s;
                    if (backResult != null && backResult.equals("-1")) {
                    }
                }
            });
        }
    }

    //刷新认证状态
    private void refreshCertify() {
        // Asks the server which companies the stored user is linked to and writes "Y" or "N" to
        // the isCertify preference; callers only see the new value on a later read. A network
        // failure leaves the preference unchanged.
        long time = System.currentTimeMillis();
        VerifiedBean bean = new VerifiedBean();
        VerifiedBean.AuthBean authBean = new VerifiedBean.AuthBean();
        authBean.setCode("DHB");
        authBean.setKey("YOUR_API_KEY");
        authBean.setTimestamp(String.valueOf(time));
        // The signature is the MD5 of code, key and timestamp concatenated; the same timestamp is
        // sent in the auth block so the server can recompute it.
        String sign = MD5Util.encodeMD5("DHB" + "YOUR_API_KEY" + String.valueOf(time));
        authBean.setSign(sign);
        bean.setAuth(authBean);
        bean.setUser_id(SPUtil.getString(this, "user_id"));
        RequsetUtil.requsetBypost(bean.toString(), "http://api.park-service.example/api/user/getUserAuthCompany", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This callback only writes preferences and logs, so unlike the others it does not
                // switch to the UI thread.
                String result = response.body().string();
                Log.e("onResponseCompany: ", result);
                Gson gson = new Gson();
                try {
                    Verified companyList = gson.fromJson(result, Verified.class);
                    if (companyList != null) {
                        // 只要有一家公司认证通过即视为已认证
                        Iterator<Verified.DataBean> iterator = companyList.getData().iterator();
                        while (iterator.hasNext()) {
                            // One company with auth_state 1 is enough: states ["0","1"] store "Y"
                            // at the second entry, while ["0","2"] or an empty list store "N". A
                            // non-numeric state or a null data list throws, is caught below, and
                            // leaves the preference as it was.
                            if (Integer.parseInt(iterator.next().getAuth_state()) == 1) {
                                SPUtil.saveString(MainActivity.this, "isCertify", "Y");
                                return;
                            }
                        }
                        SPUtil.saveString(MainActivity.this, "isCertify", "N");
                    }
                } catch (Exception e) {
                    Log.e("onResponseCompany: ", e.toString());
                }
            }
        });
    }

    class JsInterFace {
        @JavascriptInterface
        public void opendoor(String companyInfo) {
            Log.e("opendoor: ", companyInfo);
            // companyInfo is expected to be JSON with a company_id field; if it is malformed or
            // the field is missing, company_id stays null and KeyQcode is still started with a
            // null extra.
            String company_id = null;
            try {
                company_id = new JSONObject(companyInfo).getString("company_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent qcode = new Intent(MainActivity.this, KeyQcode.class);
            qcode.putExtra("companyId", company_id);
            startActivity(qcode);
        }

        @JavascriptInterface
        public void verifycompany() {
            // Routes by whether the user has filled in personal details. A non-empty real_name
            // opens company verification. An empty name, or a reply without data or real_name,
            // opens PersonalActivity first. A network failure only shows a toast.
            isCommitUserInfo(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    Log.e("onResponse: ", result);
                    try {
                        String real_name = new JSONObject(result).getJSONObject("data").getString("real_name");
                        if (!TextUtils.isEmpty(real_name)) {
                            startActivity(new Intent(MainActivity.this, VeriyCompany.class));

                        } else {
                            startActivity(new Intent(MainActivity.this, PersonalActivity.class));

                        }
                    } catch (JSONException e) {
                        startActivity(new Intent(MainActivity.this, PersonalActivity.class));
                        e.printStackTrace();
                    }
                }
            });


        }

        @JavascriptInterface
        public void verifyshop() {
            // Same routing as verifycompany, but for shop verification, with ShopPersonalActivity
            // as the fallback when no real name is on record.
            isCommitUserInfo(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    try {
                        String real_name = new JSONObject(result).getJSONObject("data").getString("real_name");
                        if (!TextUtils.isEmpty(real_name)) {
                            startActivity(new Intent(MainActivity.this, ShopVerify.class));

                        } else {
                            startActivity(new Intent(MainActivity.this, ShopPersonalActivity.class));

                        }
                    } catch (JSONException e) {
                        startActivity(new Intent(MainActivity.this, ShopPersonalActivity.class));
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void verifypartment() {
            // Same routing again; users with a real name go to Home_Verify, others to
            // PersonalActivity.
            isCommitUserInfo(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();

                    try {
                        String real_name = new JSONObject(result).getJSONObject("data").getString("real_name");
                        if (!TextUtils.isEmpty(real_name)) {
                            startActivity(new Intent(MainActivity.this, Home_Verify.class));

                        } else {
                            startActivity(new Intent(MainActivity.this, PersonalActivity.class));

                        }
                    } catch (JSONException e) {
                        startActivity(new Intent(MainActivity.this, PersonalActivity.class));
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void message() {
            startActivity(new Intent(MainActivity.this, MessageActivity.class));
        }

        @JavascriptInterface
        public void call(String number) {
            // ACTION_DIAL only pre-fills the dialer, so no call permission is needed; the number
            // is appended to the tel: scheme as given.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @JavascriptInterface
        public String zone_id() {
            // Always answers "1" to the page.
            return "1";
        }

        @JavascriptInterface
        public void pay(String type, String data) {
            Log.e("pay: ", type + data);
            // Only "WXpay" and "Alipay" are acted on, and any other type is ignored. The WeChat
            // result comes back later through the App.PAYWINXIN broadcast handled by mReceiver.
            // The Alipay result comes back through mHandler.
            if ("WXpay".equals(type)) {
                if (data != null) {
                    // When the JSON cannot be mapped to a WeXinPayBean, the raw data string is
                    // shown in a toast instead of starting a payment.
                    WeXinPayBean weXinPayBean = DataPaser.json2Bean(data, WeXinPayBean.class);
                    if (weXinPayBean != null) {
                        PayReq req = new PayReq();
                        req.appId = weXinPayBean.getAppId();
                        Log.e("pay: ", weXinPayBean.toString());
                        req.partnerId = weXinPayBean.getPartnerId();
                        req.prepayId = weXinPayBean.getPrepayId();
                        req.nonceStr = weXinPayBean.getNonceStr();
                        req.timeStamp = weXinPayBean.getTimeStamp();
                        req.packageValue = weXinPayBean.getPackageValue();
                        req.sign = weXinPayBean.getSign();
                        Toast.makeText(MainActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                        msgApi.registerApp("YOUR_WECHAT_APP_ID");
                        msgApi.sendReq(req);
                    } else {
                        Toast.makeText(MainActivity.this, data, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            if ("Alipay".equals(type)) {
                Log.e("pay: ", data);
                alipay(data);
            }
        }

        @JavascriptInterface
        public void clear() {
            // Logout empties the stored credentials and shop id and sets both login flags to "no";
            // user_id and isCertify are left as they are. finish() keeps Back from returning to
            // this page.
            SPUtil.saveString(MainActivity.this, "username", "");
            SPUtil.saveString(MainActivity.this, "pass", "");
            SPUtil.saveString(MainActivity.this, "islogin", "no");
            SPUtil.saveString(MainActivity.this, "isShopLogin", "no");
            SPUtil.saveString(MainActivity.this, "shop_id", "");

            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
        }

        @JavascriptInterface
        public void openMessageDetial(String title, String type, String time, String content, String pic) {
            Intent intent = new Intent(MainActivity.this, MessageItemDetail.class);
            intent.putExtra("title", title);
            // The detail screen receives a fixed type label rather than the type argument; the
            // other fields are passed through unchanged.
            intent.putExtra("type", "通知公告");
            intent.putExtra("time", time);
            intent.putExtra("content", content);
            intent.putExtra("pic", pic);
            startActivity(intent);
        }

        @JavascriptInterface
        public void savemap(String key, String value) {
            // savemap and getmap give the page direct read and write access to the same SPUtil
            // store that native code uses for user_id, isCertify and the login flags.
            SPUtil.saveString(MainActivity.this, key, value);
        }

        @JavascriptInterface
        public void versions() {
            startActivity(new Intent(MainActivity.this, AbortUs.class));
        }

        @JavascriptInterface
        public void modifyUserinfo() {
            startActivity(new Intent(MainActivity.this, ModifyUserInfo.class));
        }

        @JavascriptInterface
        public void noticeorinform(String type) {
            Intent intent = new Intent(MainActivity.this, MessageDetail.class);
            intent.putExtra("type", type);
            startActivity(intent);
        }

        @JavascriptInterface
        public void otherPage(String url) {
            Intent intent = new Intent(MainActivity.this, OtherActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }


        @JavascriptInterface
        public void appiontment() {
            Intent intent = new Intent(MainActivity.this, MoreTab2Activity.class);
            startActivity(intent);

        }

        @JavascriptInterface
        public String certify() {
            // refreshCertify only starts a request, so this returns the flag stored before the
            // call; the refreshed value is seen on the next call.
            refreshCertify();
            return SPUtil.getString(MainActivity.this, "isCertify");
        }

        @JavascriptInterface
        public String getmap(String key) {

            return SPUtil.getString(MainActivity.this, key);
        }

        @JavascriptInterface
        public String payways() {
            boolean isWeixInstall = isWXAppInstalledAndSupported();
            boolean isAlipayInstall = isAliPayInstalled(MainActivity.this);

            // Encodes the available payment apps for the page: both installed gives "3", Alipay
            // only gives "1", WeChat only gives "2", and neither gives "4".
            return isAlipayInstall && isWeixInstall ? "3" :
                    (isAlipayInstall && !isWeixInstall ? "1" :
                            (!isAlipayInstall && isWeixInstall ? "2" : "4"));
        }

    }


    private boolean isWXAppInstalledAndSupported() {
        // WeChat counts as usable only if it is installed and its supported API level is at least
        // the SDK's payment threshold.
        if (msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {

            return true;
        } else {
            return false;
        }

    }

    private boolean isAliPayInstalled(Context context) {
        // Alipay counts as installed when some activity can resolve its platformapi URI; nothing
        // is launched.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }


    /**
     * Null until onCreate creates it.
     */
    private IWXAPI msgApi = null;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        webView.loadUrl("javascript:paymentFinish('1')");
                    } else {
                        Toast.makeText(MainActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map is
     * handed to mHandler with SDK_PAY_FLAG.
     */
    public void alipay(final String data) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MainActivity.this);
                Map<String, String> result = alipay.payV2(data, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Posts a signed request with the cached userId to the user-detail endpoint; the caller's
     * callback decides what to do with the reply or the failure.
     */
    public void isCommitUserInfo(Callback callback) {
        long time = System.currentTimeMillis();
        VerifiedBean bean = new VerifiedBean();
        VerifiedBean.AuthBean authBean = new VerifiedBean.AuthBean();
        authBean.setCode("DHB");
        authBean.setKey("YOUR_API_KEY");
        authBean.setTimestamp(String.valueOf(time));
        String sign = MD5Util.encodeMD5("DHB" + "YOUR_API_KEY" + String.valueOf(time));
        authBean.setSign(sign);
        bean.setAuth(authBean);
        bean.setUser_id(userId);
        RequsetUtil.requsetBypost(bean.toString(), "http://api.park-service.example/api/user/getUserDetail", callback);
    }

    //检查版本更新
    public void update(){
        //签名参数
        long time = System.currentTimeMillis();
        // The QuitShop bean carries only the signed auth block here; no user id is sent for the
        // update check.
        QuitShop bean = new QuitShop();
        QuitShop.AuthBean authBean = new QuitShop.AuthBean();
        authBean.setCode("DHB");
        authBean.setKey("YOUR_API_KEY");
        authBean.setTimestamp(String.valueOf(time));
        String sign = MD5Util.encodeMD5("DHB" + "YOUR_API_KEY" + String.valueOf(time));
        authBean.setSign(sign);
        bean.setAuth(authBean);
        //接口调用
        String url_confirmCode = "http://api.park-service.example/api/app/update";
        RequsetUtil.requsetBypost(bean.toString(),url_confirmCode, new Callback() {
            private JSONObject data;
            JSONObject objest;

            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
            // If the reply cannot be parsed, versionNumber stays 0, and neither the dialog nor the
            // toast appears. With installed code 5, a server code 6 shows the dialog, 5 shows
            // "already latest", and 4 does nothing.
            final String result= response.body().string();
            Log.e("onResponse: ", result);

            int versionNumber =0;

            //调用手机版本号
            int version = getVersion(MainActivity.this);
            Log.e("onResponse: ", version+"");


            //反解析json
            try {
                // data is kept in a callback field so the dialog's click listener can read
                // package_url after this method returns.
                objest = new JSONObject(result);
                data = objest.getJSONObject("data");
                //获取版本号
                versionNumber = data.getInt("package_version_code");
                Log.e("onResponse: ", versionNumber+"");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //判断版本号
                if(versionNumber != 0 && version < versionNumber){
                    runOnUiThread(new  Runnable() {
                        @Override
                        public void run() {
            //弹窗确认
            new AlertDialog.Builder(MainActivity.this)
                .setTitle("系统提示")//标题
                .setMessage("有新版本是否更新？")//内容
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The download starts only when the user confirms; "取消" just
                                    // closes the dialog.
                                    downLoadApk(data.getString("package_url"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }).show();//设置显示
                        }
                    });

                }else if(versionNumber==version){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }

    //版本号方法
    private static int getVersion(Context context){
        // Returns 0 when the package lookup fails; update() compares this against the server's
        // package_version_code.
        int i=0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            i = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return i;
    }
    //下载安装包
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void downLoadApk(String downloadurl)
    {
        //首先判断主板中是否装有可用内存卡, 首先对内存卡的可用性进行判断
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            //如果对应文件已存在，应先删除该文件
            File file = new File(Environment.getExternalStorageDirectory(), "dbh.apk");
            // An earlier dbh.apk is removed so the new download does not meet a stale file of the
            // same name; if external storage is not mounted, nothing happens and no message is
            // shown.
            if(file.exists())file.delete();

            Toast.makeText(this, "通知栏下载中", Toast.LENGTH_SHORT).show();//通知栏消息
            //开始下载
            (new DownloadUtils(this)).downloadAPK(downloadurl, "dbh.apk");

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 图片为空
         */
        if (resultCode == RESULT_CANCELED)
            webView.onActivityCallBack(false, null);

        // A cancelled result first tells the web view no file was chosen. Camera (1) crops the web
        // view's tempFile, album (2) crops the returned URI, and both then come back as
        // CROP_PHOTO.
        switch (requestCode) {
            case 1://拍照
                if (resultCode == RESULT_OK) {
                    starCropPhoto(Uri.fromFile(webView.tempFile));
                }
                break;
            case 2://相册
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    starCropPhoto(uri);
                }
                break;
            case CROP_PHOTO://裁剪（拍照，相册，两种方式都统一走这个方法）
                if (resultCode == RESULT_OK) {
                    Log.e("onActivityResult: ", "......");
                    // A successful crop with no data Intent ends here silently; one with data but
                    // no URI shows a toast.
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null)
                            webView.onActivityCallBack(false, uri);
                        else
                            Toast.makeText(this, "获取数据为空", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    public void starCropPhoto(Uri uri) {//开始裁剪
        if (uri != null) {
            Intent intent = new Intent();
            intent.setClass(this, ClipComment.class);
            intent.setData(uri);
            // ClipComment receives the image URI plus a side length of 192 for the crop.
            intent.putExtra("side_length", 192);//裁剪边长
            startActivityForResult(intent, CROP_PHOTO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission request 3 is answered by opening the camera through the web view;
        // grantResults is not consulted here.
        if (requestCode == 3)
            webView.toCamera();
    }

}

/*
 * Hosts a web page in an AgentWeb view loaded from the "url" intent extra and bridges it to native
 * payment. Page script reaches Java through the object exposed as "android", which reads stored
 * preferences and turns a JSON order into a PayReq sent through msgApi. The payment result comes
 * back as an App.PAYWINXIN broadcast, which mReceiver forwards to the page's goOrder function and
 * shows as a toast. The receiver is registered in onCreate and unregistered in onDestroy, and the
 * web view follows the activity's pause, resume and destroy. A separate alipay path runs PayTask
 * on a worker thread and posts its result map to mHandler.
 */
package ofx.dbhpark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.just.agentweb.AgentWeb;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import ofx.dbhpark.bean.WeXinPayBean;
import ofx.dbhpark.util.SPUtil;

public class OtherActivity extends Activity {
    LinearLayout container;
    AgentWeb mAgentWeb;
    LinearLayout btn_back, commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        String url = getIntent().getStringExtra("url");
        container = (LinearLayout) findViewById(R.id.container);
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        commit = (LinearLayout) findViewById(R.id.commit);
        // The commit view closes the activity outright, while btn_back leaves navigation to the
        // page by calling its goBack function.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mAgentWeb.getJsAccessEntrace().quickCallJs("goBack");
            }
        });

        // The web view fills container; onPause, onResume and onDestroy call mAgentWeb without a
        // null check, so they rely on it being set here.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
        if (mAgentWeb != null) {
            // Page script sees this object under the name "android", so pay and getvalue are the
            // entry points script can call.
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(mAgentWeb, this));
        }
        // msgApi must be created and registered before pay can send a request; pay registers again
        // just before each send.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
        // Registered here and unregistered in onDestroy, so the receiver only hears payment
        // results while this activity exists.
        IntentFilter intentFilter = new IntentFilter(App.PAYWINXIN);
        //需要注册广播才能收到消息
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();//暂停
        super.onPause();

    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();//恢复
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }


    public class AndroidInterface {
        private Handler deliver = new Handler(Looper.getMainLooper());
        private Context context;
        private AgentWeb agent;

        public AndroidInterface(AgentWeb agent, Context context) {
            this.agent = agent;
            this.context = context;
        }

        @JavascriptInterface
        public String getvalue(String key) {
            // Returns the stored preference for key, except that the key "pass" always yields an
            // empty string instead of the stored value.
            return "pass".equals(key) ? "" : SPUtil.getString(OtherActivity.this, key);
        }

        /**
         * Called from page script with a JSON order; a null string, or a json2Bean result of null,
         * sends nothing and tells the page nothing.
         */
        @JavascriptInterface
        public void pay(String data) {
            Log.e("pay: ", data);
            if (data != null) {
                WeXinPayBean weXinPayBean = DataPaser.json2Bean(data, WeXinPayBean.class);
                if (weXinPayBean != null) {
                    // Each bean field is copied into the PayReq unchanged, so the request carries
                    // only what the JSON supplied.
                    PayReq request = new PayReq();
                    request.appId = weXinPayBean.getAppId();
                    Log.e("pay: ", weXinPayBean.toString());
                    request.partnerId = weXinPayBean.getPartnerId();
                    request.prepayId = weXinPayBean.getPrepayId();
                    request.nonceStr = weXinPayBean.getNonceStr();
                    request.timeStamp = weXinPayBean.getTimeStamp();
                    request.packageValue = weXinPayBean.getPackageValue();
                    request.sign = weXinPayBean.getSign();
                    Toast.makeText(OtherActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                    msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
                    msgApi.sendReq(request);
                }
            }
        }
    }

    private IWXAPI msgApi = null;
    /**
     * A missing errCode extra defaults to 2, which matches no case, so the page is not told
     * anything; 0, -1 and -2 each pass the code to goOrder as a string, e.g. -2 calls goOrder with
     * "-2".
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(App.PAYWINXIN)) {
                int errCode = intent.getIntExtra("errCode", 2);
                switch (errCode) {
                    case 0://成功
                        mAgentWeb.getJsAccessEntrace().quickCallJs("goOrder", "" + (errCode));
                        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_LONG).show();
                        break;
                    case -1://支付失败
                        mAgentWeb.getJsAccessEntrace().quickCallJs("goOrder", "" + (errCode));
                        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
                        break;
                    case -2://取消支付
                        mAgentWeb.getJsAccessEntrace().quickCallJs("goOrder", "" + (errCode));
                        Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    };

    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OtherActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OtherActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Runs PayTask.payV2 on a new thread and hands its result map to mHandler as SDK_PAY_FLAG, so
     * the toast is shown on the main thread.
     */
    public void alipay(final String order) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(OtherActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(order, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}

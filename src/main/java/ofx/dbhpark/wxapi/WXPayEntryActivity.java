/*
 * Receives the WeChat payment result, rebroadcasts its errCode under the App.PAYWINXIN action and
 * closes itself. onCreate hands the launching intent to the SDK, which calls back into onReq or
 * onResp.
 */
package ofx.dbhpark.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ofx.dbhpark.App;

/**
 * 微信支付回调，把支付结果广播给等待的页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Dispatches the intent to onReq or onResp on this object. If neither is called, the
        // activity stays open, because finish runs only in onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The result leaves only as this broadcast. Screens waiting for it must register a
        // receiver for App.PAYWINXIN and read the int extra errCode.
        Intent intent = new Intent(App.PAYWINXIN);
        intent.putExtra("errCode", resp.errCode);
        sendBroadcast(intent);
        finish();
    }
}

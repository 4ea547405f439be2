/*
 * Checks how MainActivity reports a payment result to its page. setUp starts the shared test
 * server and builds one MainActivity. The tests then reach its payment code in three ways: through
 * the doorkey JavaScript interface, by posting to its private mHandler, or through
 * WXPayEntryActivity.onResp. Each result is read from the WebView's last loaded URL, a
 * paymentFinish call with 1 for paid and 0 otherwise, and from the latest toast.
 */
package ofx.dbhpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ofx.dbhpark.wxapi.WXPayEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private MainActivity main;
    private WebView webView;

    @Before
    public void setUp() {
        TestSupport.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = (WebView) main.findViewById(R.id.webView);
    }

    @Test
    public void alipayWithoutPaymentEndsUnpaid() {
        MainActivity.JsInterFace doorkey = (MainActivity.JsInterFace) shadowOf(webView).getJavascriptInterface("doorkey");
        // Nothing completes a payment for this order, so the test waits for the failure toast and
        // then checks only that paymentFinish('1') was not loaded.
        doorkey.pay("Alipay", "order");
        TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals("javascript:paymentFinish('1')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void alipaySuccessTellsThePagePaid() throws Exception {
        Field field = MainActivity.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        // Reflection hands the handler a message with what 1 and a map with resultStatus 9000, the
        // case this test treats as success, which must become paymentFinish('1').
        Message msg = Message.obtain((Handler) field.get(main), 1, Collections.singletonMap("resultStatus", "9000"));
        msg.sendToTarget();
        // The message runs only when the main looper is idled, so the assert must come after this.
        shadowOf(main.getMainLooper()).idle();
        assertEquals("javascript:paymentFinish('1')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void wechatResultReachesThePage() {
        int[] codes = {0, -1, -2};
        String[] finish = {"1", "0", "0"};
        String[] toast = {"支付成功", "支付失败", "取消支付"};
        for (int i = 0; i < codes.length; i++) {
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            // Each PayResp goes to a newly built WXPayEntryActivity, yet the URL is checked on
            // setUp's MainActivity. For example, errCode -1 must give paymentFinish('0') and the
            // failure toast.
            Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
            shadowOf(main.getMainLooper()).idle();
            assertEquals("javascript:paymentFinish('" + finish[i] + "')", shadowOf(webView).getLastLoadedUrl());
            assertEquals(toast[i], ShadowToast.getTextOfLatestToast());
        }
    }
}

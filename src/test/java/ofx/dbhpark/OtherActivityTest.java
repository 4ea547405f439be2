/*
 * Tests OtherActivity, which holds a WebView loaded from the url extra. The page's JavaScript
 * bridge, named android, must return the stored uid but an empty string for pass. The back button
 * must ask the page to go back. A PAYWINXIN broadcast with errCode 0 must call the page's order
 * function and show a success toast.
 */
package ofx.dbhpark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ofx.dbhpark.util.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class OtherActivityTest {

    @Test
    public void pageGetsValuesBackAndPayResult() {
        String url = "http://park-server.example/home/order.html";
        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        SPUtil.saveString(activity, "uid", "u1");
        WebView webView = (WebView) ((LinearLayout) activity.findViewById(R.id.container)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        OtherActivity.AndroidInterface android =
                (OtherActivity.AndroidInterface) shadowOf(webView).getJavascriptInterface("android");
        assertEquals("u1", android.getvalue("uid"));
        SPUtil.saveString(activity, "pass", "123456");
        assertEquals("", android.getvalue("pass"));

        activity.findViewById(R.id.btn_back).performClick();
        assertEquals("goBack()", shadowOf(webView).getLastEvaluatedJavascript());

        activity.sendBroadcast(new Intent(App.PAYWINXIN).putExtra("errCode", 0));
        // The broadcast is delivered through the main looper, so the looper must be idled before
        // the JavaScript call can be checked.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("goOrder('0')", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Follows a file-chooser request from the WebView through MainActivity's pick and crop steps back
 * to the page's callback. onShowFileChooser shows a choice dialog, and item 1 starts an image pick
 * with request code 2. The pick's result starts ClipComment with the picked URI, and only the
 * crop's result reaches the callback.
 */
package ofx.dbhpark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import ofx.dbhpark.util.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class ProgressWebViewTest {

    @Test
    public void albumPictureGoesThroughCropBackToThePage() {
        TestSupport.startServer();
        // MainActivity is built with a user_id already saved, as for a member who is logged in.
        SPUtil.saveString(RuntimeEnvironment.getApplication(), "user_id", "1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProgressWebView webView = (ProgressWebView) activity.findViewById(R.id.webView);
        final List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answers.add(value);
            }
        };

        // FileChooserParams is passed as null, so this path must work without reading them.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("相册", shadowOf(choice).getItems()[1].toString());
        // Items are zero-based, so index 1 is the album entry checked just above.
        shadowOf(choice).clickOnItem(1);

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(2, pick.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult delivers the pick's result to the activity, which must start the crop
        // rather than answer the callback yet.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ClipComment.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getData());
        Uri cropped = Uri.parse("file:///sdcard/crop.jpg");
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(cropped));

        // Exactly one answer, holding the cropped URI rather than the picked one, shows the
        // callback was not also fired after the pick.
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{cropped}, answers.get(0));
    }
}

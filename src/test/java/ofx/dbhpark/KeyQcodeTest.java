/*
 * Covers the door key screen, KeyQcode, which is started with a companyId extra after a user_id
 * and uid have been stored before each test. Company 1 is accepted, so a QR bitmap 750 pixels wide
 * must appear; company 2 is not, so the msg view shows the server's refusal. Two further tests
 * check the failure cases. A failed request must show a network message, and the periodic refresh
 * must keep running after a network failure and stop when the screen is destroyed.
 */
package ofx.dbhpark;

import static ofx.dbhpark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import ofx.dbhpark.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The door QR key: shown for the member's accepted company, refused with the server's reason otherwise. */
@RunWith(RobolectricTestRunner.class)
public class KeyQcodeTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        SPUtil.saveString(RuntimeEnvironment.getApplication(), "user_id", "1");
        SPUtil.saveString(RuntimeEnvironment.getApplication(), "uid", "u1");
    }

    private static KeyQcode open(String companyId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyQcode.class).putExtra("companyId", companyId);
        return Robolectric.buildActivity(KeyQcode.class, intent).setup().get();
    }

    @Test
    public void acceptedCompanyShowsQrCode() {
        final ImageView qr = (ImageView) open("1").findViewById(R.id.q_code);
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertEquals(750, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void refreshGoesOnAfterANetworkErrorAndStopsOnLeaving() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyQcode.class).putExtra("companyId", "1");
        ActivityController<KeyQcode> screen = Robolectric.buildActivity(KeyQcode.class, intent).setup();
        final ImageView qr = (ImageView) screen.get().findViewById(R.id.q_code);
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        final Drawable first = qr.getDrawable();
        // While requests fail, moving the main looper 60 seconds ahead sets off a refresh that
        // must end in the network toast. Once the server recovers, another 60 seconds must bring a
        // new drawable, which shows that the schedule survived the failure.
        TestSupport.whileServerFails(0, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            waitFor(() -> "网络不可用".equals(ShadowToast.getTextOfLatestToast()));
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> qr.getDrawable() != first);
        // After destroy, no message with what 0 may remain queued on the screen's handler;
        // otherwise refreshing would go on after the screen is left.
        screen.destroy();
        assertFalse(screen.get().handler.hasMessages(0));
    }

    @Test
    public void errorPageSaysSo() {
        TestSupport.whileServerFails(502, () -> {
            final TextView msg = (TextView) open("1").findViewById(R.id.msg);
            waitFor(() -> msg.getVisibility() == View.VISIBLE);
            assertEquals("网络不可用", msg.getText().toString());
        });
    }

    @Test
    public void otherCompanyShowsTheServersReason() {
        final TextView msg = (TextView) open("2").findViewById(R.id.msg);
        waitFor(() -> msg.getVisibility() == View.VISIBLE);
        assertEquals("您还未通过该公司认证，无法使用门禁", msg.getText().toString());
    }
}

/*
 * Tests the message screens against the test server. MessageActivity must show the newest system
 * notice and the newest order notice. MessageDetail for system messages lists three notices, and
 * its delete button empties the list at once and on the server, so a fresh MessageActivity then
 * shows the no-messages text. A third test makes the server answer 502 and expects the screens to
 * report the failure without any uncaught exception. The list screen must then still open a
 * working detail screen.
 */
package ofx.dbhpark;

import static ofx.dbhpark.PasswordTest.registerFreshUser;
import static ofx.dbhpark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicReference;

import ofx.dbhpark.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import parkserver.ParkServer;

/** Messages: the newest notices, the system list and clearing it on the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private static MessageActivity openMessages() {
        return Robolectric.buildActivity(MessageActivity.class).setup().get();
    }

    private static String text(MessageActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesShowNewestSystemAndOrderNotices() {
        // This test uses user 1 directly instead of registering, and expects that user's existing
        // notices.
        SPUtil.saveString(RuntimeEnvironment.getApplication(), "user_id", "1");
        final MessageActivity a = openMessages();
        waitFor(() -> text(a, R.id.shop_message_detail).length() > 0 && text(a, R.id.system_message_detail).length() > 0);
        assertEquals("本周五下午3点举行消防演练，请各位配合。", text(a, R.id.system_message_detail));
        assertEquals("2024-05-22", text(a, R.id.system_time));
        assertEquals("您在示例便利店的订单已发货。", text(a, R.id.shop_message_detail));
    }

    @Test
    public void clearingSystemNoticesRemovesThemOnTheServer() {
        registerFreshUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetail.class).putExtra("name", "系统消息");
        final MessageDetail detail = Robolectric.buildActivity(MessageDetail.class, intent).setup().get();
        final ListView lv = (ListView) detail.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() == 3);
        // Clearing the result field lets the later wait tell the delete request's answer apart
        // from the earlier list answer.
        ReflectionHelpers.setField(detail, "result", null);
        detail.findViewById(R.id.delete).performClick();
        // The list empties on the click itself, before the server answers.
        assertEquals(0, lv.getAdapter().getCount());
        // the delete answer arrives before asking again
        waitFor(() -> ReflectionHelpers.getField(detail, "result") != null);

        final MessageActivity a = openMessages();
        waitFor(() -> text(a, R.id.shop_message_detail).length() > 0 && text(a, R.id.system_message_detail).length() > 0);
        assertEquals("暂无消息", text(a, R.id.system_message_detail));
        assertEquals("您在示例便利店的订单已发货。", text(a, R.id.shop_message_detail));
    }

    @Test
    public void errorPagesAreToldAndCrashNothing() {
        registerFreshUser();
        final AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception left uncaught on any thread is recorded here, so the test can assert
        // afterwards that none happened.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.set(e));
        final MessageActivity a;
        ParkServer.fail(502);
        try {
            a = openMessages();
            waitFor(() -> ReflectionHelpers.getField(a, "result") != null);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetail.class).putExtra("name", "系统消息");
            Robolectric.buildActivity(MessageDetail.class, intent).setup();
            waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ParkServer.fail(null);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash.get());
        // the list screen opened with the error page still loads the notices
        a.findViewById(R.id.system_rl).performClick();
        final MessageDetail detail = Robolectric.buildActivity(MessageDetail.class, shadowOf(a).getNextStartedActivity()).setup().get();
        final ListView lv = (ListView) detail.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() == 3);
    }
}

/*
 * Sends broadcasts with MessageReceiver.PUSH_ACTION and checks what the app's receiver does with
 * each kind. A message whose JSON content has type notice must post one system notification built
 * from the push title and the Msg field. An opened push must start an activity that builds into
 * MessageDetail, whose list then fills from the test server for a newly registered user.
 */
package ofx.dbhpark;

import static ofx.dbhpark.PasswordTest.registerFreshUser;
import static ofx.dbhpark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.sdk.android.push.MessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void noticePushPostsNotification() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(MessageReceiver.PUSH_ACTION)
                .putExtra("kind", "message")
                .putExtra("id", "m1")
                .putExtra("title", "园区通知")
                .putExtra("content", "{\"type\":\"notice\",\"Msg\":\"明天上午停电\"}"));
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver before
        // the checks.
        shadowOf(context.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The title comes from the push title, and the text comes from the Msg field of the JSON
        // content, not from the raw content string.
        assertEquals("园区通知", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("明天上午停电", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void openedNotificationListsTheSystemNotices() {
        TestSupport.startServer();
        registerFreshUser();
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(MessageReceiver.PUSH_ACTION)
                .putExtra("kind", "opened")
                .putExtra("title", "园区通知")
                .putExtra("content", "{\"Msg\":\"明天上午9点A栋停电\"}"));
        shadowOf(context.getMainLooper()).idle();

        // Robolectric does not launch started activities, so MessageDetail is built by hand from
        // the intent the receiver started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessageDetail detail = Robolectric.buildActivity(MessageDetail.class, started).setup().get();
        final ListView lv = (ListView) detail.findViewById(R.id.lv);
        // Three entries is the count the test server gives this newly registered user.
        waitFor(() -> lv.getAdapter().getCount() == 3);
    }
}

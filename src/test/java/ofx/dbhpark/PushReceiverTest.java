package ofx.dbhpark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        shadowOf(context.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("园区通知", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("明天上午停电", n.extras.getString(Notification.EXTRA_TEXT));
    }
}

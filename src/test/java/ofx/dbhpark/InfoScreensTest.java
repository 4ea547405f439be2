/*
 * Starts MessageItemDetail and AbortUs with intents like the ones their callers build, and reads
 * back what they show. The detail test fills the title, type, time, content and pic extras and
 * checks each TextView. It then waits for the picture, loaded from the test server's URL, to
 * arrive with a width of 96. An intent with only a title must hide the picture view, and the about
 * test expects the version name in its label.
 */
package ofx.dbhpark;

import static ofx.dbhpark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message detail and the about screen, started with their callers' intents. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void messageDetailShowsExtrasAndPicture() {
        // The server is started because the picture is fetched from it; the about test needs no
        // server.
        TestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageItemDetail.class);
        intent.putExtra("title", "停水公告");
        intent.putExtra("type", "公告消息");
        intent.putExtra("time", "2024-05-20 16:30:00");
        intent.putExtra("content", "A栋停水检修。");
        intent.putExtra("pic", "http://park-server.example/home/notice.png");
        MessageItemDetail detail = Robolectric.buildActivity(MessageItemDetail.class, intent).setup().get();
        assertEquals("停水公告", text(detail, R.id.title));
        assertEquals("公告消息", text(detail, R.id.type));
        assertEquals("2024-05-20 16:30:00", text(detail, R.id.time));
        assertEquals("A栋停水检修。", text(detail, R.id.content));
        final ImageView pic = (ImageView) detail.findViewById(R.id.pic);
        // The image arrives asynchronously, so the test waits for a drawable before checking the
        // decoded width.
        waitFor(() -> pic.getDrawable() != null);
        assertEquals(96, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());

        // an order message has no picture
        Intent order = new Intent(RuntimeEnvironment.getApplication(), MessageItemDetail.class);
        order.putExtra("title", "订单已发货");
        MessageItemDetail activity = Robolectric.buildActivity(MessageItemDetail.class, order).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.pic).getVisibility());
    }

    @Test
    public void aboutShowsVersionName() {
        AbortUs activity = Robolectric.buildActivity(AbortUs.class, new Intent()).setup().get();
        assertEquals("版本号：1.0", text(activity, R.id.version));
    }
}

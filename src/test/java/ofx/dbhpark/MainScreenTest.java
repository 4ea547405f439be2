/*
 * Tests the home screen and the appointment detail. MainActivity, started against the test server,
 * must report that the installed version is current. It must also return false for a volume key so
 * the key is left to the system. The detail screen gets a passed state (0) and a filled DataBean,
 * and must show the success title, the visitor fields and a visible SMS code row.
 */
package ofx.dbhpark;

import static ofx.dbhpark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import ofx.dbhpark.bean.AppointMentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen's version check and keys, and a passed appointment's details. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void sameVersionOnServerSaysUpToDate() {
        TestSupport.startServer();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void volumeKeyIsLeftToTheSystem() {
        TestSupport.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returning false from onKeyDown marks the event as not consumed, so it goes on to the
        // platform's own volume handling.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void passedAppointmentShowsItsSmsCode() {
        AppointMentBean.DataBean data = new AppointMentBean.DataBean();
        data.setVisitors_name("李四");
        data.setVisitors_phone("13900000001");
        data.setVisitors_company("访客咨询有限公司");
        data.setVisitors_Num(2);
        data.setVisitors_time("2024-05-23 10:00:00");
        data.setVisitors_smscode("482913");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointMent_Detail.class)
                .putExtra("state", 0).putExtra("data", data);
        AppointMent_Detail a = Robolectric.buildActivity(AppointMent_Detail.class, intent).setup().get();
        assertEquals("预约成功", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        assertEquals("482913", ((TextView) a.findViewById(R.id.vister_code)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.vister_code_rl).getVisibility());
        assertEquals("李四", ((TextView) a.findViewById(R.id.vister_name)).getText().toString());
        assertEquals("2", ((TextView) a.findViewById(R.id.count_appointment)).getText().toString());
    }
}

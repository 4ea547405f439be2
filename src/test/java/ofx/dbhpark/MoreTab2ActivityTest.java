/*
 * Tests the appointment screen, which has three tabs over a ViewPager, for user 1 against the test
 * server. Each page has a ListView that is expected to hold one appointment of its state. The test
 * reaches the pages by a tab click and by a swipe, checking the row text and that the selected
 * tab's text colour differs from the others. A second test expects a network toast when the server
 * answers 502.
 */
package ofx.dbhpark;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ofx.dbhpark.util.SPUtil;
import ofx.dbhpark.view.ScrollIndicatorView;

@RunWith(RobolectricTestRunner.class)
public class MoreTab2ActivityTest {

    @Test
    public void tabsAndSwipesShowEachStatesAppointments() {
        TestSupport.startServer();
        SPUtil.saveString(RuntimeEnvironment.getApplication(), "user_id", "1");
        MoreTab2Activity activity = Robolectric.buildActivity(MoreTab2Activity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.moretab_viewPager);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.moretab_indicator)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());

        // 已通过: only the passed appointment
        TestSupport.waitFor(() -> page(pager, 0).getCount() == 1);
        assertEquals("预约通过 2024-05-23 10:00:00", row(page(pager, 0)));
        // The two colour values are compared as raw ints: the selected tab has one value and the
        // other tabs have the other.
        assertEquals(-5298389, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

        // a tab click shows 待审核
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        TestSupport.waitFor(() -> page(pager, 1) != null && page(pager, 1).getCount() == 1);
        assertEquals("正在审批 2024-05-21 08:00:00", row(page(pager, 1)));
        assertEquals(-5298389, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertEquals(-10066330, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

        // a swipe to 已拒绝 selects its tab
        pager.setCurrentItem(2);
        TestSupport.waitFor(() -> page(pager, 2) != null && page(pager, 2).getCount() == 1);
        assertEquals("预约拒绝 2024-05-19 10:00:00", row(page(pager, 2)));
        assertEquals(-5298389, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        assertEquals(-10066330, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void errorPageSaysSo() {
        TestSupport.startServer();
        TestSupport.whileServerFails(502, () -> {
            Robolectric.buildActivity(MoreTab2Activity.class).setup();
            TestSupport.waitFor(() -> "网络不可用".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    /** The ListView of the page laid out at that position. */
    private static ListView page(ViewPager pager, int position) {
        // A page is identified by its left edge, which equals its position times the pager width.
        // ViewPager keeps only nearby pages as children, so a page not laid out yet gives null,
        // which the waits above allow for.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == position * pager.getWidth()) {
                return (ListView) child.findViewById(R.id.appointment_lv);
            }
        }
        return null;
    }

    private static String row(ListView lv) {
        // Builds the first row's view straight from the adapter and joins the add and time texts
        // with a space.
        View row = lv.getAdapter().getView(0, null, lv);
        return ((TextView) row.findViewById(R.id.add)).getText() + " " + ((TextView) row.findViewById(R.id.time)).getText();
    }
}

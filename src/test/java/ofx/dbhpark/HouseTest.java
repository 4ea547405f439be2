/*
 * Follows a house from search to the member's list against the test server. After a fresh user is
 * registered, Home_Search must refuse an empty plate with a toast, list the two plates matching
 * 101, and submit a plate when it is tapped. Home_Verify is opened afresh each time so that it
 * loads its list again. It must show the submitted house as pending. After a second submission,
 * quitting the first row through its add view must leave only the second house.
 */
package ofx.dbhpark;

import static ofx.dbhpark.PasswordTest.registerFreshUser;
import static ofx.dbhpark.PasswordTest.type;
import static ofx.dbhpark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Houses: search a plate, submit it, and see it among the member's houses. */
@RunWith(RobolectricTestRunner.class)
public class HouseTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchedPlateIsSubmittedAndListedAsPending() {
        registerFreshUser();
        Home_Search search = Robolectric.buildActivity(Home_Search.class).setup().get();
        search.findViewById(R.id.search_button).performClick();
        // The empty check happens before any request, so the toast is there at once and needs no
        // wait.
        assertEquals("门牌号不能为空", ShadowToast.getTextOfLatestToast());
        type(search, R.id.email, "101");
        search.findViewById(R.id.search_button).performClick();
        final RecyclerView plates = (RecyclerView) search.findViewById(R.id.company_cantainer);
        waitFor(() -> plates.getChildCount() == 2);
        assertEquals("A栋1单元101", text(plates.getChildAt(0), R.id.name));
        assertEquals("B栋1单元101", text(plates.getChildAt(1), R.id.name));
        plates.getChildAt(0).performClick();
        waitFor(() -> "请求成功".equals(ShadowToast.getTextOfLatestToast()));

        Home_Verify verify = Robolectric.buildActivity(Home_Verify.class).setup().get();
        final RecyclerView houses = (RecyclerView) verify.findViewById(R.id.company_cantainer);
        waitFor(() -> houses.getChildCount() == 1);
        assertEquals("A栋", text(houses.getChildAt(0), R.id.company_name));
        assertEquals("园区大道1号A栋", text(houses.getChildAt(0), R.id.address));
        assertEquals("审核中", text(houses.getChildAt(0), R.id.state));

        // with two houses, quitting the first leaves the second
        ShadowToast.reset();
        plates.getChildAt(1).performClick();
        waitFor(() -> "请求成功".equals(ShadowToast.getTextOfLatestToast()));
        final RecyclerView two = (RecyclerView) Robolectric.buildActivity(Home_Verify.class).setup().get().findViewById(R.id.company_cantainer);
        waitFor(() -> two.getChildCount() == 2);
        ShadowToast.reset();
        // In the member's list the row's add view is the quit action; after it, a new Home_Verify
        // must list only the B building.
        two.getChildAt(0).findViewById(R.id.add).performClick();
        waitFor(() -> "请求成功".equals(ShadowToast.getTextOfLatestToast()));
        final RecyclerView left = (RecyclerView) Robolectric.buildActivity(Home_Verify.class).setup().get().findViewById(R.id.company_cantainer);
        waitFor(() -> left.getChildCount() == 1);
        assertEquals("B栋", text(left.getChildAt(0), R.id.company_name));
    }
}

/*
 * Drives the company-joining screens against the test server, which is started before each test.
 * One test checks CompanyEmail's verify button with an unknown email and then a known one, reading
 * each outcome from the latest toast. The others drive SearchCompany through the Enter key, the
 * search button and the keyboard's action key. They check the ListView rows, that a search without
 * hits empties the list, and that a row's add button applies and then starts MainActivity.
 * Registering and typing come from PasswordTest, and pressing the action key comes from
 * SearchShopTest.
 */
package ofx.dbhpark;

import static ofx.dbhpark.PasswordTest.registerFreshUser;
import static ofx.dbhpark.PasswordTest.type;
import static ofx.dbhpark.SearchShopTest.pressAction;
import static ofx.dbhpark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Joining a company: by its email, or by searching its name and applying. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void companyEmailVerifiesKnownAndReportsUnknown() {
        // Registers a user first, so the screen runs with the user_id that registerFreshUser
        // leaves stored.
        registerFreshUser();
        CompanyEmail screen = Robolectric.buildActivity(CompanyEmail.class).setup().get();
        type(screen, R.id.email, "nobody@unknown.example");
        screen.findViewById(R.id.verify).performClick();
        // The toast only appears after the server answers, so the test waits for the expected text
        // instead of reading the toast at once.
        waitFor(() -> "未找到该邮箱对应的公司".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.email, "hr@demo-tech.example");
        screen.findViewById(R.id.verify).performClick();
        waitFor(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchListsCompaniesAndJoinAppliesThenOpensMain() {
        registerFreshUser();
        SearchCompany screen = Robolectric.buildActivity(SearchCompany.class).setup().get();
        final ListView lv = (ListView) screen.findViewById(R.id.company_cantainer);
        type(screen, R.id.et_search, "贸易");
        // Enter searches and leaves the one-line box as it was
        screen.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("贸易", ((EditText) screen.findViewById(R.id.et_search)).getText().toString());
        waitFor(() -> lv.getChildCount() > 0);
        // Exactly one company matches the term, so the adapter count pins down the server's search
        // result and not just the rows on screen.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("示例贸易有限公司", ((TextView) lv.getChildAt(0).findViewById(R.id.company_name)).getText().toString());

        // a search with no hit clears the last search's rows
        type(screen, R.id.et_search, "不存在的公司");
        screen.findViewById(R.id.btn_serach).performClick();
        waitFor(() -> "抱歉未找到该公司".equals(ShadowToast.getTextOfLatestToast()) && lv.getChildCount() == 0);

        type(screen, R.id.et_search, "贸易");
        screen.findViewById(R.id.btn_serach).performClick();
        waitFor(() -> lv.getChildCount() > 0);
        // The add view inside the row applies to that company; the test expects a success toast
        // and then MainActivity as the next started activity.
        lv.getChildAt(0).findViewById(R.id.add).performClick();
        waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keyboardSearchKeySearches() {
        SearchCompany screen = Robolectric.buildActivity(SearchCompany.class).setup().get();
        final ListView lv = (ListView) screen.findViewById(R.id.company_cantainer);
        EditText box = (EditText) screen.findViewById(R.id.et_search);
        // a quote leaves the request unreadable: the answer has no data
        box.setText("\"");
        pressAction(box);
        waitFor(() -> "抱歉未找到该公司".equals(ShadowToast.getTextOfLatestToast()));
        box.setText("贸易");
        pressAction(box);
        // A real search after the failed one must still fill the list with one row, showing that
        // the error answer left the screen usable.
        waitFor(() -> lv.getChildCount() == 1);
    }
}

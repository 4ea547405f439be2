/*
 * Exercises SearchShop's paged store search against the test server through its SwipeRecyclerView.
 * A search starts from the enter key or from the keyboard's action key. The first page lands in
 * the RecyclerView with a footer row, and each scroll to the bottom loads the next page until the
 * footer shows the end text. A failed load must stop the spinner without skipping a page, and
 * applying for shops must remove them from the list. Row texts are read through name(), which
 * binds a fresh holder, so off-screen positions can be checked.
 */
package ofx.dbhpark;

import static ofx.dbhpark.PasswordTest.registerFreshUser;
import static ofx.dbhpark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import parkserver.ParkServer;

@RunWith(RobolectricTestRunner.class)
public class SearchShopTest {

    @Test
    public void searchLoadsPageByPageUntilTheEnd() {
        TestSupport.startServer();
        SearchShop activity = Robolectric.buildActivity(SearchShop.class).setup().get();
        final SwipeRecyclerView list = (SwipeRecyclerView) activity.findViewById(R.id.swipeRecyclerView);
        final RecyclerView rv = list.getRecyclerView();
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        search.setText("示例");
        // the enter key hands the editor action listener a real KeyEvent
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("示例", search.getText().toString());

        // first page (4 of the 10 stores) plus the footer
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() >= 5);
        assertEquals("示例便利店", name(rv, 0));

        // scrolling to the bottom loads the following pages, then the footer says the end
        TestSupport.waitFor(() -> {
            rv.scrollBy(0, 2000);
            return "-- the end --".equals(list.mFootView.getText().toString());
        });
        // Eleven items are the ten stores plus the footer, so position 9 holds the last store.
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("示例文具店", name(rv, 9));
        assertEquals("商铺加载成功", ShadowToast.getTextOfLatestToast());
    }

    /** Presses the action key that the soft keyboard shows for this box. */
    static void pressAction(EditText box) {
        // onCreateInputConnection fills info.imeOptions from the box's settings. Masking with
        // IME_MASK_ACTION keeps only the action id, which onEditorAction passes to the editor
        // action listener with no KeyEvent.
        EditorInfo info = new EditorInfo();
        box.onCreateInputConnection(info);
        box.onEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
    }

    @Test
    public void keyboardSearchAndFailuresStopTheSpinnersAndSkipNoPage() {
        TestSupport.startServer();
        SearchShop activity = Robolectric.buildActivity(SearchShop.class).setup().get();
        final SwipeRecyclerView list = (SwipeRecyclerView) activity.findViewById(R.id.swipeRecyclerView);
        final RecyclerView rv = list.getRecyclerView();
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        // a quote leaves the request unreadable: the answer has no data, and the spinner still stops
        search.setText("\"");
        pressAction(search);
        waitFor(() -> !list.getSwipeRefreshLayout().isRefreshing());
        search.setText("示例");
        pressAction(search);
        waitFor(() -> rv.getAdapter().getItemCount() >= 5);
        try {
            // Each failure must show its toast and leave the page unloaded: status 0 gives the
            // network-unavailable toast and 502 the load-failed toast. Once the failure is
            // cleared, the list must reach nine items, two pages of four plus the footer, with the
            // expected store at position 4, so no page was skipped.
            ParkServer.fail(0);
            // scroll always returns true, so the && only makes each pass scroll before the toast
            // is read.
            waitFor(() -> scroll(rv) && "网络不可用".equals(ShadowToast.getTextOfLatestToast()));
            ParkServer.fail(502);
            waitFor(() -> scroll(rv) && "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            ParkServer.fail(null);
            waitFor(() -> scroll(rv) && rv.getAdapter().getItemCount() >= 9);
            assertEquals("示例书店", name(rv, 4));
            ParkServer.fail(0);
            // A refresh while the connection drops must still stop the spinner, and the
            // RecyclerView must end with a single child view.
            list.setRefreshing(true);
            waitFor(() -> !list.getSwipeRefreshLayout().isRefreshing() && rv.getChildCount() == 1);
        } finally {
            ParkServer.fail(null);
        }
    }

    @Test
    public void applyingForTwoShopsInARowRemovesThoseTwo() {
        TestSupport.startServer();
        registerFreshUser();
        SearchShop activity = Robolectric.buildActivity(SearchShop.class).setup().get();
        final RecyclerView rv = ((SwipeRecyclerView) activity.findViewById(R.id.swipeRecyclerView)).getRecyclerView();
        ((EditText) activity.findViewById(R.id.et_search)).setText("示例");
        pressAction((EditText) activity.findViewById(R.id.et_search));
        waitFor(() -> rv.getAdapter().getItemCount() >= 5 && rv.getChildCount() >= 2);
        rv.getChildAt(0).findViewById(R.id.add).performClick();
        // the first answer waits for the main thread while the second shop is tapped
        for (long end = System.currentTimeMillis() + 10_000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
            Thread.yield();
        }
        rv.getChildAt(1).findViewById(R.id.add).performClick();
        // With the first two stores gone, the two that followed them must now sit at positions 0
        // and 1.
        waitFor(() -> "示例面包房".equals(name(rv, 0)));
        assertEquals("示例花店", name(rv, 1));
    }

    /** Scrolls up a little and back to the bottom, where the list loads its next page. */
    private static boolean scroll(RecyclerView rv) {
        // Moving up first means the second scrollBy really moves the list even when it already
        // sits at the bottom.
        rv.scrollBy(0, -200);
        rv.scrollBy(0, 2000);
        return true;
    }

    private static String name(RecyclerView rv, int position) {
        // A holder created and bound outside layout can read any position, including rows not on
        // screen, as long as the row has a company_name view.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.company_name)).getText().toString();
    }
}

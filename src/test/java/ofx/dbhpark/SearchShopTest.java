package ofx.dbhpark;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("示例文具店", name(rv, 9));
        assertEquals("商铺加载成功", ShadowToast.getTextOfLatestToast());
    }

    private static String name(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.company_name)).getText().toString();
    }
}

/*
 * Ties a ScrollIndicatorView tab strip to a ViewPager. Clicking a tab moves the pager, and a page
 * change highlights its tab and notifies an optional listener. setAdapter builds one tab view and
 * one page view per position from a single adapter, wraps the adapter as a PagerAdapter and then
 * syncs the strip to the current page.
 */
package ofx.dbhpark.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把tab条和ViewPager连在一起：点tab翻到那一页，翻页选中那个tab
 */
public class IndicatorViewPager {
    private final ScrollIndicatorView indicator;
    private final ViewPager viewPager;
    private OnIndicatorPageChangeListener onIndicatorPageChangeListener;

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /**
     * One adapter feeds both the tab views and the page views, so both sides always have the same
     * count. Subclasses override getItemPosition to control refreshes.
     */
    public static abstract class IndicatorViewPagerAdapter {
        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        public int getItemPosition(Object object) {
            // POSITION_UNCHANGED makes ViewPager keep existing pages on notifyDataSetChanged.
            // Returning POSITION_NONE would rebuild them.
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }

    public IndicatorViewPager(ScrollIndicatorView indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new ScrollIndicatorView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                // Only the pager is moved here. The tab highlight follows from onPageSelected, so
                // there is a single code path for the highlight.
                IndicatorViewPager.this.viewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The old item must be read before setCurrentItem overwrites it, or the listener
                // would get the same position twice.
                int preItem = IndicatorViewPager.this.indicator.getCurrentItem();
                IndicatorViewPager.this.indicator.setCurrentItem(position);
                if (onIndicatorPageChangeListener != null) {
                    onIndicatorPageChangeListener.onIndicatorPageChange(preItem, position);
                }
            }
        });
    }

    public void setAdapter(final IndicatorViewPagerAdapter adapter) {
        // Clears the strip so that calling setAdapter again does not stack a second set of tabs.
        indicator.getTabs().removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Tabs are built once, with a null convertView. A later change in the adapter's count
            // does not add or remove tabs until setAdapter runs again.
            indicator.addTab(adapter.getViewForTab(i, null, indicator.getTabs()), i);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pager owns adding and removing page views. Each page is built fresh with a
                // null convertView and removed in destroyItem.
                View view = adapter.getViewForPage(position, null, container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return adapter.getItemPosition(object);
            }
        });
        // Highlights the page already showing without waiting for a page change. This path
        // bypasses onPageSelected, so the listener is not told.
        indicator.setCurrentItem(viewPager.getCurrentItem());
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener onIndicatorPageChangeListener) {
        this.onIndicatorPageChangeListener = onIndicatorPageChangeListener;
    }
}

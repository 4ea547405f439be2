/*
 * Horizontally scrolling tab strip that keeps one selected index, restyles tabs through an
 * OnTransitionTextListener and draws a ColorBar under the selected tab. IndicatorViewPager drives
 * it: it adds tabs through getTabs and addTab, listens for clicks and sets the current item when
 * pages change.
 */
package ofx.dbhpark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 可横向滚动的tab条
 */
public class ScrollIndicatorView extends HorizontalScrollView {
    /**
     * A HorizontalScrollView holds only one child, so all tabs live inside this row.
     */
    private LinearLayout tabs;
    private OnTransitionTextListener transitionListener;
    private ColorBar scrollBar;
    /**
     * Starts at 0, so the first tab is styled as selected before any selection happens.
     */
    private int currentItem;
    private OnItemSelectListener onItemSelectListener;

    interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        // Wrap-content width lets the row grow past the screen so it can scroll, and match-parent
        // height makes the bar's bottom the strip's bottom.
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener transitionListener) {
        this.transitionListener = transitionListener;
        updateTabs();
    }

    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    LinearLayout getTabs() {
        return tabs;
    }

    /**
     * position is captured by the click listener and is not checked against the tab's real index.
     * setAdapter keeps the two equal by clearing tabs first.
     */
    void addTab(View tab, final int position) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelect(position);
                }
            }
        });
        tabs.addView(tab);
        // Restyles every tab, so the new one gets the selected or unselected look at once.
        updateTabs();
    }

    void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    int getCurrentItem() {
        return currentItem;
    }

    void setCurrentItem(int position) {
        currentItem = position;
        updateTabs();
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Centers the tab. For example, a left of 300, a tab width of 100 and a view width of
            // 400 give 300 - 150 = 150. smoothScrollTo clamps targets outside the scroll range,
            // such as negatives near the start.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private void updateTabs() {
        if (transitionListener != null) {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                // Exactly one tab, the one at currentItem, gets the selected style. An index past
                // the end leaves none selected.
                transitionListener.onSelect(tabs.getChildAt(i), i == currentItem);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the bar lies on top of the tab views.
        super.dispatchDraw(canvas);
        View tab = tabs.getChildAt(currentItem);
        if (scrollBar != null && tab != null) {
            // The canvas here is in scrolled content coordinates, so adding the row's left to the
            // tab's edges makes the bar move with its tab as the strip scrolls.
            scrollBar.draw(canvas, tabs.getLeft() + tab.getLeft(), tabs.getLeft() + tab.getRight(), getHeight());
        }
    }
}

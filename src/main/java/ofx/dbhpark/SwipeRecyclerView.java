/*
 * Combines a SwipeRefreshLayout and a RecyclerView into one view with pull-to-refresh and
 * load-more at the end. The caller's adapter is wrapped in WrapAdapter, which adds one footer row,
 * the shared FootView, after the real items. When scrolling brings that footer on screen, count is
 * incremented and OnLoadListener.onLoadMore is called. isLoadingMore and isNoMore block further
 * requests until the caller reports back with stopLoadingMore or onNoMore; a refresh clears both
 * flags, and complete() ends the spinner.
 */
package ofx.dbhpark;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ofx.dbhpark.footerView.FooterViewListener;

/**
 * 下拉刷新、上拉加载更多的列表
 */
public class SwipeRecyclerView extends FrameLayout {
    /**
     * The wrapped adapter must not use this value as one of its own view types, or those rows
     * would be built as the footer.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private OnLoadListener onLoadListener;
    private boolean isLoadingMore;
    private boolean isNoMore;
    //已加载的页数，刷新时由调用者设为1
    public int count;
    public FootView mFootView;

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFootView = new FootView(context);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // An empty list, a load already running, a finished list or a running refresh
                // never triggers load-more.
                if (onLoadListener == null || adapter == null || adapter.getItemCount() == 0
                        || isLoadingMore || isNoMore || swipeRefreshLayout.isRefreshing()) {
                    return;
                }
                // This is the last laid-out child. Its position equals the real item count only
                // when it is the footer: with 10 items, the footer sits at position 10.
                View last = rv.getChildAt(rv.getChildCount() - 1);
                if (last != null && rv.getChildAdapterPosition(last) == adapter.getItemCount()) {
                    // Set first so the scroll events that follow don't request the same page
                    // again.
                    isLoadingMore = true;
                    count++;
                    mFootView.onLoadingMore();
                    onLoadListener.onLoadMore();
                }
            }
        });
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Only onChanged is forwarded, so the inner adapter must use notifyDataSetChanged for the
        // list to update; range notifications don't reach the wrapper.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        // The RecyclerView only ever sees the wrapper; the inner adapter is reached through the
        // field.
        recyclerView.setAdapter(new WrapAdapter());
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
        // Setting the spinner in code doesn't fire the OnRefreshListener, so refresh() is called
        // directly to start loading.
        if (refreshing) {
            refresh();
        }
    }

    private void refresh() {
        isLoadingMore = false;
        isNoMore = false;
        mFootView.setText("上拉加载更多");
        // The footer stays hidden until the next load-more shows it.
        mFootView.setVisibility(View.GONE);
        if (onLoadListener != null) {
            onLoadListener.onRefresh();
        }
    }

    //结束刷新
    public void complete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    //结束加载更多
    public void stopLoadingMore() {
        isLoadingMore = false;
        // The loading flag is cleared, but the footer stays visible with the default text.
        mFootView.setText("上拉加载更多");
    }

    public void onNoMore(CharSequence text) {
        isLoadingMore = false;
        isNoMore = true;
        mFootView.onNoMore(text);
    }

    /**
     * 列表底部的提示
     */
    public static class FootView extends TextView implements FooterViewListener {

        public FootView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // 12 dp converted to pixels; at density 2.0 this is 24 px.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setText("上拉加载更多");
            setVisibility(View.GONE);
        }

        public void showText() {
            setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingMore() {
            setText("正在加载...");
            showText();
        }

        @Override
        public void onNoMore(CharSequence mNoMoreText) {
            setText(mNoMoreText);
            showText();
        }

        @Override
        public void onError(CharSequence mErrorMoreText) {
            setText(mErrorMoreText);
            showText();
        }

        @Override
        public void onNetChange(boolean yes) {
            setText(yes ? "上拉加载更多" : "网络不可用");
            showText();
        }
    }

    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // One extra row for the footer, so an empty inner adapter still yields one row.
            return adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new RecyclerView.ViewHolder(mFootView) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer has nothing to bind; its text is set through FootView's own methods.
            if (position < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position);
            }
        }
    }
}

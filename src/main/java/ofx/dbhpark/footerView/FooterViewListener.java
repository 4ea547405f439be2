/*
 * Footer callbacks: start loading more, report no more data or an error with display text, or
 * signal a network change.
 */
package ofx.dbhpark.footerView;

public interface FooterViewListener {


    //到底部开始加载更多
    void onLoadingMore();

    //或者没有更多数据了
    void onNoMore(CharSequence mNoMoreText);

    //或者发生错误
    void onError(CharSequence mErrorMoreText);


    void onNetChange(boolean yes);
}

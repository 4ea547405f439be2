/*
 * Searches stores by name with pull-to-refresh and paged load-more, and lets the user request
 * authentication for a store from its row. The search box only stores searchText and starts a
 * refresh. onRefresh clears data, resets the page to 1 and posts a signed findStore query.
 * onLoadMore moves currtPage forward and fetches the next page until it passes totalPage. Both
 * paths append the parsed DataList to the shared data list on the UI thread and notify
 * RecyclerViewAdapter. A row's button calls AddShop, which posts a signed submitStoreAuthInfo
 * request and removes that store from data when the reply's status is 0.
 */
package ofx.dbhpark;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ofx.dbhpark.bean.QuitShop;
import ofx.dbhpark.bean.SeachShopBean;
import ofx.dbhpark.bean.ShopListBean;
import ofx.dbhpark.util.MD5Util;
import ofx.dbhpark.util.RequsetUtil;
import ofx.dbhpark.util.SPUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchShop extends Activity {
    LinearLayout btn_serach;
    private int pagerSize = 10;
    private SwipeRecyclerView recyclerView;
    EditText et_search;

    /**
     * 1-based number of the last page requested. onRefresh resets it to 1; onLoadMore increments
     * it first and steps it back when the request fails.
     */
    public int currtPage =1;
    /**
     * Taken from the last parsed response, and 0 until one arrives. Before any reply, a load-more
     * moves currtPage to 2, sees 2 > 0 and shows the end label without sending a request.
     */
    public  int totalPage =0;
    /**
     * Stays null until the first editor action. After that it holds the box text, or "" when the
     * box is empty.
     */
    private String searchText;
    private RecyclerViewAdapter adapter;
    private List<ShopListBean.DataBean.DataListBean> data;
    /**
     * Shared by the refresh and load-more callbacks; each new reply overwrites it before it is
     * read on the UI thread.
     */
    ShopListBean shopBean;
    private LinearLayout commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_shop);

         recyclerView = (SwipeRecyclerView) findViewById(R.id.swipeRecyclerView);
         btn_serach = (LinearLayout) findViewById(R.id.btn_serach);
         et_search = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchShop.this.finish();
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unlike the company search, empty input is accepted here and still leads to a
                // refresh that searches with an empty store name.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    searchText = et_search.getText().toString();
                    if (!TextUtils.isEmpty(searchText)){
                        // No request is sent from here directly. The query reads searchText
                        // whenever a refresh runs.
                        recyclerView.setRefreshing(true);
                    }else {
                         searchText ="";
                        recyclerView.setRefreshing(true);
                    }
                    // the keyboard's search key (no key event) is consumed here; an Enter key goes on as before
                    return event == null;
                }
                return false;
            }
        });

        //1.设置下拉刷新的颜色
        recyclerView.getSwipeRefreshLayout().setColorSchemeColors(
                getResources().getColor(android.R.color.holo_blue_light),
                getResources().getColor(android.R.color.holo_red_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light));

        //2.设置列表项之间的间距
        recyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(30));
        //3.以线性布局的形式来显示RecyclerView
        recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));

        //4.设置适配器
        data = new ArrayList<>();
        adapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(adapter);

        //5.添加加载刷新的事件的监听
        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // The request runs 200 ms later on a Handler created inside this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //下来刷新要清空数据
                        data.clear();
                        // Notifying right after clearing stops the list from binding positions
                        // that no longer exist while the request is still in flight.
                        adapter.notifyDataSetChanged();
                        // The widget's count is reset together with currtPage, so both start again
                        // from the first page.
                        recyclerView.count = 1;
                        currtPage=1;
                        long time = System.currentTimeMillis();
                        SeachShopBean bean=new SeachShopBean();
                        SeachShopBean.AuthBean authBen =new SeachShopBean.AuthBean();
                        authBen.setCode("YOUR_APP_CODE");
                        authBen.setKey("YOUR_API_KEY");
                        authBen.setTimestamp(String.valueOf(time));
                        String sign = MD5Util.encodeMD5("YOUR_APP_CODE" + "YOUR_API_KEY" + String.valueOf(time));
                        authBen.setSign(sign);
                        bean.setAuth(authBen);

                        bean.setCurrPage("1");
                        // Both the refresh and load-more requests ask for pages of four stores, so
                        // page numbers mean the same thing on both paths.
                        bean.setPageSize("4");
                        bean.setStore_name(searchText);
                        Log.e("onCreate: ",bean.toString() );
                        RequsetUtil.requsetBypost(bean.toString(), "http://api.example/api/store/findStore", new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                SearchShop.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Ends the refresh indicator even when the request failed,
                                        // so the spinner never stays on.
                                        recyclerView.complete();
                                        Toast.makeText(SearchShop.this, "网络不可用", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String string = response.body().string();
                                Log.e("onResponseCompany: ", string);

                                try {
                                    shopBean = DataPaser.json2Bean(string, ShopListBean.class);
                                    // This assignment refreshes the bound that onLoadMore checks
                                    // against. If parsing throws before it, totalPage keeps its
                                    // old value.
                                    totalPage = shopBean.getData().getTotalPages();
                                }catch (Exception e){
                                    Log.e("onResponseCompany: ", e.toString());
                                }

                                SearchShop.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rows are only appended; data was already cleared before
                                        // the request went out.
                                        if (shopBean!=null && shopBean.getData()!=null){
                                            if ((shopBean.getData().getDataList().size()) > 0) {
                                                data.addAll( shopBean.getData().getDataList());
                                            }
                                        }
                                        recyclerView.complete();
                                        adapter.notifyDataSetChanged();
                                        recyclerView.mFootView.showText();
                                    }
                                });
                            }
                        });

                    }
                }, 200);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is incremented first and then compared. With totalPage 3, pages
                        // 2 and 3 are fetched, and the third load-more makes currtPage 4 > 3,
                        // which shows the end label instead of sending a request.
                        currtPage++;
                        if (currtPage >totalPage){
                            recyclerView.onNoMore("-- the end --");
                        }else{
                            long time = System.currentTimeMillis();
                            SeachShopBean bean=new SeachShopBean();
                            SeachShopBean.AuthBean authBen =new SeachShopBean.AuthBean();
                            authBen.setCode("YOUR_APP_CODE");
                            authBen.setKey("YOUR_API_KEY");
                            authBen.setTimestamp(String.valueOf(time));
                            String sign = MD5Util.encodeMD5("YOUR_APP_CODE" + "YOUR_API_KEY" + String.valueOf(time));
                            authBen.setSign(sign);
                            bean.setAuth(authBen);
                            bean.setCurrPage(""+currtPage);
                            bean.setPageSize("4");
                            bean.setStore_name(searchText);
                            Log.e("onCreate: ",bean.toString() );
                            RequsetUtil.requsetBypost(bean.toString(), "http://api.example/api/store/findStore", new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    SearchShop.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Undoing the increment makes the next load-more retry
                                            // the same page.
                                            currtPage--;
                                            recyclerView.stopLoadingMore();
                                            Toast.makeText(SearchShop.this, "网络不可用", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    String string = response.body().string();
                                    Log.e("onResponseCompany: ", string);
                                    try {
                                        shopBean = DataPaser.json2Bean(string, ShopListBean.class);
                                        totalPage = shopBean.getData().getTotalPages();
                                    }catch (Exception e){
                                        Log.e("onResponseCompany: ", e.toString());
                                    }

                                    SearchShop.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (shopBean!=null && shopBean.getData()!=null){
                                                if ((shopBean.getData().getDataList().size()) > 0) {
                                                    data.addAll( shopBean.getData().getDataList());
                                                }
                                            }else {
                                                // Steps the page back, as on network failure,
                                                // whenever the reply could not be used.
                                                currtPage--;
                                            }
                                            recyclerView.stopLoadingMore();
                                            adapter.notifyDataSetChanged();
                                            recyclerView.mFootView.showText();
                                            // The toast reports whether this reply produced usable
                                            // data, with the same null checks as the append above.
                                            Toast.makeText(SearchShop.this,shopBean!=null && shopBean.getData()!=null ? "商铺加载成功" : "加载失败",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                        }

                    }
                }, 200);
            }
        });
        // Starts with no refresh indicator, so nothing is listed until the user searches or pulls
        // down.
        recyclerView.setRefreshing(false);

    }

    /**
     * Caches the four views of a demo_layout_item row so binding does not have to look them up
     * again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView company_name, address, state;
        TextView add;
        public ItemViewHolder(View itemView) {
            super(itemView);
            company_name = itemView.findViewById(R.id.company_name);
            address = itemView.findViewById(R.id.address);
            state = itemView.findViewById(R.id.state);
            add = itemView.findViewById(R.id.add);
        }
    }
    /**
     * Adds mSpace pixels on the left, right and bottom of every item, and on the top of the first
     * item only.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
            //Add top margin only for the first item to avoid double space between items
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mSpace;
            }
        }
        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }
    }
    private class RecyclerViewAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public int getItemCount() {
            // Reports zero rows while data is still null.
            return data==null?0:data.size();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false lets the row take layout params sized for
            // the RecyclerView without adding it twice.
            View view = LayoutInflater.from(SearchShop.this).inflate(R.layout.demo_layout_item, parent ,false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {

            holder.company_name.setText(data.get(position).getStore_name());
            holder.address.setText(data.get(position).getStore_address());
            // INVISIBLE keeps the status label's space in the row layout, whereas the company list
            // uses GONE.
            holder.state.setVisibility(View.INVISIBLE);
            holder.add.setText("认证商家");
            // The position is captured at bind time, and AddShop indexes data with it when the
            // button is pressed.
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddShop(position);
                }
            });
        }
    }



    /**
     * The store object is fetched once and kept, so the removal after a successful reply targets
     * that object instead of whatever index positon points to by then.
     */
    public void AddShop(final int positon){
        final ShopListBean.DataBean.DataListBean shop = data.get(positon);
        long time = System.currentTimeMillis();
        QuitShop bean =new QuitShop();
        QuitShop.AuthBean authBen =new QuitShop.AuthBean();
        authBen.setCode("YOUR_APP_CODE");
        authBen.setKey("YOUR_API_KEY");
        authBen.setTimestamp(String.valueOf(time));
        String sign = MD5Util.encodeMD5("YOUR_APP_CODE" + "YOUR_API_KEY" + String.valueOf(time));
        authBen.setSign(sign);
        bean.setAuth(authBen);
        // The user id comes from the values SPUtil stores under "user_id".
        bean.setUser_id(SPUtil.getString(this,"user_id"));
        bean.setStore_id(""+data.get(positon).getStore_id());
        Log.e("onCreate: ", bean.toString());
        RequsetUtil.requsetBypost(bean.toString(), "http://api.example/api/store/submitStoreAuthInfo", new Callback() {
            private JSONObject object;

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                Log.e("onResponseCompany: ", string);
                try {
                    object = new JSONObject(string);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SearchShop.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Here success means status 0, not a msg match. A reply without a
                            // status field throws a JSONException, which is only printed.
                            if (object!=null&&object.getInt("status")==0) {
                                Toast.makeText(SearchShop.this, "申请认证成功", Toast.LENGTH_SHORT).show();
                                // Removing the store means the same store cannot be requested
                                // again from this list; notify keeps the RecyclerView in step with
                                // data.
                                data.remove(shop);
                                adapter.notifyDataSetChanged();
                            }
                            else{
                                // a response that is not JSON leaves object null
                                Toast.makeText(SearchShop.this, object != null ? object.getString("msg") : "认证失败", Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }
}

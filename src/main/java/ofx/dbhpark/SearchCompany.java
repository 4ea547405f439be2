/*
 * Lets the user find companies by name and send a request to join one. A search starts from the
 * search button or from the keyboard's search or Enter action and runs through getData. getData
 * posts a signed query for the first page of up to five matches, then refills the shared list on
 * the UI thread and refreshes MyAdapter. Tapping a row, or its add label, posts a signed
 * VerifyCompanyBean built from the stored user_id and that row's company id. Every reply ends in a
 * toast, and nearly every reply also opens MainActivity and closes this screen. OkHttp callbacks
 * run off the main thread, so each view or list change is posted back through runOnUiThread.
 */
package ofx.dbhpark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ofx.dbhpark.bean.CompanyList;
import ofx.dbhpark.bean.RequestBean;
import ofx.dbhpark.bean.RequestCompanyBean;
import ofx.dbhpark.bean.VerifyCompanyBean;
import ofx.dbhpark.util.MD5Util;
import ofx.dbhpark.util.RequsetUtil;
import ofx.dbhpark.util.SPUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener only for the search button; the back button has its own anonymous
 * listener.
 */
public class SearchCompany extends Activity implements  View.OnClickListener {

    ListView company_cantainer;
    /**
     * Holds the current search results that MyAdapter shows. It is cleared and refilled only
     * inside the UI-thread Runnable in getData, so row positions always index the latest results.
     */
    List<CompanyList.DataBean.DataListBean> list =new ArrayList();
    /**
     * Written on the OkHttp callback thread and then read inside the Runnable that the callback
     * posts to the UI thread.
     */
    private CompanyList companyList;
    private MyAdapter adapter;
    EditText et_search;
    LinearLayout btn_serach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_search);
        company_cantainer = findViewById(R.id.company_cantainer);

        et_search = findViewById(R.id.et_search);
        btn_serach = findViewById(R.id.btn_serach);
        btn_serach.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchCompany.this.finish();
            }
        });
        // IME_NULL also covers an Enter key that reports no specific editor action, so Enter
        // searches the same way the keyboard's search key does.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    String text = et_search.getText().toString();
                    // Empty input never sends a request; the user only sees a toast.
                    if (!TextUtils.isEmpty(text)){
                        getData(text);
                    }else {
                        Toast.makeText(SearchCompany.this,"公司名称不能为空",Toast.LENGTH_SHORT).show();
                    }
                    // the keyboard's search key (no key event) is consumed here; an Enter key goes on as before
                    return event == null;
                }
                return false;
            }
        });
        adapter=new MyAdapter();
        company_cantainer.setAdapter(adapter);
        // Tapping anywhere on a row sends the same join request that the row's add label sends.
        company_cantainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // One millisecond timestamp is taken per request, and it is used both as the
                // timestamp field and inside the signature.
                long time = System.currentTimeMillis();
                VerifyCompanyBean bean=new VerifyCompanyBean();
                VerifyCompanyBean.AuthBean authBen =new VerifyCompanyBean.AuthBean();
                authBen.setCode("YOUR_APP_CODE");
                authBen.setKey("YOUR_API_KEY");
                authBen.setTimestamp(String.valueOf(time));
                // The sign is MD5Util.encodeMD5 of code, key and timestamp joined in that order.
                // It is built from the same String.valueOf(time) placed in the timestamp field, so
                // the two values always agree.
                String sign = MD5Util.encodeMD5("YOUR_APP_CODE" + "YOUR_API_KEY" + String.valueOf(time));
                authBen.setSign(sign);
                bean.setAuth(authBen);
                // Concatenating with "" turns the id into a String whatever its numeric type.
                // position indexes list as it is at the moment of the tap.
                bean.setCompany_id(""+list.get(position).getCompany_id());
                // The user id comes from the values SPUtil stores under "user_id".
                bean.setUser_id(SPUtil.getString(SearchCompany.this,"user_id"));
                Log.e("onCreate: ", bean.toString());
                // The body is bean.toString(). The reply arrives on an OkHttp worker thread, not
                // the main thread.
                RequsetUtil.requsetBypost(bean.toString(), "http://api.example/api/user/submitAuthInfo", new Callback() {
                    private JSONObject objest;

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body can be read only once, so it is kept in a local and used for
                        // both the log and the parse.
                        String string = response.body().string();
                        Log.e("onResponse: ", string);
                        // A body that is not JSON leaves objest null, which the UI code below
                        // reports as a failed verification.
                        try {
                            objest = new JSONObject(string);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Toasts, startActivity and finish must run on the main thread, so the
                        // handling is posted there.
                        SearchCompany.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    if (objest!=null) {
                                        // Success is decided by comparing the msg text to one
                                        // fixed literal, not by a status code. A JSON reply
                                        // without msg throws a JSONException that is only printed,
                                        // so the user gets no toast and the screen stays open.
                                        if (objest.getString("msg").equals("请求成功")) {

                                            Toast.makeText(SearchCompany.this, "申请成功", Toast.LENGTH_SHORT).show();
                                            SearchCompany.this.finish();
                                            startActivity(new Intent(SearchCompany.this, MainActivity.class));
                                        }else{
                                            Toast.makeText(SearchCompany.this, objest.getString("msg"), Toast.LENGTH_SHORT).show();
                                            startActivity(new Intent(SearchCompany.this, MainActivity.class));
                                            SearchCompany.this.finish();

                                        }
                                    }
                                    else{
                                        Toast.makeText(SearchCompany.this, "认证失败", Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(SearchCompany.this, MainActivity.class));
                                        SearchCompany.this.finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Binds list entries to plus_company_item rows. The click handlers index list directly and do
     * not call getItem or getItemId.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows list, so notifyDataSetChanged must be called after every
            // change to list.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A recycled row is reused as is. The child views are looked up again on every bind
            // because no holder is kept.
            if (view==null){
                view= View.inflate(SearchCompany.this,R.layout.plus_company_item,null);
            }

            TextView company_name = (TextView) view.findViewById(R.id.company_name);
            TextView add = (TextView) view.findViewById(R.id.add);
            TextView address = (TextView) view.findViewById(R.id.address);

            company_name.setText(list.get(position).getCompany_name());
            address.setText(list.get(position).getCompany_address());
            TextView state = (TextView) view.findViewById(R.id.state);
            // The status label is removed from the layout entirely, since it has no meaning for
            // search results.
            state.setVisibility(View.GONE);
            add.setText("加入公司");

            // A new listener is attached on every bind, so a recycled row always captures the
            // position it is currently showing.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    VerifyCompanyBean bean=new VerifyCompanyBean();
                    VerifyCompanyBean.AuthBean authBen =new VerifyCompanyBean.AuthBean();
                    long time = System.currentTimeMillis();
                    authBen.setCode("YOUR_APP_CODE");
                    authBen.setKey("YOUR_API_KEY");
                    authBen.setTimestamp(String.valueOf(time));
                    String sign = MD5Util.encodeMD5("YOUR_APP_CODE" + "YOUR_API_KEY" + String.valueOf(time));
                    authBen.setSign(sign);
                    bean.setAuth(authBen);
                    bean.setUser_id(SPUtil.getString(SearchCompany.this,"user_id"));
                    // Same id conversion as the row tap: the company at this row's bound position,
                    // as a String.
                    bean.setCompany_id(""+list.get(position).getCompany_id());

                    RequsetUtil.requsetBypost(bean.toString(), "http://api.example/api/user/submitAuthInfo", new Callback() {
                        private JSONObject objest;

                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String string = response.body().string();
                            Log.e("onResponse: ", string);
                            try {
                                objest = new JSONObject(string);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            SearchCompany.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        if (objest!=null) {
                                            if (objest.getString("msg").equals("请求成功")) {

                                                Toast.makeText(SearchCompany.this, "申请成功", Toast.LENGTH_SHORT).show();
                                                // The list is refreshed before this activity starts
                                                // MainActivity and finishes.
                                                adapter.notifyDataSetChanged();
                                                startActivity(new Intent(SearchCompany.this, MainActivity.class));
                                                SearchCompany.this.finish();
                                            }else{
                                                Toast.makeText(SearchCompany.this, objest.getString("msg"), Toast.LENGTH_SHORT).show();
                                                startActivity(new Intent(SearchCompany.this, MainActivity.class));
                                                SearchCompany.this.finish();

                                            }
                                        }
                                        else{
                                            Toast.makeText(SearchCompany.this, "认证失败", Toast.LENGTH_SHORT).show();
                                            startActivity(new Intent(SearchCompany.this, MainActivity.class));
                                            SearchCompany.this.finish();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                            });
                        }
                    });
                }
            });

            return view;
        }
    }




    /**
     * Always asks for page 1 with page size 5 and zone_id "1", so at most five matches are ever
     * shown and no further pages are requested.
     */
    public void getData( String companyName){

        long time = System.currentTimeMillis();
        RequestCompanyBean bean =new RequestCompanyBean();
        RequestBean.AuthBean authBen =new RequestBean.AuthBean();
        authBen.setCode("YOUR_APP_CODE");
        authBen.setKey("YOUR_API_KEY");
        authBen.setTimestamp(String.valueOf(time));
        String sign = MD5Util.encodeMD5("YOUR_APP_CODE" + "YOUR_API_KEY" + String.valueOf(time));
        authBen.setSign(sign);
        bean.setAuth(authBen);
        bean.setCompanyName(companyName);
        bean.setZone_id(""+1);
        bean.setCurrPage("1");
        bean.setPageSize("5");
        Log.e("onCreate: ", bean.toString());
        RequsetUtil.requsetBypost(bean.toString(), "http://api.example/api/company/findCompany", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only a network failure is reported here; the current list is left untouched.
                SearchCompany.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SearchCompany.this, "网络不可用", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                Log.e("onResponse: ", string);
                // Parse errors are only logged, and companyList then keeps whatever it last held.
                try {
                    companyList = DataPaser.json2Bean(string, CompanyList.class);
                }catch (Exception e){
                    Log.e("onResponse: ",e.getMessage());
                }

                SearchCompany.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared before filling, so a reply whose data is null ends
                        // with zero rows and the not-found toast. For example, three old results
                        // followed by such a reply show an empty list.
                        list.clear();
                        if (companyList!=null && companyList.getData()!=null){
                            list.addAll(companyList.getData().getDataList());
                        }
                        // Both branches notify the adapter; the only difference is the extra toast
                        // when nothing was found.
                        if (list.size()==0){

                            Toast.makeText(SearchCompany.this,"抱歉未找到该公司",Toast.LENGTH_SHORT).show();
                            adapter.notifyDataSetChanged();
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });


            }
        });
    }

    @Override
    public void onClick(View view) {

        // Only the search button routes here; any other id falls through without doing anything.
        switch (view.getId()){

            case R.id.btn_serach:
                String s = et_search.getText().toString();
                if (!TextUtils.isEmpty(s)){
                    getData(s);
                }else {

                    Toast.makeText(SearchCompany.this,"公司名称不能为空",Toast.LENGTH_SHORT).show();
                }

                break;


        }
    }
}

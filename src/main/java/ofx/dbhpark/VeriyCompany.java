/*
 * Lists the user's company verifications, lets the user leave one, and opens the page to add
 * another; ShopVerify reuses all of this for shops. onResume calls load(), which posts the user_id
 * to listUrl(), turns the reply into rows with rows() on the OkHttp thread and swaps them into
 * data on the UI thread. Subclasses change only layout(), joinPage(), listUrl(), rows() and
 * exit(). Each row must be a String array of name, address, state and id, in that order, because
 * getView and the exit button read them by index. exit() builds the leave request and passes it to
 * quit(), which reloads the list afterwards.
 */
package ofx.dbhpark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ofx.dbhpark.bean.CompanyVerified;
import ofx.dbhpark.bean.VerifiedBean;
import ofx.dbhpark.bean.VerifyCompanyBean;
import ofx.dbhpark.util.CommonUtil;
import ofx.dbhpark.util.RequsetUtil;
import ofx.dbhpark.util.SPUtil;
import ofx.dbhpark.util.Url;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的企业认证；ShopVerify 沿用同一界面
 */
public class VeriyCompany extends Activity {
    // 每行：名称、地址、状态、id
    List<String[]> data = new ArrayList<>();
    ListView lv;
    BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout() is used before any findViewById, so a subclass layout must contain the commit
        // and lv ids.
        setContentView(layout());
        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VeriyCompany.this, joinPage()));
            }
        });
        lv = (ListView) findViewById(R.id.lv);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = LayoutInflater.from(VeriyCompany.this).inflate(R.layout.verify_item, parent, false);
                ((TextView) view.findViewById(R.id.name)).setText(data.get(position)[0]);
                ((TextView) view.findViewById(R.id.address)).setText(data.get(position)[1]);
                ((TextView) view.findViewById(R.id.state)).setText(data.get(position)[2]);
                view.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is looked up when the button is clicked, so the id comes from
                        // whatever row is at that position in data at that moment.
                        exit(data.get(position)[3]);
                    }
                });
                return view;
            }
        };
        lv.setAdapter(adapter);
    }

    int layout() {
        return R.layout.verify_company;
    }

    Class<?> joinPage() {
        return CompanyEmail.class;
    }

    String listUrl() {
        return Url.GETUSERVERIFY;
    }

    List<String[]> rows(String json) {
        List<String[]> rows = new ArrayList<>();
        // A reply Gson reads as null, or one without data, gives an empty list, which clears the
        // screen on the next swap.
        CompanyVerified verified = new Gson().fromJson(json, CompanyVerified.class);
        if (verified != null && verified.getData() != null) {
            for (CompanyVerified.DataBean item : verified.getData()) {
                // The + "" turns the id into text for the row's fourth slot.
                rows.add(new String[]{item.getCompany_name(), item.getCompany_address(), item.getAuth_state(), item.getCompany_id() + ""});
            }
        }
        return rows;
    }

    void exit(String company_id) {
        VerifyCompanyBean bean = new VerifyCompanyBean();
        CommonUtil.setAuth(bean.auth);
        bean.setUser_id(SPUtil.getString(this, "user_id"));
        bean.setCompany_id(company_id);
        // ShopVerify overrides this to send its own bean to a different URL.
        quit(bean.toString(), Url.EXIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up verifications added on the joinPage() screen.
        load();
    }

    private void load() {
        VerifiedBean bean = new VerifiedBean();
        CommonUtil.setAuth(bean.auth);
        bean.setUser_id(SPUtil.getString(this, "user_id"));
        RequsetUtil.requsetBypost(bean.toString(), listUrl(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing runs on the background thread. Only the change to data runs on the UI
                // thread, because the ListView's adapter data must change there, together with
                // notifyDataSetChanged.
                final List<String[]> rows = rows(response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter reads the data field directly, so the same list is refilled
                        // in place.
                        data.clear();
                        data.addAll(rows);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    void quit(String json, String url) {
        RequsetUtil.requsetBypost(json, url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The reply's msg is shown as it is, whether it reports success or
                            // not.
                            Toast.makeText(VeriyCompany.this, new JSONObject(result).getString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            // Covers a reply that is not JSON or has no msg.
                            Toast.makeText(VeriyCompany.this, "退出失败", Toast.LENGTH_SHORT).show();
                        }
                        // The list is reloaded after every reply, so it shows the server's current
                        // state.
                        load();
                    }
                });
            }
        });
    }
}

/*
 * Shows the current user's visitor appointments in three tabs (passed, pending, refused) and opens
 * a detail screen for a tapped row. onCreate wires the tab indicator and pager, creates the single
 * LvAdapter and calls initData, which posts a signed request and sorts the reply into three bucket
 * lists by visitors_state. All three pages bind their ListView to that one adapter, and it only
 * ever reads the now list. Changing tabs stores the index in lvPosition, copies the matching
 * bucket into now and notifies the adapter. getView then uses lvPosition to choose each row's
 * label, colours and time field.
 */
package ofx.dbhpark;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ofx.dbhpark.bean.AppointMentBean;
import ofx.dbhpark.bean.OpenDoorBean;
import ofx.dbhpark.util.DisplayUtil;
import ofx.dbhpark.util.MD5Util;
import ofx.dbhpark.util.RequsetUtil;
import ofx.dbhpark.util.SPUtil;
import ofx.dbhpark.view.ColorBar;
import ofx.dbhpark.view.IndicatorViewPager;
import ofx.dbhpark.view.OnTransitionTextListener;
import ofx.dbhpark.view.ScrollIndicatorView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MoreTab2Activity extends FragmentActivity {
    private IndicatorViewPager indicatorViewPager;
    private LvAdapter adapter;
    /**
     * Each reply row goes into at most one bucket by its visitors_state: pass holds "3", passing
     * holds "1" and refuse holds "2". Rows with any other state are kept only in all.
     */
    List<AppointMentBean.DataBean>pass=new ArrayList<>();
    List<AppointMentBean.DataBean>passing=new ArrayList<>();
    List<AppointMentBean.DataBean>refuse=new ArrayList<>();
    List<AppointMentBean.DataBean>all=new ArrayList<>();
    /**
     * now is the only list LvAdapter reads, so showing a different tab means clearing it, copying
     * in that tab's bucket and notifying the adapter.
     */
    List<AppointMentBean.DataBean>now=new ArrayList<>();
    /**
     * Index of the selected tab (0, 1 or 2). getView reads it to style rows, and item clicks send
     * it to the detail screen as state.
     */
    int lvPosition=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moretab2);

        ViewPager viewPager = (ViewPager) findViewById(R.id.moretab_viewPager);
        ScrollIndicatorView indicator = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
        float unSelectSize = 12;
        // The selected tab's text is 30% larger: 12 * 1.3 = 15.6.
        float selectSize = unSelectSize * 1.3f;
        final int selectColor = 0xffaf272b;
        final int unSelectColor = 0xff666666;

        indicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(selectColor, unSelectColor)
                .setSize(selectSize, unSelectSize));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        indicator.setScrollBar(new ColorBar(this, selectColor, 4));

        // A limit of 2 keeps all three pages alive at once, so every page's ListView stays bound
        // to the shared adapter.
        viewPager.setOffscreenPageLimit(2);

        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter());

        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                lvPosition=currentItem;
               // Tab index maps to buckets in the same order as MyAdapter's titles: 0 is pass, 1
               // is passing, 2 is refuse.
               if(currentItem==0){
                   now.clear();
                   now.addAll(pass);
                   Log.e("onIndicatorPageChange: ",currentItem+"");
               }
                if(currentItem==1){
                    now.clear();
                    now.addAll(passing);
                    Log.e("onIndicatorPageChange: ",currentItem+"");
                }
                if(currentItem==2){
                    now.clear();
                    now.addAll(refuse);
                    Log.e("onIndicatorPageChange: ",currentItem+"");
                }
                // All pages share this adapter, so one notify refreshes the visible list and the
                // off-screen ones.
                adapter.notifyDataSetChanged();
            }
        });

        // Assigned before initData starts the request whose callback notifies it.
        adapter=new LvAdapter();

        initData();
    }

    private void initData() {
        // This one timestamp is sent in the auth block and also folded into the signature, so both
        // carry the same value.
        long time = System.currentTimeMillis();
        OpenDoorBean openDoorBean = new OpenDoorBean();

        OpenDoorBean.AuthBean authBean = new OpenDoorBean.AuthBean();
        authBean.setCode("YOUR_APP_CODE");
        authBean.setKey("YOUR_API_KEY");
        authBean.setTimestamp(String.valueOf(time));
        // The signature is the MD5 of the code string, the key string and the timestamp digits,
        // joined in that order.
        String sign = MD5Util.encodeMD5("YOUR_APP_CODEYOUR_API_KEY" + String.valueOf(time));
        authBean.setSign(sign);
        openDoorBean.setUser_id( SPUtil.getString(this, "user_id"));

        openDoorBean.setAuth(authBean);
        RequsetUtil.requsetBypost(openDoorBean.toString(), "http://server.example/api/visitors/visitorsList", new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MoreTab2Activity.this, "网络不可用", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread, so the body is read here and all view work
                // is posted with runOnUiThread.
                String result = response.body().string();
                Log.e("onResponse: ", result);
                final AppointMentBean appointMentBean = DataPaser.json2Bean(result, AppointMentBean.class);
                // Status 0 is the success case. A null bean (an unparseable body) and any other
                // status both lead to the toast in the else branch.
                if(appointMentBean!=null&&appointMentBean.getStatus()==0){
                    all=appointMentBean.getData();
                    for (int x= 0;x<all.size();x++){
                        String visitors_state = all.get(x).getVisitors_state();
                        if("3".equals(visitors_state)){
                            pass.add(all.get(x));
                        }
                        if("2".equals(visitors_state)){
                            refuse.add(all.get(x));
                        }
                        if("1".equals(visitors_state)){
                            passing.add(all.get(x));
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Tab 0 is the starting tab, so the pass bucket is shown first.
                            now.clear();
                            now.addAll(pass);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null bean shows the network-unavailable text; otherwise the
                            // server's msg is shown.
                            Toast.makeText(MoreTab2Activity.this,appointMentBean==null?"网络不可用":appointMentBean.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
    /**
     * Row adapter shared by every page. The click handler reads now directly, so getItem and
     * getItemId are not relied on.
     */
    public class  LvAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return now.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view below is set on each call; otherwise a reused row
            // would keep another tab's text or style.
            if(convertView==null){
                convertView=View.inflate(MoreTab2Activity.this,R.layout.appoint_item,null);
            }
            TextView button= (TextView) convertView.findViewById(R.id.add);
            TextView company_name= (TextView) convertView.findViewById(R.id.company_name);
            TextView address= (TextView) convertView.findViewById(R.id.address);
            TextView time= (TextView) convertView.findViewById(R.id.time);
            company_name.setText(now.get(position).getCompany());
            address.setText(now.get(position).getCompany_address());
            // Pass rows show visitors_time with the red border; pending rows show authorise_time
            // in the same red style; refused rows show authorise_time with the gray border and
            // #666666 text.
            if(lvPosition==0){
                button.setBackgroundResource(R.drawable.textborder);
                button.setText("预约通过");
                time.setText(now.get(position).getVisitors_time());
                button.setTextColor(Color.parseColor("#af272b"));
            }
            if(lvPosition==1){
                button.setBackgroundResource(R.drawable.textborder);
                button.setText("正在审批");
                time.setText(now.get(position).getAuthorise_time());
                button.setTextColor(Color.parseColor("#af272b"));
            }
            if(lvPosition==2){
                button.setBackgroundResource(R.drawable.border_gray);
                button.setText("预约拒绝");
                time.setText(now.get(position).getAuthorise_time());
                button.setTextColor(Color.parseColor("#666666"));
            }

            return convertView;
        }
    }
    /**
     * Supplies the three tab headers and three pages. The pages hold identical list views and
     * differ only through now and lvPosition.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
        private String[] titles = {"已通过","待审核","已拒绝"};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(titles[position]);
            // Tab width is the measured text width times 1.3, plus 8dp, which leaves room for the
            // enlarged selected text. For example, 60px of text on a 2x screen gives 78 + 16 =
            // 94px.
            int witdh = getTextWidth(textView);
            int padding = DisplayUtil.dipToPix(getApplicationContext(), 8);
            textView.setWidth((int) (witdh * 1.3f) + padding);
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView=View.inflate(MoreTab2Activity.this,R.layout.appointment_list,null);
            }
            ListView lv= (ListView) convertView.findViewById(R.id.appointment_lv);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent(MoreTab2Activity.this,AppointMent_Detail.class);
                    // The detail screen receives the tab index as state and the row object as
                    // data. That putExtra call compiles only if DataBean is Serializable or
                    // Parcelable.
                    intent.putExtra("state",lvPosition);
                    intent.putExtra("data",now.get(position));
                    startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_UNCHANGED keeps the existing pages when the pager adapter is notified. List
            // content changes go through LvAdapter instead.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        /**
         * 测量TextView中文字的宽度，textView为空时返回0.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // left plus width equals bounds.right, so any offset before the first glyph is counted
            // in the width.
            int width = bounds.left + bounds.width();
            return width;

        }
    }


}

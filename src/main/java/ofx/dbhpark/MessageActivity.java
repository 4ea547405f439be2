/*
 * Shows a two-row inbox summary, one row for e-commerce (order) notices and one for system
 * notices, filled from a signed POST to the notice-list endpoint each time the screen resumes. The
 * raw JSON reply is kept in result and passed unparsed to MessageDetail when either row is tapped,
 * together with a name extra that MessageDetail uses to pick which list to show. Network callbacks
 * run off the main thread, so every view change is posted back through runOnUiThread.
 */
package ofx.dbhpark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import ofx.dbhpark.bean.MessageRequst;
import ofx.dbhpark.bean.NewMessageBean;
import ofx.dbhpark.util.MD5Util;
import ofx.dbhpark.util.RequsetUtil;
import ofx.dbhpark.util.SPUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Handles clicks for both summary rows itself; the back button has its own anonymous listener that
 * only finishes the activity.
 */
public class MessageActivity extends Activity implements View.OnClickListener {

    TextView shop_message_detail;
    TextView system_message_detail;
    TextView system_time;
    TextView shop_time;
    RelativeLayout shop_rl;
    RelativeLayout system_rl;
    /**
     * Raw JSON body of the latest notice-list reply; it is null until the first reply arrives, so
     * a row tapped before then passes a null result extra to MessageDetail.
     */
    private String result;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);
        shop_message_detail = (TextView) findViewById(R.id.shop_message_detail);
        system_message_detail = (TextView) findViewById(R.id.system_message_detail);
        system_time = (TextView) findViewById(R.id.system_time);
        shop_time = (TextView) findViewById(R.id.shop_time);
        shop_rl = (RelativeLayout) findViewById(R.id.shop_rl);//电商消息
        system_rl = (RelativeLayout) findViewById(R.id.system_rl);//系统消息
        shop_rl.setOnClickListener(this);
        system_rl.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // One clock reading is used for both the timestamp field and the sign, so the two always
        // agree.
        long time = System.currentTimeMillis();
        MessageRequst bean = new MessageRequst();
        MessageRequst.AuthBean authBean = new MessageRequst.AuthBean();
        authBean.setCode("YOUR_APP_CODE");
        authBean.setKey("YOUR_APP_KEY");
        authBean.setTimestamp(String.valueOf(time));
        // sign = MD5(code + key + timestamp)
        String sign = MD5Util.encodeMD5("YOUR_APP_CODEYOUR_APP_KEY" + String.valueOf(time));
        authBean.setSign(sign);
        bean.setAuth(authBean);
        bean.setZone_id("1");
        // An empty or missing user id is sent as SPUtil returns it; nothing here checks it.
        bean.setUser_id(SPUtil.getString(this, "user_id"));
        RequsetUtil.requsetBypost(bean.toString(), "http://api.example/api/information/newNoticeList", new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MessageActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is stored here for both parsing and the
                // later hand-off in onClick; it is written on the callback thread and read on the
                // main thread.
                result = response.body().string();
                Log.e("onResponse: ", result);
                // A null bean, such as from an unparsable reply, skips both branches and leaves
                // both rows showing what they showed before.
                final NewMessageBean messageBean = DataPaser.json2Bean(result, NewMessageBean.class);

                if (messageBean != null) {
                    // Only the first entry, index 0, is shown in the row; a null data object takes
                    // the else branch and shows the "no messages" text.
                    if (messageBean.getData() != null && messageBean.getData().getSystemNoticeList().size() > 0) {
                        //系统消息
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the text before the first space is shown, so a time such as
                                // "day clock" shows "day"; a time with no space is shown whole.
                                String[] split = messageBean.getData().getSystemNoticeList().get(0).getTime().split(" ");
                                system_time.setText(split[0]);
                                system_time.setVisibility(View.VISIBLE);
                                system_message_detail.setText(messageBean.getData().getSystemNoticeList().get(0).getContent());
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // INVISIBLE rather than GONE keeps the row's layout space, so the
                                // detail text does not shift when the time is hidden.
                                system_time.setVisibility(View.INVISIBLE);
                                system_message_detail.setText("暂无消息");
                            }
                        });
                    }
                    // Same handling as the system row, applied to the order notice list that backs
                    // the e-commerce row.
                    if (messageBean.getData() != null && messageBean.getData().getOrderNoticeList().size() > 0) {
                        //电商公告
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String[] split = messageBean.getData().getOrderNoticeList().get(0).getTime().split(" ");
                                shop_time.setText(split[0]);
                                shop_time.setVisibility(View.VISIBLE);
                                shop_message_detail.setText(messageBean.getData().getOrderNoticeList().get(0).getContent());
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shop_time.setVisibility(View.INVISIBLE);
                                shop_message_detail.setText("暂无消息");

                            }
                        });
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_rl:
                Intent shop = new Intent(this, MessageDetail.class);
                shop.putExtra("name", "电商消息");
                shop.putExtra("result", result);
                startActivity(shop);
                break;
            case R.id.system_rl:
                Intent system = new Intent(this, MessageDetail.class);
                system.putExtra("name", "系统消息");
                system.putExtra("result", result);
                startActivity(system);
                break;
            default:
                break;
        }
    }
}

/*
 * Lists either order (e-commerce) notices or system notices, chosen by the name extra, and lets
 * the user open one, delete one by long press, or delete all. It first shows the raw JSON passed
 * in by MessageActivity, then on each resume rebinds a new adapter through setAdapter and
 * refetches with reQuestAll; pull-to-refresh also calls reQuestAll. When started with type,
 * summary and title extras instead, type overrides name and narrows system notices by their type
 * field, and summary shows a one-time dialog. Deletions change the local list at once and send a
 * delNotice request whose reply is only logged.
 */
package ofx.dbhpark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ofx.dbhpark.bean.DeleteMes;
import ofx.dbhpark.bean.MessageRequst;
import ofx.dbhpark.bean.NewMessageBean;
import ofx.dbhpark.util.MD5Util;
import ofx.dbhpark.util.RequsetUtil;
import ofx.dbhpark.util.SPUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetail extends Activity {
    ListView lv;
    TextView name_top;
    TextView delete;
    /**
     * Holds one of the two exact strings "电商消息" or "系统消息", set from the extra or overridden in
     * onResume from type; setAdapter sends any other value to the system-list branch, and null
     * makes back open MainActivity.
     */
    private String name;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in setAdapter, which only runs from onResume, so the delete-all click relies on
     * onResume having run first.
     */
    private OrderAdapter orderAdapter;
    private SystemAdapter systemAdapter;
    /**
     * Backing lists read by the adapters on every call; onCreate and reQuestAll may swap in the
     * list objects from a parsed reply, and the adapters see the new list after
     * notifyDataSetChanged because they read the field each time.
     */
    List<NewMessageBean.DataBean.OrderNoticeListBean> orderNoticeListBeans = new ArrayList<>();
    List<NewMessageBean.DataBean.SystemNoticeListBean> systemNoticeListBeans = new ArrayList<>();
    private String summary;
    private String type;
    /**
     * Gates the summary dialog in onResume; any dialog action sets it false, so the dialog shows
     * again on later resumes only until the user presses a button in one.
     */
    boolean isFirst = true;
    /**
     * Starts as the JSON passed in the intent, then is overwritten by every reply, including
     * delete replies.
     */
    private String result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        name = getIntent().getStringExtra("name");
        result = getIntent().getStringExtra("result");

        // Fills the lists from the passed-in reply so the screen has data before the network
        // refresh started in onResume returns; an empty or null result leaves both lists empty.
        if (!TextUtils.isEmpty(result)) {
            NewMessageBean messageBean = DataPaser.json2Bean(result, NewMessageBean.class);
            orderNoticeListBeans.clear();
            systemNoticeListBeans.clear();
            if (messageBean != null && messageBean.getData() != null) {
                orderNoticeListBeans = messageBean.getData().getOrderNoticeList();
                systemNoticeListBeans = messageBean.getData().getSystemNoticeList();
            }
        }

        name_top = (TextView) findViewById(R.id.name);
        delete = (TextView) findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete-all sends id "0" with isAll "1"; the type argument is "2" for order
                // notices and "1" for system notices, matching the per-item deletes in setAdapter.
                // The local list is cleared without waiting for the reply.
                if ("电商消息".equals(name)) {
                    deleteMeg("0", "2", "1");
                    orderNoticeListBeans.clear();
                    orderAdapter.notifyDataSetChanged();


                } else if ("系统消息".equals(name)) {
                    deleteMeg("0", "1", "1");
                    systemNoticeListBeans.clear();
                    systemAdapter.notifyDataSetChanged();
                }

            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        lv = (ListView) findViewById(R.id.lv);
        lv.setVerticalScrollBarEnabled(false);

        name_top.setText(name);
        // Pull-to-refresh reuses reQuestAll, which turns the spinner off on every outcome.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reQuestAll();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null name means the screen was not opened from MessageActivity, so
                // MainActivity is started before finishing to give back a screen to land on.
                if (name == null) {
                    startActivity(new Intent(MessageDetail.this, MainActivity.class));
                }
                finish();
            }
        });

    }

    /**
     * Called on every onResume, so each resume installs a new adapter and new listeners; the
     * branch follows name, and any value other than "电商消息" gets the system list.
     */
    private void setAdapter() {
        if ("电商消息".equals(name)) {
            orderAdapter = new OrderAdapter();
            lv.setAdapter(orderAdapter);
            //电商删除消息
            lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(MessageDetail.this);
                    builder.setMessage("确认删除该条消息吗？");
                    builder.setTitle("提示");
                    builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            isFirst = false;
                            // The id must be read before remove, because remove shifts later items
                            // down and position would then name the next notice.
                            int orderId = orderNoticeListBeans.get(position).getId();
                            orderNoticeListBeans.remove(position);
                            orderAdapter.notifyDataSetChanged();
                            // Type "2" with isAll "2" asks the server to delete this one order
                            // notice by id.
                            deleteMeg(orderId + "", "2", "2");

                        }
                    });
                    builder.addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            // Cancel also clears isFirst, so the summary dialog will not show on
                            // later resumes.
                            isFirst = false;
                        }
                    });
                    builder.show();
                    return true;
                }
            });

            //电商列表
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(MessageDetail.this, MessageItemDetail.class);
                    // Extras are read from the current list at click time, so they follow whatever
                    // list reQuestAll last installed.
                    intent.putExtra("title", orderNoticeListBeans.get(position).getTitle());
                    intent.putExtra("type", "电商消息");
                    intent.putExtra("time", orderNoticeListBeans.get(position).getTime());
                    intent.putExtra("content", orderNoticeListBeans.get(position).getContent());
                    startActivity(intent);
                }
            });
        } else {

            systemAdapter = new SystemAdapter();
            lv.setAdapter(systemAdapter);
            //系统删除消息
            lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(MessageDetail.this);
                    builder.setMessage("确认删除该条消息吗？");
                    builder.setTitle("提示");
                    builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            isFirst = false;
                            int systemId = systemNoticeListBeans.get(position).getId();
                            systemNoticeListBeans.remove(position);
                            systemAdapter.notifyDataSetChanged();
                            // Type "1" with isAll "2" deletes this one system notice by id.
                            deleteMeg(systemId + "", "1", "2");

                        }
                    });
                    builder.addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            isFirst = false;
                        }
                    });
                    builder.show();
                    return true;
                }
            });

            //系统列表
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(MessageDetail.this, MessageItemDetail.class);
                    intent.putExtra("title", systemNoticeListBeans.get(position).getTitle());
                    // The notice's own type picks the label: "1", "2" and "3" each map to one
                    // label, and any other value sends no type extra.
                    String type = systemNoticeListBeans.get(position).getType();
                    if (type.equals("1")) {

                        intent.putExtra("type", "系统消息");
                    }
                    if (type.equals("2")) {

                        intent.putExtra("type", "公告消息");
                    }
                    if (type.equals("3")) {

                        intent.putExtra("type", "通知消息");
                    }
                    intent.putExtra("time", systemNoticeListBeans.get(position).getTime());
                    intent.putExtra("content", systemNoticeListBeans.get(position).getContent());
                    // Only system notices pass a picture URL on to MessageItemDetail.
                    intent.putExtra("pic", systemNoticeListBeans.get(position).getImgUrl());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        summary = getIntent().getStringExtra("summary");
        type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("3")) {
                name_top.setText("通知公告");
                name = "系统消息";
            }
            if (type.equals("2")) {
                name_top.setText("通知公告");
                name = "系统消息";
            }
            if (type.equals("1")) {

                name_top.setText("系统消息");
                name = "系统消息";
            }
            if (type.equals("4")) {
                name_top.setText("公告消息");
                name = "电商消息";
            }

        }
        setAdapter();

        // The summary extra is parsed as JSON and its Msg field shown; if parsing fails or Msg is
        // absent, JSONException skips the whole dialog and only the heading change remains.
        if (!TextUtils.isEmpty(summary) && isFirst) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            try {
                name_top.setText("系统消息");
                JSONObject object = new JSONObject(summary);
                String Msg = object.getString("Msg");
                builder.setMessage(Msg);
                builder.setTitle(getIntent().getStringExtra("title"));
                builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        isFirst = false;
                    }
                });
                builder.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Refetches on every resume, so returning from MessageItemDetail also reloads the list.
        reQuestAll();

    }

    /**
     * Builds the same signed auth as reQuestAll and posts it to delNotice. id is a notice id, or
     * "0" together with isAll "1" to delete all of one type; the reply is logged and stored in
     * result but not parsed, so the list on screen is not re-synced from it.
     */
    public void deleteMeg(String id, String type, String isAll) {

        long time = System.currentTimeMillis();
        DeleteMes bean = new DeleteMes();
        DeleteMes.AuthBean authBean = new DeleteMes.AuthBean();
        authBean.setCode("YOUR_APP_CODE");
        authBean.setKey("YOUR_APP_KEY");
        authBean.setTimestamp(String.valueOf(time));
        // sign = MD5(code + key + timestamp)
        String sign = MD5Util.encodeMD5("YOUR_APP_CODEYOUR_APP_KEY" + String.valueOf(time));
        authBean.setSign(sign);
        bean.setAuth(authBean);
        bean.setId(id);
        bean.setUserId(SPUtil.getString(this, "user_id"));
        bean.setIsAll(isAll);
        bean.setType(type);

        RequsetUtil.requsetBypost(bean.toString(), "http://api.example/api/information/delNotice", new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MessageDetail.this, "网络不可用", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Overwrites result with the delete reply, replacing the notice-list JSON that was
                // held there.
                result = response.body().string();
                Log.e("onResponse: ", result);
            }
        });


    }

    /**
     * Fetches the full notice list and, on the main thread, replaces the order list outright and
     * rebuilds the system list: the whole list when type is empty, otherwise only entries whose
     * type matches the filter. The refresh spinner is stopped on every path, whether success,
     * parse failure or network failure.
     */
    public void reQuestAll() {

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
        bean.setUser_id(SPUtil.getString(this, "user_id"));

        RequsetUtil.requsetBypost(bean.toString(), "http://api.example/api/information/newNoticeList", new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MessageDetail.this, "网络不可用", Toast.LENGTH_SHORT).show();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                result = response.body().string();
                Log.e("onResponse: ", result);
                final NewMessageBean messageBean = DataPaser.json2Bean(result, NewMessageBean.class);
                if (messageBean != null && messageBean.getData() != null) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing happens on the main thread right before the swap, so the
                            // adapters never read a half-built list during layout.
                            systemNoticeListBeans.clear();
                            orderNoticeListBeans.clear();
                            // The order list is replaced even on the system page; only the adapter
                            // for the active page is notified, because the other adapter is null.
                            orderNoticeListBeans = messageBean.getData().getOrderNoticeList();
                            if ("电商消息".equals(name)) {
                                orderAdapter.notifyDataSetChanged();
                            } else {
                                if (TextUtils.isEmpty(type)) {
                                    systemNoticeListBeans = messageBean.getData().getSystemNoticeList();
                                } else {
                                    Log.e("run: ", type);
                                    // For example, with type "2" and notices typed "1", "3", "2",
                                    // the "3" and "2" entries are kept; with type "1" only the "1"
                                    // entry is kept; any other type value keeps none.
                                    for (int x = 0; x < messageBean.getData().getSystemNoticeList().size(); x++) {
                                        if (type.equals("1")) {
                                            if ("1".equals(messageBean.getData().getSystemNoticeList().get(x).getType())) {
                                                systemNoticeListBeans.add(messageBean.getData().getSystemNoticeList().get(x));
                                            }
                                        } else if (type.equals("2") || type.equals("3")) {
                                            if ("2".equals(messageBean.getData().getSystemNoticeList().get(x).getType()) || "3".equals(messageBean.getData().getSystemNoticeList().get(x).getType())) {
                                                systemNoticeListBeans.add(messageBean.getData().getSystemNoticeList().get(x));
                                            }
                                        }
                                    }
                                }
                                systemAdapter.notifyDataSetChanged();
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null bean means the reply could not be parsed and shows the
                            // generic load-failed text; a bean with null data shows the server's
                            // own msg.
                            Toast.makeText(MessageDetail.this, messageBean != null ? messageBean.getMsg() : "加载失败", Toast.LENGTH_SHORT).show();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (name == null) {
            startActivity(new Intent(MessageDetail.this, MainActivity.class));
        }
        finish();
    }

    /**
     * getItem and getItemId return null and 0, so the list's id argument is always 0 and the
     * listeners in setAdapter read orderNoticeListBeans by position instead.
     */
    class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderNoticeListBeans.size();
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
            // Recycled row views are reused as given; only a null convertView inflates a new row.
            if (convertView == null) {
                convertView = View.inflate(MessageDetail.this, R.layout.lv_item, null);
            }
            TextView top = (TextView) convertView.findViewById(R.id.system);
            TextView system_time = (TextView) convertView.findViewById(R.id.system_time);
            TextView system_message_detail = (TextView) convertView.findViewById(R.id.system_message_detail);

            system_time.setText(orderNoticeListBeans.get(position).getTime());
            system_message_detail.setText(orderNoticeListBeans.get(position).getContent());
            top.setText(orderNoticeListBeans.get(position).getTitle());
            return convertView;
        }
    }

    /**
     * Uses the same row layout as OrderAdapter, bound to systemNoticeListBeans; getItem and
     * getItemId are likewise not used by the listeners.
     */
    class SystemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return systemNoticeListBeans.size();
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
            if (convertView == null) {
                convertView = View.inflate(MessageDetail.this, R.layout.lv_item, null);
            }
            TextView top = (TextView) convertView.findViewById(R.id.system);
            TextView system_time = (TextView) convertView.findViewById(R.id.system_time);
            TextView system_message_detail = (TextView) convertView.findViewById(R.id.system_message_detail);

            system_time.setText(systemNoticeListBeans.get(position).getTime());
            system_message_detail.setText(systemNoticeListBeans.get(position).getContent());
            top.setText(systemNoticeListBeans.get(position).getTitle());
            return convertView;
        }
    }
}

/*
 * Shows an access QR code for the user's chosen building and floor, and refreshes it every minute.
 * onCreate binds the views, fills the labels from SPUtil preferences and calls getQcode. getQcode
 * posts signed credentials to fetch the block list and SDK keys, stores the first block's name, id
 * and first floor, wires the building and floor pickers, and then posts messages to handler. The
 * handler builds a signed RequestQcodeBean from those preferences and sdkKeys, posts it, draws the
 * returned "data" string with createQRCode, and re-posts itself after 60 seconds. The preference
 * keys "building", "buildingID" and "floor" are the state shared between the pickers and the
 * handler, and onDestroy clears the handler queue so the loop ends.
 */
package ofx.dbhpark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import ofx.dbhpark.bean.FloorKeyBean;
import ofx.dbhpark.bean.OpenDoorBean;
import ofx.dbhpark.bean.RequestQcodeBean;
import ofx.dbhpark.util.MD5Util;
import ofx.dbhpark.util.RequsetUtil;
import ofx.dbhpark.util.SPUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyQcode extends Activity {
    LinearLayout building_ll;
    LinearLayout re_floor;
    TextView name_introduce;
    private String companyId;

    ImageView q_code;
    TextView introdution;
    TextView floor;
    TextView building;
    TextView msg;
    TextView name;
    /**
     * Block list from the getSdkKeys response, assigned on the UI thread in the success path; the
     * picker listeners index it with checkedIndex and the dialog's which.
     */
    private List<FloorKeyBean.DataBean.BlockListBean> floors;
    private FloorKeyBean floorKeyBean;
    /**
     * Position in floors of the selected building. The floor picker on re_floor reads floors at
     * this index, so it has to stay in step with the "building" preference; its initial 0 matches
     * getQcode storing block 0.
     */
    private int checkedIndex = 0;  //单选下标
    /**
     * Preselected row in the floor dialog, recomputed from the stored floor; an indexOf miss of -1
     * falls back to 0, and when the stored floor is empty it keeps its previous value.
     */
    private int checkedFloorIndex = 0;  //单选下标
    /**
     * SDK keys from getQcode, assigned before message 0 is first sent; the handler copies them
     * into every QR request.
     */
    ArrayList<String> sdkKeys;

    /**
     * Every message runs the same body because msg.what is never checked, so both what 0 (timer)
     * and what 1 (picker change) fetch a new code. Removing pending what 0 first keeps at most one
     * refresh scheduled. Example: a floor picked at t=30s drops the refresh due at t=60s, and
     * success schedules the next one for t=90s.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handler.removeMessages(0);
            // A message sent from a network callback can still arrive after the activity has been
            // destroyed; this returns before any request or view work in that case.
            if (isDestroyed()) {
                return;
            }
            // The sign is MD5 of code, key and this exact timestamp concatenated, and the same
            // time value goes into setTimestamp, so both must come from one reading of the clock.
            long time = System.currentTimeMillis();
            RequestQcodeBean bean = new RequestQcodeBean();
            RequestQcodeBean.AuthBean authBean = new RequestQcodeBean.AuthBean();
            authBean.setCode("YOUR_APP_CODE");
            authBean.setKey("YOUR_APP_KEY");
            authBean.setTimestamp(String.valueOf(time));
            String sign = MD5Util.encodeMD5("YOUR_APP_CODE" + "YOUR_APP_KEY" + time);
            authBean.setSign(sign);
            // Request fields come from preferences. buildingID was saved by getQcode or the
            // building picker as block_id + "", so block id 12 is stored as "12" and parsed back
            // to 12 here.
            bean.setLingLingId(SPUtil.getString(KeyQcode.this, "uid"));
            bean.setAuth(authBean);
            bean.setEffecNumber(4);
            bean.setEndTime(1);
            bean.setCompany_id(companyId);
            bean.setBlock_Id(Integer.parseInt(SPUtil.getString(KeyQcode.this, "buildingID")));
            bean.setStrKey("123456AA");
            String floor = SPUtil.getString(KeyQcode.this, "floor");
            // The floor is empty right after a building is picked, because the picker clears it.
            // In that case only a toast is shown and nothing is rescheduled, so refreshing pauses
            // until a floor is chosen and message 1 is sent.
            if (TextUtils.isEmpty(floor)) {
                Toast.makeText(KeyQcode.this, "请您先选择楼层", Toast.LENGTH_SHORT).show();
            } else {
                bean.setFloor(floor);
                bean.setSdkKeys(sdkKeys);
                Log.e("onClick: ", "" + bean.getBlock_Id());
                // The body is bean.toString(). okhttp runs these callbacks off the main thread, so
                // all view and Toast work below goes through runOnUiThread.
                RequsetUtil.requsetBypost(bean.toString(), "http://api.example/api/user/addOwnerQrCode", new okhttp3.Callback() {
                    private JSONObject objest;

                    @Override
                    public void onFailure(Call call, IOException
                            e) {
                        // On failure the refresh is rescheduled after 60000 ms, so a network
                        // outage does not end the loop.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(KeyQcode.this, "网络不可用", Toast.LENGTH_SHORT).show();
                                handler.sendEmptyMessageDelayed(0, 60000);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The QR content is the "data" string field of the reply. A JSONException
                        // is only printed and nothing is rescheduled, so a reply without that
                        // field stops the refresh loop.
                        String result = response.body().string();
                        Log.e("onResponse: ", "" + result.length());
                        try {
                            objest = new JSONObject(result);
                            String data = objest.getString("data");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The code is drawn as a 750x750 bitmap before the next
                                    // refresh is queued. Removing what 1 discards any queued
                                    // picker message, so a code that was just drawn is not
                                    // requested again at once.
                                    Bitmap qrCode = createQRCode(data, 750);
                                    q_code.setImageBitmap(qrCode);
                                    handler.sendEmptyMessageDelayed(0, 60000);
                                    handler.removeMessages(1);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.key_qcode);
        q_code = (ImageView) findViewById(R.id.q_code);
        introdution = (TextView) findViewById(R.id.introdution);
        floor = (TextView) findViewById(R.id.floor);
        building = (TextView) findViewById(R.id.building);
        msg = (TextView) findViewById(R.id.msg);
        name = (TextView) findViewById(R.id.name);
        re_floor = (LinearLayout) findViewById(R.id.re_floor);
        building_ll = (LinearLayout) findViewById(R.id.building_ll);
        // companyId comes from the launching intent and is sent by both getQcode and the handler's
        // QR request.
        companyId = getIntent().getStringExtra("companyId");
        // Labels show the preferences left by an earlier visit. When getQcode succeeds, it
        // overwrites those preferences with block 0 but updates only name, so these two labels
        // change again only through the pickers.
        floor.setText("楼层:" + SPUtil.getString(this, "floor") + "楼");
        building.setText("呼梯楼栋:" + SPUtil.getString(this, "building"));
        name.setText("" + SPUtil.getString(this, "building"));

        // The explanation dialog is inflated anew on each click, with the stored building name
        // filled in and its cancel view dismissing it.
        introdution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(KeyQcode.this);
                View view = View.inflate(KeyQcode.this, R.layout.dialog, null);
                name_introduce = (TextView) view.findViewById(R.id.name_introduce);
                name_introduce.setText("2、该二维码可用的门禁:" + SPUtil.getString(KeyQcode.this, "building"));
                TextView cancel = (TextView) view.findViewById(R.id.cancel);
                builder.setView(view);
                final AlertDialog dialog = builder.create();
                dialog.show();
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getQcode();
    }

    @Override
    protected void onDestroy() {
        // Drops every pending handler message, including the 60-second refresh, so the loop does
        // not keep firing for a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Fetches the block list and SDK keys with the same code/key/timestamp MD5 signing as the
     * handler, then sets up the pickers and starts the QR loop.
     */
    public void getQcode() {
        long time = System.currentTimeMillis();
        OpenDoorBean bean = new OpenDoorBean();
        OpenDoorBean.AuthBean authBean = new OpenDoorBean.AuthBean();
        authBean.setCode("YOUR_APP_CODE");
        authBean.setKey("YOUR_APP_KEY");
        authBean.setTimestamp(String.valueOf(time));
        String sign = MD5Util.encodeMD5("YOUR_APP_CODE" + "YOUR_APP_KEY" + time);
        authBean.setSign(sign);
        bean.setUser_id(SPUtil.getString(this, "user_id"));
        bean.setCompany_id(companyId);
        bean.setAuth(authBean);
        RequsetUtil.requsetBypost(bean.toString(), "http://api.example/dbh-manager/api/device/getSdkKeys", new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException
                    e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(KeyQcode.this, "网络不可用", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("onResponse: ", "" + result.length());
                // A null parse result is shown as a network error, and status 1 is treated as a
                // server error whose msg is displayed; any other status goes to the success path.
                floorKeyBean = DataPaser.json2Bean(result, FloorKeyBean.class);
                if (floorKeyBean == null || floorKeyBean.getStatus() == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            msg.setText(floorKeyBean == null ? "网络不可用" : floorKeyBean.getMsg());
                            msg.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The default selection is block 0 and its first floor, which needs
                            // that block to have at least one floor. The what 1 message queued
                            // here runs only after this runnable returns, by which time sdkKeys is
                            // set below. It also removes the what 0 sent at the end, so only one
                            // request goes out.
                            floors = floorKeyBean.getData().getBlockList();
                            if (floors.size() > 0) {
                                SPUtil.saveString(KeyQcode.this, "building", floors.get(0).getBlock_name());
                                SPUtil.saveString(KeyQcode.this, "buildingID", floors.get(0).getBlock_id() + "");
                                SPUtil.saveString(KeyQcode.this, "floor", floors.get(0).getFloors().get(0));
                                handler.sendEmptyMessage(1);
                                name.setText(floors.get(0).getBlock_name());
                            }
                            // The building picker rebuilds the name array on each click and
                            // preselects the stored building by name, falling back to row 0 when
                            // it is not in the list.
                            building_ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String[] buiding = new String[floors.size()];
                                    for (int x = 0; x < floors.size(); x++) {
                                        buiding[x] = floors.get(x).getBlock_name();
                                    }
                                    List<String> builings = Arrays.asList(buiding);
                                    checkedIndex = builings.indexOf(SPUtil.getString(KeyQcode.this, "building"));
                                    if (checkedIndex == -1) {
                                        checkedIndex = 0;
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(KeyQcode.this);
                                    builder.setSingleChoiceItems(buiding, checkedIndex, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Picking a building saves its name and id and clears
                                            // the floor, so the handler stops requesting until a
                                            // floor is chosen. The floor dialog for the same block
                                            // then opens straight away.
                                            building.setText("呼梯楼栋:" + buiding[which] + "楼");
                                            SPUtil.saveString(KeyQcode.this, "building", buiding[which]);
                                            SPUtil.saveString(KeyQcode.this, "buildingID", floors.get(which).getBlock_id() + "");
                                            SPUtil.saveString(KeyQcode.this, "floor", "");
                                            floor.setText("楼层:楼");
                                            checkedIndex = which;
                                            name.setText(buiding[which]);
                                            dialog.dismiss();
                                            if (floors.size() == 0) {

                                            } else {
                                                // The building name was saved just above, so this
                                                // check passes unless that block's name is empty.
                                                if (TextUtils.isEmpty(SPUtil.getString(KeyQcode.this, "building"))) {
                                                    Toast.makeText(KeyQcode.this, "请先选择楼栋", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // The floor was cleared just above, so this branch
                                                    // is skipped and checkedFloorIndex keeps whatever
                                                    // value it had before.
                                                    if (!TextUtils.isEmpty(SPUtil.getString(KeyQcode.this, "floor"))) {
                                                        checkedFloorIndex = floors.get(checkedIndex).getFloors().indexOf(SPUtil.getString(KeyQcode.this, "floor"));
                                                    }
                                                    if (checkedFloorIndex == -1) {
                                                        checkedFloorIndex = 0;
                                                    }
                                                    // Floor names of the block just picked; the inner
                                                    // which shadows the outer one and is the floor row.
                                                    final String[] items = floors.get(which).getFloors().toArray(new String[floors.get(which).getFloors().size()]);
                                                    AlertDialog.Builder floorBuilder = new AlertDialog.Builder(KeyQcode.this);
                                                    floorBuilder.setSingleChoiceItems(items, checkedFloorIndex, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            if (TextUtils.isEmpty(SPUtil.getString(KeyQcode.this, "building"))) {
                                                                Toast.makeText(KeyQcode.this, "请先选择楼栋", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                floor.setText("楼层:" + items[which] + "楼");
                                                                SPUtil.saveString(KeyQcode.this, "floor", items[which]);
                                                                dialog.dismiss();
                                                                // Message 1 asks the handler for a code for the
                                                                // newly stored floor at once, without waiting for
                                                                // the timer.
                                                                handler.sendEmptyMessage(1);
                                                            }


                                                        }
                                                    }).show();

                                                }
                                            }

                                        }
                                    }).show();//在按键响应事件中显示此对话框

                                }
                            });
                            // The floor picker for the block at checkedIndex, preselecting the
                            // stored floor when it is in that block's list.
                            re_floor.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (floors.size() == 0) {

                                    } else {
                                        if (TextUtils.isEmpty(SPUtil.getString(KeyQcode.this, "building"))) {
                                            Toast.makeText(KeyQcode.this, "请先选择楼栋", Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (!TextUtils.isEmpty(SPUtil.getString(KeyQcode.this, "floor"))) {
                                                checkedFloorIndex = floors.get(checkedIndex).getFloors().indexOf(SPUtil.getString(KeyQcode.this, "floor"));
                                            }
                                            if (checkedFloorIndex == -1) {
                                                checkedFloorIndex = 0;
                                            }
                                            // items is read from the same block that
                                            // checkedFloorIndex was computed against, so the
                                            // preselected row and the listed floors match.
                                            final String[] items = floors.get(checkedIndex).getFloors().toArray(new String[floors.get(checkedIndex).getFloors().size()]);
                                            AlertDialog.Builder floorBuilder = new AlertDialog.Builder(KeyQcode.this);
                                            floorBuilder.setSingleChoiceItems(items, checkedFloorIndex, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (TextUtils.isEmpty(SPUtil.getString(KeyQcode.this, "building"))) {
                                                        Toast.makeText(KeyQcode.this, "请先选择楼栋", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        floor.setText("楼层:" + items[which] + "楼");
                                                        SPUtil.saveString(KeyQcode.this, "floor", items[which]);
                                                        dialog.dismiss();
                                                        // Saving the floor and then sending message 1
                                                        // refreshes the code immediately with the new floor.
                                                        handler.sendEmptyMessage(1);
                                                    }


                                                }
                                            }).show();

                                        }
                                    }
                                }
                            });
                            // Hides any earlier error text and stores the SDK keys. The loop
                            // starts only when both the floor and the building preferences are
                            // non-empty.
                            msg.setVisibility(View.GONE);
                            sdkKeys = floorKeyBean.getData().getSdkKeys();
                            if (!TextUtils.isEmpty(SPUtil.getString(KeyQcode.this, "floor")) && !TextUtils.isEmpty(SPUtil.getString(KeyQcode.this, "building"))) {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Encodes str as UTF-8 into a square ARGB_8888 bitmap, with set modules black and unset
     * modules white. Pixels are filled row by row at y*width+x; for width 750, x=2, y=1 lands at
     * index 752. It returns null if encoding throws WriterException.
     */
    public static Bitmap createQRCode(String str, int widthAndHeight) {
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);
            int[] pixels = new int[widthAndHeight * widthAndHeight];
            for (int y = 0; y < widthAndHeight; y++) {
                for (int x = 0; x < widthAndHeight; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthAndHeight + x] = 0xff000000;
                    } else {
                        pixels[y * widthAndHeight + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}

/*
 * Merchant login screen. On Android 6 and later it first asks for storage and camera permissions.
 * The login button posts the phone number and an MD5-hashed password together with a signed auth
 * block. On success it saves the session flags and user id to preferences, shows a dialog listing
 * the account's stores, and sends the push device id with that user id. Picking a store saves its
 * id and opens MainActivity. The country button starts a picker whose result fills the dial code
 * label.
 */
package ofx.dbhpark;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ofx.dbhpark.bean.CommitDeviceID;
import ofx.dbhpark.bean.RequestBean;
import ofx.dbhpark.bean.ShopLoginBean;
import ofx.dbhpark.country.CountryActivity;
import ofx.dbhpark.util.MD5Util;
import ofx.dbhpark.util.RequsetUtil;
import ofx.dbhpark.util.SPUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class Bussiness_Login extends Activity implements View.OnClickListener {
    /**
     * Shows the dial code returned from CountryActivity in onActivityResult.
     */
    TextView block;
    EditText user_name;
    EditText psw;
    LinearLayout login;
    LinearLayout nologin;
    String uid;
    /**
     * Filled from the first store entry of a successful login. commitDeviceID sends it, so it must
     * be assigned before that call.
     */
    String userID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bussinss_login);
        findViewById(R.id.country).setOnClickListener(this);
        user_name = (EditText) findViewById(R.id.user_name);
        psw = (EditText) findViewById(R.id.psw);
        login = (LinearLayout) findViewById(R.id.login);
        nologin = (LinearLayout) findViewById(R.id.nologin);
        login.setOnClickListener(this);
        nologin.setOnClickListener(this);
        block = (TextView) findViewById(R.id.block);
        // Runtime permission checks exist only from API 23. Earlier versions grant permissions at
        // install time and skip this block.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                }
                // One prompt is raised whenever storage write is not granted, and the camera
                // permission is requested in the same prompt.
                requestPermissions(
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},1);

            } else {
                Log.i("wei", "onClick granted");

            }
        }}

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.country://国家
                Intent intent = new Intent(this, CountryActivity.class);
                // Request code 11 is passed, but onActivityResult checks only the result code, so
                // any child activity that returns RESULT_OK updates the label.
                startActivityForResult(intent, 11);

                break;
            case R.id.login:

                String user = user_name.getText().toString();
                String password = psw.getText().toString();
                // TextUtils.isEmpty rejects only null or "", so input made only of spaces still
                // goes to the server.
                if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(password)) {

                    putLogin(user, password);
                } else {
                    Toast.makeText(this, "请输入账号或密码", Toast.LENGTH_SHORT).show();
                }
                break;


            case R.id.nologin:
                // Opens the member login screen and finishes this one, so Back does not return
                // here.
                startActivity(new Intent(Bussiness_Login.this, LoginActivity.class));
                finish();
                break;
        }

    }

    private void putLogin(final String user, final String password) {
        // The same timestamp goes into the auth block and into the signature, so the sign matches
        // the timestamp sent with it.
        long time = System.currentTimeMillis();
        RequestBean bean = new RequestBean();
        RequestBean.AuthBean authBean = new RequestBean.AuthBean();
        authBean.setCode("DHB");
        authBean.setKey("YOUR_API_KEY");
        authBean.setTimestamp(String.valueOf(time));
        // The sign is the MD5 of the code, key and timestamp joined in that order. If the values
        // set above change and this string does not, the sign no longer matches them.
        String sign = MD5Util.encodeMD5("DHBYOUR_API_KEY" + String.valueOf(time));
        authBean.setSign(sign);
        bean.setAuth(authBean);
        bean.setPhone(user);
        // Only the MD5 hash of the password leaves the device, never the typed text.
        bean.setPasswd(MD5Util.encodeMD5(password));
        // Both callbacks move their UI work, toasts and the dialog, onto the main thread with
        // runOnUiThread.
        RequsetUtil.requsetBypost(bean.toString(),
                "http://api.park.example/api/store/login", new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Bussiness_Login.this, "网络不可用", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole body and closes it, so it can be called only
                        // once per response.
                        final String result = response.body().string();
                        Log.e("onResponse: ", result);
                        // json2Bean returns null instead of throwing on bad JSON. The UI code
                        // below turns that null into the "登录失败" (login failed) toast.
                        final ShopLoginBean loginBean = DataPaser.json2Bean(result, ShopLoginBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loginBean != null) {
                                    // Success is recognised only by the exact msg text "请求成功"
                                    // (request succeeded). Any other msg is shown to the user as
                                    // it is.
                                    if (loginBean.getMsg().equals("请求成功")) {
                                        final List<ShopLoginBean.DataBean> data = loginBean.getData();
                                        // An empty store list means the account is not a verified
                                        // merchant. The user is told to verify through member
                                        // login, and nothing is saved.
                                        if (data.size() == 0) {
                                            Toast.makeText(Bussiness_Login.this, "您还未验证商家，请会员登录验证", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(Bussiness_Login.this, "登录成功", Toast.LENGTH_SHORT).show();
                                            userID = loginBean.getData().get(0).getUserid() + "";
                                            SPUtil.saveString(Bussiness_Login.this, "username", user);
                                            // The saved password is blanked, and the two "yes"
                                            // flags mark a merchant session in preferences.
                                            SPUtil.saveString(Bussiness_Login.this, "pass", "");
                                            SPUtil.saveString(Bussiness_Login.this, "islogin", "yes");
                                            SPUtil.saveString(Bussiness_Login.this, "isShopLogin", "yes");
                                            SPUtil.saveString(Bussiness_Login.this, "user_id", userID);
                                            ArrayList<String> arrayList = new ArrayList<>();
                                            arrayList.clear();
                                            // Names are added in the same order as data, so the
                                            // dialog index maps straight back to data. For
                                            // example, choosing the second entry reads
                                            // data.get(1).
                                            for (int x = 0; x < data.size(); x++) {

                                                arrayList.add(data.get(x).getStore_name());

                                            }
                                            QMUIDialog.CheckableDialogBuilder qmuiDialog=new QMUIDialog.CheckableDialogBuilder(Bussiness_Login.this);

                                            qmuiDialog.addItems(arrayList.toArray(new String[arrayList.size()]), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(Bussiness_Login.this, MainActivity.class);
                                                    startActivity(intent);
                                                    // The chosen store's id is saved as a string under
                                                    // "shop_id", and then this screen finishes.
                                                    int store_id = data.get(which).getStore_id();
                                                    SPUtil.saveString(Bussiness_Login.this, "shop_id", store_id + "");

                                                    finish();
                                                }
                                            });


                                            qmuiDialog.setTitle("请选择您要进入的店铺");
                                            qmuiDialog.show();
                                            // Runs as soon as the dialog is shown, whatever store
                                            // is chosen and even if the dialog is dismissed,
                                            // because userID is already set.
                                            commitDeviceID();
                                        }
                                    } else {
                                        Toast.makeText(Bussiness_Login.this, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(Bussiness_Login.this, "登录失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Reads the dial code from the "countryNumber" extra. The concatenation shows a
            // missing value as "null".
            block.setText(data.getExtras().getString("countryNumber") + "");
        }
    }

    /**
     * 账号触发绑定设备的请求
     */
    public void commitDeviceID() {
        // Takes the device id from the push service that App initialised and sends it in the
        // company_id field together with the logged-in user id.
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        long time = System.currentTimeMillis();
        CommitDeviceID bean = new CommitDeviceID();
        CommitDeviceID.AuthBean authBean = new CommitDeviceID.AuthBean();
        authBean.setCode("DHB");
        authBean.setKey("YOUR_API_KEY");
        authBean.setTimestamp(String.valueOf(time));
        String sign = MD5Util.encodeMD5("DHBYOUR_API_KEY" + String.valueOf(time));
        authBean.setSign(sign);
        bean.setAuth(authBean);
        bean.setCompany_id(deviceId);
        bean.setUser_id(userID);
        Log.e("onClick: ", bean.toString());
        // Failures are ignored and the response is closed unread, so this request gives no
        // feedback either way.
        RequsetUtil.requsetBypost(bean.toString(), "http://api.park.example/api/user/updateUserTargetId", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }
}

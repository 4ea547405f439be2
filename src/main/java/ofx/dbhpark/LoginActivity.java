/*
 * Shows the login screen, or jumps straight to MainActivity when the stored "islogin" flag equals
 * "yes". Login sends the phone number and an MD5 of the password in a signed POST. The OkHttp
 * callback runs off the UI thread, so it switches to the UI thread to save user_id, uid, the login
 * flag and the certification flags through SPUtil before opening MainActivity. After a successful
 * login, commitDeviceID reports the push device id together with userID, so it needs userID to be
 * set first. Stored username and password refill the fields, and a country picker's result fills
 * the block text.
 */
package ofx.dbhpark;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.io.IOException;

import ofx.dbhpark.bean.CommitDeviceID;
import ofx.dbhpark.bean.LoginBean;
import ofx.dbhpark.bean.RequestBean;
import ofx.dbhpark.country.CountryActivity;
import ofx.dbhpark.util.MD5Util;
import ofx.dbhpark.util.RequsetUtil;
import ofx.dbhpark.util.SPUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LoginActivity extends Activity implements View.OnClickListener {

    EditText user_name;
    TextView block;
    EditText psw;
    ImageView logo;
    LinearLayout login, nologin;
    /**
     * Both uid and userID are set only in the successful-login branch of putLogin; commitDeviceID
     * reads userID, so it must run after that assignment.
     */
    private String uid;
    private String userID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        String islogin = SPUtil.getString(this, "islogin");
        // finish() does not return from onCreate, so the view setup below still runs after
        // MainActivity is started.
        if (!TextUtils.isEmpty(islogin)) {
            if (islogin.equals("yes")) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
        findViewById(R.id.country).setOnClickListener(this);
        findViewById(R.id.register_now).setOnClickListener(this);
        findViewById(R.id.forget).setOnClickListener(this);
        user_name = (EditText) findViewById(R.id.user_name);
        block = (TextView) findViewById(R.id.block);
        psw = (EditText) findViewById(R.id.psw);
        logo = (ImageView) findViewById(R.id.logo);
        login = (LinearLayout) findViewById(R.id.login);
        nologin = (LinearLayout) findViewById(R.id.nologin);
        login.setOnClickListener(this);
        nologin.setOnClickListener(this);
        String username = SPUtil.getString(this, "username");
        String pass = SPUtil.getString(this, "pass");
        user_name.setText(username);
        psw.setText(pass);
        // Runtime permissions apply from API 23 on; when write storage is not granted, storage and
        // camera are requested under request code 1, and the early return only skips the rest of
        // onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //校验是否已具有存储写入权限
            int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                }
                requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        1);
                return;
            } else {
                Log.i("wei", "onClick granted");
            }

        }


    }

    public void commitDeviceID(){
        //用来获取离线推送设备的id，在发送后台配置发送
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        // The same millisecond timestamp goes into both the auth timestamp and the signed string,
        // so the receiver can rebuild the sign; for time 42 the hashed text is "DHB" + key + "42".
        long time = System.currentTimeMillis();
        CommitDeviceID bean = new CommitDeviceID();
        CommitDeviceID.AuthBean auth = new CommitDeviceID.AuthBean();
        auth.setCode("DHB");
        auth.setKey("YOUR_APP_KEY");
        auth.setTimestamp(String.valueOf(time));
        String sign = MD5Util.encodeMD5("DHB" + "YOUR_APP_KEY" + time);
        auth.setSign(sign);
        bean.setAuth(auth);
        // The company_id field carries the push device id here.
        bean.setCompany_id(deviceId);
        bean.setUser_id(userID);
        // The failure case is ignored and a response is only closed, which releases its
        // connection; nothing from the reply is read.
        RequsetUtil.requsetBypost(bean.toString(), "http://park.example/api/user/updateUserTargetId", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This repeats on every return to the foreground, so values saved while another screen was
        // open show up here. After a successful login "pass" is stored as empty, so only the phone
        // number comes back.
        String username = SPUtil.getString(this, "username");
        String pass = SPUtil.getString(this, "pass");
        user_name.setText(username);
        psw.setText(pass);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.country:
                // Request code 11 is passed, but onActivityResult does not check it and acts on
                // any RESULT_OK.
                startActivityForResult(new Intent(this, CountryActivity.class), 11);
                break;
            case R.id.forget:
                startActivity(new Intent(LoginActivity.this, ForgetPassword.class));
                break;
            case R.id.register_now:
                startActivity(new Intent(LoginActivity.this, RegistActivity.class));
                break;
            case R.id.login:
                String user = user_name.getText().toString();
                String password = psw.getText().toString();
                // Both fields must be non-empty before a request is sent; otherwise a toast asks
                // for the account or password.
                if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(password)) {
                    putLogin(user, password);
                } else {
                    Toast.makeText(LoginActivity.this, "请输入账号或密码", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.nologin:
                // This screen is finished, so Back from Bussiness_Login does not return here.
                startActivity(new Intent(LoginActivity.this, Bussiness_Login.class));
                finish();
                break;
            default:
                break;
        }
    }

    private void putLogin(final String user, final String password) {
        // The auth block is built the same way as in commitDeviceID: code, key, timestamp and the
        // MD5 of their concatenation.
        long time = System.currentTimeMillis();
        RequestBean bean = new RequestBean();
        RequestBean.AuthBean auth = new RequestBean.AuthBean();
        auth.setCode("DHB");
        auth.setKey("YOUR_APP_KEY");
        auth.setTimestamp(String.valueOf(time));
        String sign = MD5Util.encodeMD5("DHB" + "YOUR_APP_KEY" + time);
        auth.setSign(sign);
        bean.setAuth(auth);
        bean.setPhone(user);
        // The bean carries only the MD5 of the password, never the typed text.
        bean.setPasswd(MD5Util.encodeMD5(password));


        RequsetUtil.requsetBypost(bean.toString(), "http://park.example/api/user/login", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls onFailure on a background thread, and a Toast must be shown from
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the network thread, because it can be consumed only
                // once and must not be read from the UI thread.
                final String result = response.body().string();
                Log.e("onResponse: ", result);
                // A null bean is handled below as a login failure with a generic toast.
                final LoginBean loginBean = DataPaser.json2Bean(result, LoginBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loginBean != null) {
                            // Success is decided by the message text alone ("request succeeded");
                            // any other message is shown to the user as it is.
                            if (loginBean.getMsg().equals("请求成功")) {
                                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                SPUtil.saveString(LoginActivity.this, "username", user);
                                SPUtil.saveString(LoginActivity.this, "pass", "");

                                // Appending "" turns the user id into a String whatever its type
                                // in LoginBean.
                                userID = loginBean.getData().getUser_id() + "";
                                uid = loginBean.getData().getUid();
                                int auth_state = loginBean.getData().getAuth_state();//0 未认证 1 已认证
                                SPUtil.saveString(LoginActivity.this, "user_id", userID);
                                SPUtil.saveString(LoginActivity.this, "uid", uid);
                                SPUtil.saveString(LoginActivity.this, "islogin", "yes");
                                // finish() only marks the activity to close, so commitDeviceID,
                                // the flag writes and startActivity below still run within this
                                // Runnable.
                                finish();
                                commitDeviceID();

                                // An auth_state of 1 stores "Y" and "true". Any other value,
                                // including 0, stores "N" and an empty string.
                                if (auth_state == 1) {
                                    SPUtil.saveString(LoginActivity.this, "isCertify", "Y");
                                    SPUtil.saveString(LoginActivity.this, "isCommitName", "true");
                                } else {
                                    SPUtil.saveString(LoginActivity.this, "isCertify", "N");
                                    SPUtil.saveString(LoginActivity.this, "isCommitName", "");
                                }
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            } else {
                                Toast.makeText(LoginActivity.this, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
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
            // Any RESULT_OK result is used, whatever the request code. Appending "" makes a
            // missing "countryNumber" extra appear as the text null.
            block.setText(data.getExtras().getString("countryNumber") + "");
        }
    }
}

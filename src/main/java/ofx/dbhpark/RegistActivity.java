/*
 * Registers a phone-number account in two server steps. Tapping ctv_verify posts a signed request
 * to the send endpoint, keeps the returned code in the field code, sets index to 1 and starts a
 * 60-second TimeCount that keeps the button disabled. Tapping regist checks the typed code against
 * that stored value and, on a match, posts to handler, which validates phone and password and
 * posts the signed register request. A successful register saves username, pass and user_id
 * through SPUtil and opens PersonalActivity. Network callbacks run off the UI thread and switch
 * back with runOnUiThread before touching views.
 */
package ofx.dbhpark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import ofx.dbhpark.bean.RegistBean;
import ofx.dbhpark.bean.RequestBean;
import ofx.dbhpark.bean.VerifyBean;
import ofx.dbhpark.country.CountryActivity;
import ofx.dbhpark.util.MD5Util;
import ofx.dbhpark.util.RequsetUtil;
import ofx.dbhpark.util.SPUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 注册
 */
public class RegistActivity extends Activity implements View.OnClickListener {

    TextView ctv_verify, block;
    EditText regis_putphone, et_verification_code, psw;
    LinearLayout regist;
    String user_phone, verification_code, pwd;
    /**
     * Countdown for the resend button; null until the first code request, which onDestroy checks
     * before cancelling.
     */
    TimeCount time;
    /**
     * 1 once a code has been requested for the phone held in user_phone; 0 means regist must first
     * ask for a code.
     */
    int index = 0;
    /**
     * Code returned by the send request; it stays null until a successful response, so before then
     * no typed code can match.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ctv_verify = findViewById(R.id.ctv_verify);
        regis_putphone = findViewById(R.id.user_name);
        block = findViewById(R.id.block);
        et_verification_code = findViewById(R.id.yanzhengma);
        regist = findViewById(R.id.regist);
        psw = findViewById(R.id.psw);
        regis_putphone = findViewById(R.id.user_name);
        ctv_verify.setOnClickListener(this);
        regist.setOnClickListener(this);
        findViewById(R.id.country).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.country:
                // Request code 11; the chosen countryNumber is shown in block by onActivityResult.
                startActivityForResult(new Intent(this, CountryActivity.class), 11);
                break;
            case R.id.ctv_verify:
                user_phone = regis_putphone.getText().toString();
                if (!TextUtils.isEmpty(user_phone)) {

                    // The same millisecond value goes into timestamp and into the signed string,
                    // so the sign matches the timestamp sent.
                    long time = System.currentTimeMillis();

                    VerifyBean verifyBean = new VerifyBean();
                    VerifyBean.AuthBean authBean = new VerifyBean.AuthBean();
                    authBean.setCode("DHB");
                    authBean.setKey("AUTH_KEY_PLACEHOLDER");
                    authBean.setTimestamp(String.valueOf(time));

                    // sign is the MD5 of the fixed code and key strings joined with the timestamp
                    // digits.
                    String sign = MD5Util.encodeMD5("DHBAUTH_KEY_PLACEHOLDER" + String.valueOf(time));
                    authBean.setSign(sign);
                    verifyBean.setAuth(authBean);
                    verifyBean.setPhone(user_phone);
                    Log.e("onClick: ", verifyBean.toString());
                    RequsetUtil.requsetBypost(verifyBean.toString(), "http://api.example/dbh-manager/api/sendMsg/send", new okhttp3.Callback() {
                        // Set on the OkHttp thread in onResponse and read in the posted Runnable;
                        // it stays null if the body is not valid JSON, which shows the
                        // send-failure toast.
                        private JSONObject objest;

                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // cancel alone does not call onFinish, so onFinish is called
                                    // by hand to re-enable ctv_verify and show the retry text
                                    // after a network failure.
                                    RegistActivity.this.time.cancel();
                                    RegistActivity.this.time.onFinish();
                                    Toast.makeText(RegistActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            String json = response.body().string();
                            Log.e("onResponse: ", json);
                            try {
                                objest = new JSONObject(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            RegistActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (objest != null) {
                                            // Success is recognised only by the exact msg text;
                                            // data.code is kept for the local comparison in the
                                            // regist branch.
                                            if (objest.getString("msg").equals("请求成功")) {
                                                Toast.makeText(RegistActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                                JSONObject jsonObject = objest.getJSONObject("data");
                                                code = jsonObject.getString("code");
                                                Log.e("run: ", code + "");
                                            } else {
                                                Toast.makeText(RegistActivity.this, objest.getString("msg"), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(RegistActivity.this, "发送失败", Toast.LENGTH_SHORT).show();

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                            });
                        }
                    });
                    // These run right after the request is queued, not after it succeeds, so the
                    // button stays locked for the full countdown even when the server answers with
                    // an error message.
                    index = 1;
                    // 60000 ms in total with 1000 ms ticks gives about sixty onTick calls before
                    // onFinish.
                    this.time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                    this.time.start();
                    ctv_verify.setClickable(false);
                } else {
                    Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.regist:
                // Editing the phone after requesting a code clears index, e.g. requesting for one
                // number and then changing a digit asks for a new code.
                if (!regis_putphone.getText().toString().equals(user_phone)) {
                    index = 0;
                }
                verification_code = et_verification_code.getText().toString();
                if (index == 0) {
                    Toast.makeText(this, "请获取验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(verification_code)) {
                    // The typed code is compared with the server-returned code on the device; a
                    // match posts message 1 to handler, which ignores msg.what and runs
                    // registration.
                    if (verification_code.equals(code)) {
                        handler.sendEmptyMessage(1);

                    } else {
                        Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;

        }
    }

    /**
     * Drives the resend button: each tick shows the whole seconds left and finishing makes it
     * clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        @SuppressLint({"ResourceAsColor", "NewApi"})
        public void onFinish() {// 计时完毕时触发
            ctv_verify.setClickable(true);
            ctv_verify.setText("重新获取");
        }

        @Override
        @SuppressLint("ResourceAsColor")
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, e.g. 59987 ms shows "59秒".
            ctv_verify.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views directly; it
     * reads phone and password again at send time rather than reusing the values from the code
     * step.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            user_phone = regis_putphone.getText().toString();
            pwd = psw.getText().toString();
            if ("".equals(user_phone) || user_phone == null) {
                Toast.makeText(RegistActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                if ("".equals(pwd) || pwd == null) {
                    Toast.makeText(RegistActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Passwords shorter than six characters, e.g. "12345", stop here before any
                    // request is made.
                    if (pwd.length() < 6) {
                        Toast.makeText(RegistActivity.this, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    long time = System.currentTimeMillis();
                    RegistBean bean = new RegistBean();
                    RequestBean.AuthBean authBean = new RequestBean.AuthBean();
                    authBean.setCode("DHB");
                    authBean.setKey("AUTH_KEY_PLACEHOLDER");
                    authBean.setTimestamp(String.valueOf(time));

                    // Same signing scheme as the code request: MD5 of the fixed strings plus the
                    // timestamp sent alongside.
                    String sign = MD5Util.encodeMD5("DHBAUTH_KEY_PLACEHOLDER" + String.valueOf(time));
                    authBean.setSign(sign);
                    bean.setAuth(authBean);
                    bean.setPhone(user_phone);
                    // Only the MD5 of the password is sent, never the typed text.
                    bean.setPasswd(MD5Util.encodeMD5(pwd));
                    RequsetUtil.requsetBypost(bean.toString(), "http://api.example/api/user/register", new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(RegistActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }


                        // Filled on the OkHttp thread and read on the UI thread; null after a body
                        // that is not valid JSON, which shows the register-failure toast.
                        private JSONObject objest;

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String json = response.body().string();
                            Log.e("onResponse: ", json);
                            try {
                                objest = new JSONObject(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            RegistActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (objest != null) {
                                            if (objest.getString("msg").equals("请求成功")) {
                                                Toast.makeText(RegistActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                                                // The toast and username are saved first; if data or
                                                // user_id is missing, getJSONObject or getString
                                                // throws JSONException, which is caught and logged,
                                                // so no user_id is saved and PersonalActivity is not
                                                // opened.
                                                SPUtil.saveString(RegistActivity.this, "username", user_phone);
                                                SPUtil.saveString(RegistActivity.this, "pass", "");
                                                String userID = objest.getJSONObject("data").getString("user_id");

                                                SPUtil.saveString(RegistActivity.this, "user_id", userID);
                                                startActivity(new Intent(RegistActivity.this, PersonalActivity.class));

                                                finish();
                                            } else {
                                                Toast.makeText(RegistActivity.this, objest.getString("msg"), Toast.LENGTH_SHORT).show();

                                            }
                                        } else {
                                            Toast.makeText(RegistActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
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
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep updating ctv_verify after the activity
        // is gone.
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result sets block from the countryNumber extra; request 11 is the only one
        // started here.
        if (resultCode == RESULT_OK) {
            block.setText("" + data.getExtras().getString("countryNumber"));
        }
    }


}

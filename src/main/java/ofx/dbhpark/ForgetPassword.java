/*
 * Runs a password-recovery screen that checks a phone number by SMS before opening NewPassWord.
 * Tapping ctv_verify posts a signed request to send a code, and the JSON reply stores the server's
 * code in the code field on the UI thread. At the same moment a 60-second TimeCount disables the
 * button and shows the seconds left. Tapping forget_next passes only if a code was requested for
 * the phone now in the field (index is 1) and the typed code equals the stored one. The country
 * picker opened with request code 11 writes its result into block.
 */
package ofx.dbhpark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import ofx.dbhpark.bean.VerifyBean;
import ofx.dbhpark.country.CountryActivity;
import ofx.dbhpark.util.MD5Util;
import ofx.dbhpark.util.RequsetUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends Activity implements View.OnClickListener {
    EditText user_name;
    EditText yanzhengma;
    TextView ctv_verify;
    LinearLayout forget_next;
    String verification_code;
    /**
     * Phone number the last code was requested for; forget_next compares the field against it to
     * detect an edit.
     */
    String user_phone;
    /**
     * Stays null until a successful send response arrives, so any earlier comparison in
     * forget_next fails.
     */
    String code;
    TimeCount time;
    /**
     * 0 means no code has been requested for the current phone, and 1 means a request was sent.
     * forget_next resets it to 0 when the phone field changes.
     */
    int index=0;
    TextView block;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        user_name = (EditText) findViewById(R.id.user_name);
        yanzhengma = (EditText) findViewById(R.id.yanzhengma);
        ctv_verify = (TextView) findViewById(R.id.ctv_verify);
        forget_next = (LinearLayout) findViewById(R.id.forget_next);
        ctv_verify.setOnClickListener(this);
        forget_next.setOnClickListener(this);
        block = (TextView) findViewById(R.id.block);
        findViewById(R.id.country).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.country:
                startActivityForResult(new Intent(this, CountryActivity.class), 11);
                break;
            case R.id.ctv_verify:
                user_phone = user_name.getText().toString().trim();
                if (!TextUtils.isEmpty(user_phone)) {
                    // One timestamp is both sent and hashed into the sign, so the two must come
                    // from this single value.
                    long time=System.currentTimeMillis();
                    VerifyBean bean=new VerifyBean();
                    VerifyBean.AuthBean authBean=new VerifyBean.AuthBean();
                    authBean.setCode("DHB");
                    authBean.setKey("YOUR_API_KEY");
                    authBean.setTimestamp(String.valueOf(time));
                    // Sign is the MD5 of the code, the key and the timestamp concatenated in that
                    // order.
                    String sign= MD5Util.encodeMD5("DHBYOUR_API_KEY"+String.valueOf(time));
                    authBean.setSign(sign);
                    bean.setAuth(authBean);
                    bean.setPhone(user_phone);
                    // OkHttp runs this Callback on a background thread, so every widget or toast
                    // update below is posted through runOnUiThread.
                    RequsetUtil.requsetBypost(bean.toString(),"http://api.server.example/dbh-manager/api/sendMsg/send", new Callback() {
                        private JSONObject objest;

                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // cancel() stops the ticks without calling onFinish, so
                                    // onFinish is called by hand to make the button clickable
                                    // again and show the retry label.
                                    ForgetPassword.this.time.cancel();
                                    ForgetPassword.this.time.onFinish();
                                    Toast.makeText(ForgetPassword.this, "网络不可用", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // If the body is not valid JSON, objest stays null and the UI branch
                            // shows the send-failed toast.
                            String result = response.body().string();
                            try {
                                objest = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (objest != null) {

                                            // Success is judged only by msg matching this exact
                                            // text. Otherwise the server's msg is shown and code
                                            // keeps its previous value.
                                            if (objest.getString("msg").equals("请求成功")) {
                                                Toast.makeText(ForgetPassword.this, "发送成功", Toast.LENGTH_SHORT).show();

                                                code = objest.getJSONObject("data").getString("code");
                                            } else {
                                                Toast.makeText(ForgetPassword.this, objest.getString("msg"), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(ForgetPassword.this, "发送失败", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    // These steps run as soon as the request is queued, before any reply, so the
                    // countdown starts even if the send later fails.
                    index=1;
                    this.time = new TimeCount(60000, 1000);
                    this.time.start();
                    ctv_verify.setClickable(false);
                } else {
                    Toast.makeText(ForgetPassword.this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.forget_next:
                // If the user edited the number after requesting a code, index drops to 0 and a
                // new code must be requested before continuing.
                if (!user_name.getText().toString().trim().equals(user_phone)) {
                    index = 0;
                }
                user_phone = user_name.getText().toString();
                verification_code = yanzhengma.getText().toString();
                if (index==0){
                    Toast.makeText(this, "请获取验证码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!TextUtils.isEmpty(verification_code)) {
                    // code is null when no successful reply came, and equals(null) returns false,
                    // so that case gets the wrong-code toast.
                    if (verification_code.equals(code)){
                        Intent intent = new Intent(ForgetPassword.this,NewPassWord.class);
                        // The extra key is spelled "moblie"; NewPassWord must read it under that
                        // exact key.
                        intent.putExtra("moblie", user_phone);
                        startActivity(intent);
                        ForgetPassword.this.finish();
                    } else {
                        Toast.makeText(ForgetPassword.this, "验证码错误", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(ForgetPassword.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Countdown that drives ctv_verify's label; onTick and onFinish run on the thread that started
     * it, here the UI thread.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint({"ResourceAsColor", "NewApi"})
        @Override
        public void onFinish() {//计时完毕时触发
            ctv_verify.setClickable(true);
            ctv_verify.setText("重新获取");
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so 45300 ms remaining shows as 45.
            ctv_verify.setText(millisUntilFinished / 1000 + "秒");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // time is null if ctv_verify was never tapped, and cancelling stops ticks from writing to
        // views after the activity is gone.
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return updates block; appending "" turns a missing countryNumber into
        // the text "null".
        if (resultCode==RESULT_OK){
            block.setText(data.getExtras().getString("countryNumber")+"");
        }
    }
}

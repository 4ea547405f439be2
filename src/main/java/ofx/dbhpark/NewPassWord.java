/*
 * Sets a new password. The user enters it twice, and a match sends an MD5-hashed copy to the
 * server's update endpoint. The request goes under the phone number passed in the moblie extra, or
 * the saved username when that extra is empty. Success is recognised by an exact msg string in the
 * JSON reply. On success the stored password is cleared, the username is updated when a phone was
 * passed, and the screen closes. Any other reply shows its msg.
 */
package ofx.dbhpark;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import ofx.dbhpark.bean.RequestBean;
import ofx.dbhpark.util.MD5Util;
import ofx.dbhpark.util.RequsetUtil;
import ofx.dbhpark.util.SPUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPassWord extends Activity implements View.OnClickListener {

  LinearLayout forget_next;
    EditText psw,psw2;
    String pass,pass2;
    TextView title_text;
    /**
     * Phone number supplied by the caller; when empty, the saved username is sent as the phone.
     */
    private String moblie;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_password);
        psw = (EditText) findViewById(R.id.psw);
        psw2 = (EditText) findViewById(R.id.psw2);
        title_text = (TextView) findViewById(R.id.title_text);
        String name = getIntent().getStringExtra("name");
        Log.e("onCreate: ", "" + name);
        // A non-empty name extra replaces the layout's title text.
        if (!TextUtils.isEmpty(name)) {

            title_text.setText(name);
        }
        forget_next = (LinearLayout) findViewById(R.id.forget_next);
        findViewById(R.id.btn_back).setOnClickListener(this);
        forget_next.setOnClickListener(this);
        moblie = getIntent().getStringExtra("moblie");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.forget_next:
                pass = psw.getText().toString();
                pass2 = psw2.getText().toString();
                // Only equality is checked, so two empty fields count as a match and are sent.
                if (pass.equals(pass2)) {
                    long time = System.currentTimeMillis();
                    RequestBean requestBean = new RequestBean();
                    RequestBean.AuthBean authBean = new RequestBean.AuthBean();
                    // The auth block uses the same scheme as other requests: code, key, the
                    // current timestamp, and an MD5 signature over code, key and timestamp.
                    authBean.setCode("YOUR_APP_CODE");
                    authBean.setKey("YOUR_API_KEY");
                    authBean.setTimestamp(String.valueOf(time));
                    String sign = MD5Util.encodeMD5("YOUR_APP_CODEYOUR_API_KEY" + String.valueOf(time));
                    authBean.setSign(sign);
                    requestBean.setAuth(authBean);
                    // With no moblie extra, the phone defaults to the username stored in
                    // preferences.
                    if(TextUtils.isEmpty(moblie)){
                        requestBean.setPhone(SPUtil.getString(NewPassWord.this, "username"));

                    }else {
                        requestBean.setPhone(moblie);

                    }
                    // Only the MD5 hash of the new password is sent, never the plain text.
                    requestBean.setPasswd(MD5Util.encodeMD5(pass));
                    RequsetUtil.requsetBypost(requestBean.toString(), "http://server.example/api/user/updatePwd", new Callback() {
                        // Written on the OkHttp thread and read in the Runnable posted to the UI
                        // thread. It stays null when the body is not valid JSON.
                        private JSONObject objest;

                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(NewPassWord.this, "网络不可用", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String result = response.body().string();
                            Log.e("onResponse: ", result);
                            try {
                                objest = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if(objest!=null){
                                            // Success is detected by the exact msg text, not by a
                                            // status code. Any other msg is shown to the user
                                            // unchanged.
                                            if (objest.getString("msg").equals("请求成功")) {
                                                Toast.makeText(NewPassWord.this, "修改成功", Toast.LENGTH_SHORT).show();
                                                // The saved password is blanked because it no longer
                                                // matches the account.
                                                SPUtil.saveString(NewPassWord.this, "pass", "");
                                                // 未传入手机号时保留已保存的用户名
                                                if (!TextUtils.isEmpty(moblie)) {
                                                    SPUtil.saveString(NewPassWord.this, "username", moblie);
                                                }
                                                finish();
                                            } else {
                                                Toast.makeText(NewPassWord.this, objest.getString("msg"), Toast.LENGTH_SHORT).show();

                                            }

                                        }else {
                                            // A null objest means the reply body could not be
                                            // parsed as JSON.
                                            Toast.makeText(NewPassWord.this,"注册失败",Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        // A missing msg key throws into this catch, which only
                                        // prints the error, so no toast appears.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // The two entries differ, so nothing is sent.
                    Toast.makeText(this, "俩次密码输入不一致", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}

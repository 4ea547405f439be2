/*
 * Lets the user submit a real name. After an empty check, the trimmed name is posted with the
 * stored user_id in a UserInfoBean, and the reply's "msg" decides success. On success it calls
 * committed(), which here just closes the screen. Subclasses override that hook to go somewhere
 * else afterwards, while the request and reply handling stay shared.
 */
package ofx.dbhpark;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

import ofx.dbhpark.bean.UserInfoBean;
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
 * 完善个人信息（真实姓名）
 */
public class PersonalActivity extends Activity {
    EditText real_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal);
        real_name = (EditText) findViewById(R.id.real_name);
        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() makes an all-spaces entry count as empty and keeps outer spaces out of
                // the submitted name.
                String name = real_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(PersonalActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                UserInfoBean bean = new UserInfoBean();
                CommonUtil.setAuth(bean.auth);
                bean.setUser_id(SPUtil.getString(PersonalActivity.this, "user_id"));
                bean.setReal_name(name);
                // The reply arrives on an OkHttp background thread; the body is read there, while
                // the Toasts and committed() run on the UI thread.
                RequsetUtil.requsetBypost(bean.toString(), Url.USERINFO, new Callback() {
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
                                    JSONObject objest = new JSONObject(result);
                                    // Success is recognised only by an exact match of "msg" with
                                    // this fixed text; any other message is shown to the user as
                                    // it is.
                                    if (objest.getString("msg").equals("请求成功")) {
                                        Toast.makeText(PersonalActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                        committed();
                                    } else {
                                        Toast.makeText(PersonalActivity.this, objest.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // Covers a reply that is not JSON or has no "msg".
                                    Toast.makeText(PersonalActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    //提交成功后
    protected void committed() {
        // ShopPersonalActivity overrides this to open ShopVerify before closing.
        finish();
    }
}

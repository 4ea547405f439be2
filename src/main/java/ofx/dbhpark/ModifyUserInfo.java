/*
 * Shows the user's real name and phone and links to the screens for changing the name and the
 * password. The data is fetched in onResume, not onCreate, so returning from PersonalActivity
 * after a name change shows the new value. The request body is a VerifiedBean with the stored
 * user_id and an auth object, sent by POST. The reply's "data" object is read on the UI thread.
 */
package ofx.dbhpark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import ofx.dbhpark.bean.VerifiedBean;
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
 * 个人信息
 */
public class ModifyUserInfo extends Activity {
    TextView real_name, phone, modify_psw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_user_info);
        real_name = (TextView) findViewById(R.id.real_name);
        phone = (TextView) findViewById(R.id.phone);
        modify_psw = (TextView) findViewById(R.id.modify_psw);
        findViewById(R.id.modify_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ModifyUserInfo.this, PersonalActivity.class));
            }
        });
        modify_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ModifyUserInfo.this, NewPassWord.class);
                // The password link's own displayed text is what gets sent as the "name" extra.
                intent.putExtra("name", modify_psw.getText().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        VerifiedBean bean = new VerifiedBean();
        // The auth object is passed to CommonUtil.setAuth before toString() turns the bean into
        // the request body.
        CommonUtil.setAuth(bean.auth);
        bean.setUser_id(SPUtil.getString(this, "user_id"));
        RequsetUtil.requsetBypost(bean.toString(), Url.GETUSERINFO, new Callback() {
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
                            // A reply without "data", "real_name" or "phone" throws JSONException,
                            // which is only logged, so the fields keep their earlier text.
                            JSONObject data = new JSONObject(result).getJSONObject("data");
                            real_name.setText(data.getString("real_name"));
                            phone.setText(data.getString("phone"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}

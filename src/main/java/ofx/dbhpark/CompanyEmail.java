/*
 * Verifies a user's company by email. Back finishes the screen, and another button opens
 * SearchCompany. The verify button posts the typed email, the stored user_id and a fixed zone id
 * with a signed auth block. The network callback parses the reply into a field of the callback
 * object, and a runnable on the main thread reads that field to choose the toast. Each click
 * creates a new callback, so overlapping requests never share that field.
 */
package ofx.dbhpark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;

import ofx.dbhpark.bean.VerifyCompanyEmail;
import ofx.dbhpark.util.MD5Util;
import ofx.dbhpark.util.RequsetUtil;
import ofx.dbhpark.util.SPUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyEmail extends Activity {
    LinearLayout verify_company;
    EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_email);
        verify_company = (LinearLayout) findViewById(R.id.verify_company);
        email = (EditText) findViewById(R.id.email);
        verify_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CompanyEmail.this, SearchCompany.class));
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String e_mail = email.getText().toString();
                // An empty email does nothing and shows no message.
                if (!TextUtils.isEmpty(e_mail)) {
                    VerifyCompanyEmail bean = new VerifyCompanyEmail();
                    VerifyCompanyEmail.AuthBean authBean = new VerifyCompanyEmail.AuthBean();
                    long time = System.currentTimeMillis();
                    authBean.setCode("DHB");
                    authBean.setKey("YOUR_API_KEY");
                    authBean.setTimestamp(String.valueOf(time));
                    // Uses the same signature scheme as the login requests: the MD5 of code, key
                    // and timestamp joined together, sharing the timestamp set just above.
                    String sign = MD5Util.encodeMD5("DHBYOUR_API_KEY" + String.valueOf(time));
                    authBean.setSign(sign);
                    bean.setAuth(authBean);
                    // Sends whatever user_id an earlier login saved to preferences. Nothing here
                    // checks that one exists.
                    bean.setUser_id(SPUtil.getString(CompanyEmail.this,"user_id"));
                    // The zone id is always 1, turned into the string "1" by the concatenation.
                    bean.setZone_id(1 + "");
                    bean.setCompany_email(e_mail);
                    Log.e("onClick: ", bean.toString());
                    RequsetUtil.requsetBypost(bean.toString(), "http://api.park.example/api/user/findCompanyByEmail", new Callback() {
                        // Carries the parsed reply from the callback thread to the runnable. It
                        // stays null when the body is not valid JSON, and that null leads to the
                        // "认证失败" (verification failed) toast.
                        private JSONObject objest;

                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CompanyEmail.this, "网络不可用", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // string() reads the body once and closes it.
                            final String result = response.body().string();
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
                                        if (objest != null) {
                                            // getString throws JSONException if "msg" is missing.
                                            // The catch only prints the stack trace, so in that
                                            // case the user sees no toast at all.
                                            if (objest.getString("msg").equals("请求成功")) {
                                                Toast.makeText(CompanyEmail.this, "认证成功", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Any msg other than the success text is shown to
                                                // the user as it is.
                                                Toast.makeText(CompanyEmail.this, objest.getString("msg"), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(CompanyEmail.this, "认证失败", Toast.LENGTH_SHORT).show();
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
        });
    }
}

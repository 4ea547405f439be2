/*
 * Shows one visitor appointment that arrives in the launching Intent. An int "state" sets the
 * header colour and title and decides whether the visitor code row is shown. A serialized DataBean
 * under "data" fills the name, phone, company, count and time fields. Tapping the underlined phone
 * number opens the dialer with that number already entered.
 */
package ofx.dbhpark;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ofx.dbhpark.bean.AppointMentBean;

public class AppointMent_Detail extends Activity {

    RelativeLayout vister_code_rl;
    LinearLayout title_appointment;
    TextView text_title;
    TextView vister_name;
    TextView telphone;
    TextView company;
    TextView count_appointment;
    TextView vister_time;
    TextView vister_code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_detail);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        vister_code_rl = (RelativeLayout) findViewById(R.id.vister_code_rl);
        title_appointment = (LinearLayout) findViewById(R.id.title_appointment);
        text_title = (TextView) findViewById(R.id.text_title);
        vister_name = (TextView) findViewById(R.id.vister_name);
        telphone = (TextView) findViewById(R.id.telphone);
        company = (TextView) findViewById(R.id.company);
        count_appointment = (TextView) findViewById(R.id.count_appointment);
        vister_time = (TextView) findViewById(R.id.vister_time);
        vister_code = (TextView) findViewById(R.id.vister_code);
        // State is -1 when the extra is absent. Any value other than 0, 1 or 2 keeps the header as
        // the layout defines it, and the detail fields below are still filled.
        int state = getIntent().getIntExtra("state", -1);
        final AppointMentBean.DataBean extra = (AppointMentBean.DataBean) getIntent().getSerializableExtra("data");
        Log.e("onCreate: ",extra+"");
        // Only state 0 (booked, "预约成功") shows the code row and fills it with the SMS code. States
        // 1 (under review) and 2 (rejected) hide the row with INVISIBLE, so it still takes up its
        // space in the layout.
        if (state == 0) {
            vister_code_rl.setVisibility(View.VISIBLE);
            title_appointment.setBackgroundColor(Color.parseColor("#ae0d15"));
            text_title.setText("预约成功");
            vister_code.setText(extra.getVisitors_smscode());
        }
        if (state==1) {
            vister_code_rl.setVisibility(View.INVISIBLE);
            title_appointment.setBackgroundColor(Color.parseColor("#ae0d15"));
            text_title.setText("审核中");
        }
        // Rejected appointments get a grey header, while states 0 and 1 share the same red.
        if (state == 2) {
            vister_code_rl.setVisibility(View.INVISIBLE);
            title_appointment.setBackgroundColor(Color.parseColor("#999999"));
            text_title.setText("预约拒绝");
        }
        // The string concatenation turns non-string values, such as the visitor count, into text.
        // A null value appears as the word "null".
        vister_name.setText(""+extra.getVisitors_name());
        telphone.setText(""+extra.getVisitors_phone());
        // setFlags replaces every paint flag with underline alone, which is why antialiasing is
        // switched back on in the next line.
        telphone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        telphone.getPaint().setAntiAlias(true);
        final String phoneNumber = extra.getVisitors_phone();
        telphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phoneNumber ));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
            }
        });
        company.setText(""+extra.getVisitors_company());
        count_appointment.setText(""+extra.getVisitors_Num());
        vister_time.setText(""+extra.getVisitors_time());
    }
}

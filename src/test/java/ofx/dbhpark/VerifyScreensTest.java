/*
 * Checks the verification and profile screens against the test server. setUp registers a new phone
 * by posting straight to Url.REGISTER with OkHttp and saves the returned id under the user_id key,
 * which the screens read. Each test builds its activity from an empty intent, or from the intent
 * another screen started, since nothing launches them on its own. It then taps through the screen
 * and waits on list counts, toasts or finishing.
 */
package ofx.dbhpark;

import static ofx.dbhpark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ofx.dbhpark.bean.BaseBean;
import ofx.dbhpark.bean.QuitShop;
import ofx.dbhpark.bean.RegistBean;
import ofx.dbhpark.util.CommonUtil;
import ofx.dbhpark.util.SPUtil;
import ofx.dbhpark.util.Url;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The verification screens and the real-name form, each started as its caller starts it, for a fresh member. */
@RunWith(RobolectricTestRunner.class)
public class VerifyScreensTest {

    private String phone;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // nanoTime modulo 100,000,000 is padded by %08d to eight digits, so 1234 gives 13700001234
        // and each run gets a new 11-digit number.
        phone = String.format("137%08d", System.nanoTime() % 100_000_000L);
        RegistBean bean = new RegistBean();
        bean.setPhone(phone);
        bean.setPasswd("e14fcd72fc01736928c70c08a0328de5");
        // The answer must carry data.user_id; without it JSONException fails setUp before any test
        // runs.
        String userId = new JSONObject(post(Url.REGISTER, bean)).getJSONObject("data").getString("user_id");
        SPUtil.saveString(RuntimeEnvironment.getApplication(), "user_id", userId);
    }

    private static String post(String url, BaseBean bean) throws Exception {
        // The bean's auth goes to CommonUtil.setAuth before the body is built from bean.toString()
        // as JSON.
        CommonUtil.setAuth(bean.auth);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), bean.toString());
        // execute runs synchronously on the test thread, so the answer is ready when post returns.
        return new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute().body().string();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void companyJoinedByEmailIsListedAndLeft() {
        ActivityController<VeriyCompany> controller = Robolectric.buildActivity(VeriyCompany.class, new Intent()).setup();
        VeriyCompany activity = controller.get();
        final ListView lv = (ListView) activity.findViewById(R.id.lv);

        // Pressing commit with no company yet opens CompanyEmail, which is built here from the
        // started intent.
        activity.findViewById(R.id.commit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyEmail.class.getName(), next.getComponent().getClassName());
        CompanyEmail email = Robolectric.buildActivity(CompanyEmail.class, next).setup().get();
        ((EditText) email.findViewById(R.id.email)).setText("hr@demo-tech.example");
        email.findViewById(R.id.verify).performClick();
        waitFor(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));

        // Pausing and resuming makes VeriyCompany load its list again, and the list must now hold
        // the company joined by email.
        controller.pause().resume();
        waitFor(() -> lv.getAdapter().getCount() == 1);
        View item = lv.getAdapter().getView(0, null, lv);
        assertEquals("示例科技有限公司", text(item, R.id.name));
        assertEquals("园区大道1号A栋", text(item, R.id.address));
        // The state view shows 0 for this newly joined company.
        assertEquals("0", text(item, R.id.state));

        // Exit on the row must leave the company, empty the list and show the request-succeeded
        // toast.
        item.findViewById(R.id.exit).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 0);
        assertEquals("请求成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopRequestIsListedAndLeft() throws Exception {
        QuitShop apply = new QuitShop();
        apply.setUser_id(SPUtil.getString(RuntimeEnvironment.getApplication(), "user_id"));
        apply.setStore_id("2");
        // The shop request is made directly against the server for store 2, so ShopVerify finds
        // one entry when it loads.
        post(Url.ADDSHOP, apply);
        ShopVerify activity = Robolectric.buildActivity(ShopVerify.class, new Intent()).setup().get();
        final ListView lv = (ListView) activity.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        View item = lv.getAdapter().getView(0, null, lv);
        assertEquals("示例咖啡馆", text(item, R.id.name));
        assertEquals("园区大道1号A栋2楼", text(item, R.id.address));

        activity.findViewById(R.id.commit).performClick();
        // Commit in ShopVerify goes on to SearchShop.
        assertEquals(SearchShop.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        item.findViewById(R.id.exit).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 0);
        assertEquals("请求成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalRefusesEmptyNameAndSavesName() {
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class, new Intent()).setup().get();
        // With the name empty, commit only shows the prompt toast and does not finish the
        // activity.
        activity.findViewById(R.id.commit).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.real_name)).setText("李雷");
        activity.findViewById(R.id.commit).performClick();
        // The activity finishes only after the server answers, so the test has to wait for it.
        waitFor(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopPersonalOpensShopVerifyAfterSaving() {
        ShopPersonalActivity activity = Robolectric.buildActivity(ShopPersonalActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.real_name)).setText("韩梅梅");
        activity.findViewById(R.id.commit).performClick();
        waitFor(activity::isFinishing);
        // The ShopVerify start is checked after finishing, so saving must start it no later than
        // finish.
        assertEquals(ShopVerify.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void modifyUserInfoShowsDetailsAndOpensItsEntries() {
        ActivityController<ModifyUserInfo> controller = Robolectric.buildActivity(ModifyUserInfo.class, new Intent()).setup();
        final ModifyUserInfo activity = controller.get();
        // The phone shown comes from the server's record for the member registered in setUp.
        waitFor(() -> phone.equals(text(activity.getWindow().getDecorView(), R.id.phone)));

        activity.findViewById(R.id.modify_name).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), next.getComponent().getClassName());
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, next).setup().get();
        ((EditText) personal.findViewById(R.id.real_name)).setText("王小明");
        personal.findViewById(R.id.commit).performClick();
        waitFor(personal::isFinishing);
        // Resuming makes ModifyUserInfo fetch the details again, so the name saved through
        // PersonalActivity appears.
        controller.pause().resume();
        waitFor(() -> "王小明".equals(text(activity.getWindow().getDecorView(), R.id.real_name)));

        activity.findViewById(R.id.modify_psw).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        // The password entry passes its title in the name extra, and NewPassWord shows that in
        // title_text.
        assertEquals("修改密码", next.getStringExtra("name"));
        NewPassWord password = Robolectric.buildActivity(NewPassWord.class, next).setup().get();
        assertEquals("修改密码", text(password.getWindow().getDecorView(), R.id.title_text));
    }
}

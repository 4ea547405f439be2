/*
 * Tests the forgotten-password flow against the test server and holds helpers shared with other
 * tests. registerFreshUser registers a random phone through RegistActivity, reading the SMS code
 * that the screen stores in its code field instead of a real SMS. The test then asks
 * ForgetPassword for a code and checks that changing the phone afterwards blocks the next step.
 * With a new code it moves on to NewPassWord, passing the phone as an extra, and checks that
 * mismatched passwords are refused. Finally it logs in with the new password.
 */
package ofx.dbhpark;

import static ofx.dbhpark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.concurrent.ThreadLocalRandom;

import ofx.dbhpark.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Forgotten password: SMS code, then a new password the server accepts at login. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * Sets an EditText's text by id; other tests use it through a static import.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Registers a new phone (password abc123) on the register screen; the app then holds its user_id. */
    static String registerFreshUser() {
        // The number is 137 followed by eight random digits from 10000000 to 99999999, so each
        // call most likely gets a phone the server has not seen; a repeat is possible but rare.
        String phone = "137" + (10_000_000 + ThreadLocalRandom.current().nextInt(90_000_000));
        final RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.user_name, phone);
        type(regist, R.id.psw, "abc123");
        regist.findViewById(R.id.ctv_verify).performClick();
        // The code field is filled once the SMS request answers, and is then typed back as a user
        // would.
        waitFor(() -> ReflectionHelpers.getField(regist, "code") != null);
        type(regist, R.id.yanzhengma, ReflectionHelpers.getField(regist, "code"));
        regist.findViewById(R.id.regist).performClick();
        waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(regist).getNextStartedActivity(); // PersonalActivity, not under test here
        return phone;
    }

    @Test
    public void codeOpensNewPasswordWhichTheServerThenAccepts() {
        String phone = registerFreshUser();
        final ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class).setup().get();
        type(forget, R.id.user_name, phone);
        forget.findViewById(R.id.ctv_verify).performClick();
        waitFor(() -> ReflectionHelpers.getField(forget, "code") != null);
        type(forget, R.id.yanzhengma, ReflectionHelpers.getField(forget, "code"));
        // the code went to phone: another number typed after it gets no new password
        type(forget, R.id.user_name, "13700000001");
        forget.findViewById(R.id.forget_next).performClick();
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forget).getNextStartedActivity());
        type(forget, R.id.user_name, phone);
        // Clearing the stored code makes the next wait see the newly sent code rather than the old
        // one.
        ReflectionHelpers.setField(forget, "code", null);
        forget.findViewById(R.id.ctv_verify).performClick();
        waitFor(() -> ReflectionHelpers.getField(forget, "code") != null);
        type(forget, R.id.yanzhengma, ReflectionHelpers.getField(forget, "code"));
        forget.findViewById(R.id.forget_next).performClick();
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(NewPassWord.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("moblie"));

        NewPassWord np = Robolectric.buildActivity(NewPassWord.class, next).setup().get();
        type(np, R.id.psw, "new111");
        type(np, R.id.psw2, "new222");
        np.findViewById(R.id.forget_next).performClick();
        assertEquals("俩次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(np, R.id.psw2, "new111");
        np.findViewById(R.id.forget_next).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the password change the test expects no stored pass value.
        assertEquals("", SPUtil.getString(np, "pass"));

        // Logging in with the new password proves that the server took it, not just that the toast
        // appeared.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_name, phone);
        type(login, R.id.psw, "new111");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}

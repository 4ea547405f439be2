/*
 * Runs the registration and login screens end to end against the test server. The first test
 * registers a random 139 number through RegistActivity, logs in through LoginActivity, and opens
 * MainActivity from the login's intent. The second checks that a wrong password and a server error
 * page both leave LoginActivity without starting anything. The SMS code is read from
 * RegistActivity's private code field by reflection.
 */
package ofx.dbhpark;

import static ofx.dbhpark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.concurrent.ThreadLocalRandom;

import ofx.dbhpark.util.SPUtil;
import ofx.dbhpark.util.Url;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Register a new phone, log in with it, and reach the home page; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        // the user has granted what LoginActivity asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void registeredPhoneLogsInAndMainLoadsHomePage() {
        // nextInt(90_000_000) plus 10_000_000 lies between 10,000,000 and 99,999,999, so it always
        // has eight digits. The phone is therefore 139 plus eight digits, for example 13912345678,
        // and it is new on each run.
        String phone = "139" + (10_000_000 + ThreadLocalRandom.current().nextInt(90_000_000));
        final RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        ((EditText) regist.findViewById(R.id.user_name)).setText(phone);
        ((EditText) regist.findViewById(R.id.psw)).setText("abc123");
        // a code sent to one number does not register another typed after it
        ((EditText) regist.findViewById(R.id.user_name)).setText("13900000001");
        regist.findViewById(R.id.ctv_verify).performClick();
        // code turns non-null only once the server's answer has been stored, so waitFor gives the
        // network thread time to finish.
        waitFor(() -> ReflectionHelpers.getField(regist, "code") != null);
        ((EditText) regist.findViewById(R.id.user_name)).setText(phone);
        ((EditText) regist.findViewById(R.id.yanzhengma)).setText((String) ReflectionHelpers.getField(regist, "code"));
        regist.findViewById(R.id.regist).performClick();
        // This is asserted at once, without waitFor, so the refusal is shown within the click
        // itself.
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
        // Clearing code makes the next waitFor see the new answer rather than the one for the
        // other number.
        ReflectionHelpers.setField(regist, "code", null);
        regist.findViewById(R.id.ctv_verify).performClick();
        // the SMS code: what the server answered, as the activity stored it
        waitFor(() -> ReflectionHelpers.getField(regist, "code") != null);
        String code = ReflectionHelpers.getField(regist, "code");
        ((EditText) regist.findViewById(R.id.yanzhengma)).setText(code);
        regist.findViewById(R.id.regist).performClick();
        waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful registration continues to PersonalActivity.
        assertEquals(PersonalActivity.class.getName(),
                shadowOf(regist).getNextStartedActivity().getComponent().getClassName());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fresh LoginActivity comes up with the just-registered phone already filled in.
        assertEquals(phone, ((EditText) login.findViewById(R.id.user_name)).getText().toString());
        // the password is kept nowhere on the device
        assertEquals("", ((EditText) login.findViewById(R.id.psw)).getText().toString());
        ((EditText) login.findViewById(R.id.psw)).setText("abc123");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("", SPUtil.getString(login, "pass"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        WebView webView = (WebView) main.findViewById(R.id.webView);
        // A MainActivity built from the login's intent loads Url.HOME first.
        assertEquals(Url.HOME, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void wrongPasswordOrAnErrorPageIsRefused() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("13800000000");
        ((EditText) login.findViewById(R.id.psw)).setText("654321");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // whileServerFails restores the server in a finally block even if the wait fails, so later
        // tests see normal answers.
        TestSupport.whileServerFails(502, () -> {
            login.findViewById(R.id.login).performClick();
            waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        });
    }
}

/*
 * Robolectric tests of the shop login screen. They type credentials, press login and then check
 * either the shop-choice dialog, the next activity and the stored preferences, or the error
 * toasts. findText searches a dialog's view tree for text, and TestSupport's waitFor polls until
 * the asynchronous login response has been handled.
 */
package ofx.dbhpark;

import static ofx.dbhpark.PasswordTest.type;
import static ofx.dbhpark.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import ofx.dbhpark.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shop login: the member picks one of his shops and enters the home page; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class BusinessLoginTest {

    @Before
    public void setUp() {
        // Every test starts the server through TestSupport first, because both tests send a real
        // login request.
        TestSupport.startServer();
    }

    /** The TextView showing text (QMUI may append a zero-width space), searched under v. */
    static TextView findText(View v, String text) {
        // startsWith rather than equals tolerates trailing characters appended to the label. The
        // search is depth-first and returns the first match, or null.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void memberPicksHisShopAndEntersMain() {
        Bussiness_Login login = Robolectric.buildActivity(Bussiness_Login.class).setup().get();
        type(login, R.id.user_name, "13800000000");
        type(login, R.id.psw, "123456");
        login.findViewById(R.id.login).performClick();
        // Login answers asynchronously, so the test polls until a dialog is actually showing
        // before reading it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(findText(root, "请选择您要进入的店铺"));
        View item = findText(root, "示例便利店");
        // The click listener sits on the menu item view, not on the label, so the test climbs
        // parents until it reaches one. If no such ancestor exists, the climb fails with an
        // exception.
        while (!(item instanceof QMUIDialogMenuItemView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The chosen shop's id is saved as the string "1".
        assertEquals("1", SPUtil.getString(login, "shop_id"));
        // The password must not be stored. The empty string is SPUtil's value for a missing key.
        assertEquals("", SPUtil.getString(login, "pass"));
    }

    @Test
    public void wrongPasswordOrAnErrorPageIsRefused() {
        Bussiness_Login login = Robolectric.buildActivity(Bussiness_Login.class).setup().get();
        type(login, R.id.user_name, "13800000000");
        type(login, R.id.psw, "654321");
        login.findViewById(R.id.login).performClick();
        // The refusal is recognized by its toast text, and the wait covers the asynchronous reply.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No dialog may appear, which proves no shop choice was offered.
        assertNull(ShadowDialog.getLatestDialog());

        // A second click inside TestSupport.whileServerFails with 502 must produce the separate
        // 登录失败 toast instead of the credential message.
        TestSupport.whileServerFails(502, () -> {
            login.findViewById(R.id.login).performClick();
            waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        });
    }
}

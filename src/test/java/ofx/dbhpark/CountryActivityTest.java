/*
 * Checks the country calling-code picker and how the login-type screens receive its choice. The
 * first test follows the whole round trip: Bussiness_Login starts CountryActivity for a result
 * with request code 11. The test then finds the row named Japan by building each adapter view,
 * clicks it, and feeds the result back so the login screen's block text shows +81. The second test
 * skips the picker and only checks that three other screens start it and copy a countryNumber
 * extra into the same view.
 */
package ofx.dbhpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ofx.dbhpark.country.CountryActivity;

@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest {

    @Test
    public void pickedCallingCodeReturnsToBusinessLogin() {
        Bussiness_Login login = Robolectric.buildActivity(Bussiness_Login.class).setup().get();
        login.findViewById(R.id.country).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(11, started.requestCode);
        assertEquals(CountryActivity.class.getName(), started.intent.getComponent().getClassName());

        CountryActivity country = Robolectric.buildActivity(CountryActivity.class, started.intent).setup().get();
        ListView lv = (ListView) country.findViewById(R.id.country_lv);
        // Rows are matched by their shown name rather than a fixed position, so the order of the
        // country list does not matter; if no row matches, japan stays -1.
        int japan = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if ("日本".equals(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.country_name)).getText().toString())) {
                japan = i;
            }
        }
        lv.performItemClick(null, japan, japan);
        assertTrue(country.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(country).getResultCode());
        Intent result = shadowOf(country).getResultIntent();
        assertEquals("+81", result.getStringExtra("countryNumber"));

        // receiveResult replays the picker's result intent into the login screen, keyed by the
        // intent that started the picker.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("+81", ((TextView) login.findViewById(R.id.block)).getText().toString());
    }

    @Test
    public void countryTapOnLoginRegisterAndForgetStartsThePicker() {
        for (Class<? extends Activity> screen : Arrays.asList(LoginActivity.class, RegistActivity.class, ForgetPassword.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.country).performClick();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(CountryActivity.class.getName(), started.intent.getComponent().getClassName());
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("countryNumber", "+81"));
            assertEquals("+81", ((TextView) activity.findViewById(R.id.block)).getText().toString());
        }
    }
}

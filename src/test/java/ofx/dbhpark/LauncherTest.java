/*
 * Checks the app's entry path: the package's launch intent must point to LoginActivity. On a first
 * run that screen stays put, and once the islogin preference is yes it forwards to MainActivity.
 * Write-storage permission is granted first so the screen starts with it already held.
 */
package ofx.dbhpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ofx.dbhpark.util.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsLoginThenForwardsToMainOnceLoggedIn() throws Exception {
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());

        // Only the stored flag changes between the two launches, so the different next activity
        // comes from it alone.
        SPUtil.saveString(context, "islogin", "yes");
        Activity again = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Shows the about screen and fills the version label with the versionName that the package manager
 * reports for this app's own package.
 */
package ofx.dbhpark;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于我们
 */
public class AbortUs extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abort_us);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.version)).setText("版本号：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found; if the lookup fails anyway, the label
            // keeps the text the layout gives it.
            e.printStackTrace();
        }
    }
}

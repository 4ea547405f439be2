/*
 * Reads and writes strings in the app-private preferences file named config.
 */
package ofx.dbhpark.util;

import android.content.Context;

public class SPUtil {

    private static final String NAME = "config";

    public static String getString(Context context, String key) {
        // A missing key yields an empty string, never null.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        // apply updates the in-memory value at once and writes it to disk in the background, so an
        // immediate getString already sees it.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

/*
 * Converts dip to pixels via the context's display metrics; the int cast truncates, so density 1.5
 * and 3 dip give 4.
 */
package ofx.dbhpark.util;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtil {


    public static int dipToPix(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

}

/*
 * Paints the colored bar under the selected tab. ScrollIndicatorView.dispatchDraw calls draw with
 * the tab's horizontal edges and the view's bottom.
 */
package ofx.dbhpark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 选中tab下面的色条，高度为像素
 */
public class ColorBar {
    private final Paint paint = new Paint();
    private final int height;

    public ColorBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    void draw(Canvas canvas, int left, int right, int bottom) {
        // The bar grows upward from bottom. For example, a bottom of 120 and a height of 6 fill
        // rows 114 to 120.
        canvas.drawRect(left, bottom - height, right, bottom, paint);
    }
}

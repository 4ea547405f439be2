/*
 * Restyles a tab strip's TextViews as selected or unselected. Callers chain setColor and setSize,
 * and ScrollIndicatorView calls onSelect for every tab whenever the selection changes.
 */
package ofx.dbhpark.view;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * 选中的tab文字用选中的颜色和大小(sp)，其余用未选中的
 */
public class OnTransitionTextListener {
    /**
     * All four values stay 0 until their setter runs. Color 0 is fully transparent, so text is
     * invisible if setColor is never called.
     */
    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    void onSelect(View tab, boolean select) {
        // Every tab view must be a TextView, or this cast throws ClassCastException.
        TextView textView = (TextView) tab;
        textView.setTextColor(select ? selectColor : unSelectColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, select ? selectSize : unSelectSize);
    }
}

/*
 * Checkbox that can tint its button from theme colors. Turning the flag on applies a four-state
 * ColorStateList that is built on first use and cached in tintList, and turning it off clears the
 * tint. Attaching to a window reapplies the tint when the flag is on but no tint is present.
 */
package app.ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.gms.internal.measurement.F1_2;

import widget.TintableCheckBox;

public final class MaterialCheckBox extends TintableCheckBox {
    /**
     * Rows in order are enabled+checked, enabled+unchecked, disabled+checked and
     * disabled+unchecked. A negative attribute means that state must be absent. Row i takes color
     * iArr[i].
     */
    public static final int[][] stateColors = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built only once, so later calls reuse the colors resolved on the first call.
        if (this.tintList == null) {
            // theme color attributes resolved against this view
            int m10 = F1_2.m(this, 2130968856);
            int m11 = F1_2.m(this, 2130968876);
            int m12 = F1_2.m(this, 2130968899);
            int[] iArr = new int[4];
            iArr[0] = F1_2.q(m12, 1.0f, m10);
            iArr[1] = F1_2.q(m12, 0.54f, m11);
            iArr[2] = F1_2.q(m12, 0.38f, m11);
            iArr[3] = F1_2.q(m12, 0.38f, m11);
            this.tintList = new ColorStateList(stateColors, iArr);
        }
        return this.tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Covers the case where the public field was set directly without applying a tint.
        if (this.useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean z10) {
        this.useMaterialThemeColors = z10;
        if (z10) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            setButtonTintList(null);
        }
    }
}

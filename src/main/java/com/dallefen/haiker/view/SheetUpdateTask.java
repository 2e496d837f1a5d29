/*
 * A Runnable that calls FeatureComparisonBottomSheet.updateScrollHint when it runs, so the call
 * can be posted or delayed on a view. The mode chosen at construction picks a branch, and every
 * branch makes that same call.
 */
package com.dallefen.haiker.view;

public final class SheetUpdateTask implements Runnable {
    /**
     * Set by callers: SheetLayoutChangeListener passes 1 and OneShotLayoutListener passes 3. Any
     * value outside 0 to 2 falls to the final else.
     */
    public final int mode;

    public final FeatureComparisonBottomSheet sheet;

    /**
     * The argument order (sheet, mode) is the reverse of the field order.
     */
    public SheetUpdateTask(FeatureComparisonBottomSheet sheet, int mode) {
        this.mode = mode;
        this.sheet = sheet;
    }

    @Override
    public final void run() {
        // Fields are copied to locals once so every branch reads the same snapshot.
        int mode = this.mode;
        FeatureComparisonBottomSheet sheet = this.sheet;
        // Always call updateScrollHint
        if (mode == 0) {
            androidx.lifecycle.V_2 companion = FeatureComparisonBottomSheet.featureSource;
            sheet.updateScrollHint();
        } else if (mode == 1) {
            androidx.lifecycle.V_2 companion = FeatureComparisonBottomSheet.featureSource;
            sheet.updateScrollHint();
        } else if (mode == 2) {
            androidx.lifecycle.V_2 companion = FeatureComparisonBottomSheet.featureSource;
            sheet.updateScrollHint();
        } else {
            androidx.lifecycle.V_2 companion = FeatureComparisonBottomSheet.featureSource;
            sheet.updateScrollHint();
        }
    }
}

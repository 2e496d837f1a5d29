/*
 * Resolves the controls of the compass settings sheet from its LinearLayout root. These are the
 * size and north radio groups, the transparency seek bar with its label, the accuracy text with
 * its info button, and the OK and calibrate buttons.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallefen.haiker.R;

/** View binding of layout/bottom_sheet_map_compass_settings.xml (written like a generated one). */
public final class BottomSheetMapCompassSettingsBinding {
    private final LinearLayout rootView;
    /**
     * Both groups are RadioGroups, so callers read the choice through the checked radio button id.
     */
    public final RadioGroup sizeGroup, northGroup;
    public final SeekBar transparencySeekBar;
    public final TextView transparencyText, accuracyText;
    /**
     * These are typed only as View, so callers can set click listeners on them but cannot use
     * anything button-specific.
     */
    public final View accuracyInfoButton, okButton, calibrateButton;

    /**
     * Each lookup happens once, and a field stays null if the layout lacks that id.
     */
    private BottomSheetMapCompassSettingsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        sizeGroup = rootView.findViewById(R.id.sizeGroup);
        northGroup = rootView.findViewById(R.id.northGroup);
        transparencySeekBar = rootView.findViewById(R.id.transparencySeekBar);
        transparencyText = rootView.findViewById(R.id.transparencyText);
        accuracyText = rootView.findViewById(R.id.accuracyText);
        accuracyInfoButton = rootView.findViewById(R.id.accuracyInfoButton);
        okButton = rootView.findViewById(R.id.okButton);
        calibrateButton = rootView.findViewById(R.id.calibrateButton);
    }

    public LinearLayout getRoot() { return rootView; }

    /**
     * The view passed in must be the sheet's LinearLayout root, or the cast throws.
     */
    public static BottomSheetMapCompassSettingsBinding bind(View view) { return new BottomSheetMapCompassSettingsBinding((LinearLayout) view); }
}

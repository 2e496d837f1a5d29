/*
 * Finds the status, order and label texts and the action button of the purchase status panel
 * inside its LinearLayout root.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallefen.haiker.R;

/** View binding of layout/purchased_status_layout.xml (written like a generated one). */
public final class PurchasedStatusLayoutBinding {
    private final LinearLayout rootView;
    public final TextView statusView, orderView, labelView;
    public final Button button;

    /**
     * Each lookup runs once, and a field is null if the layout has no view with that id.
     */
    private PurchasedStatusLayoutBinding(LinearLayout rootView) {
        this.rootView = rootView;
        statusView = rootView.findViewById(R.id.statusView);
        orderView = rootView.findViewById(R.id.orderView);
        labelView = rootView.findViewById(R.id.labelView);
        button = rootView.findViewById(R.id.button);
    }

    public LinearLayout getRoot() { return rootView; }

    /**
     * The given view must be the panel's LinearLayout root itself, or the cast throws.
     */
    public static PurchasedStatusLayoutBinding bind(View view) { return new PurchasedStatusLayoutBinding((LinearLayout) view); }
}

/*
 * Bundles one labelled item of the FAB menu, its button and text, under a LinearLayout root. It
 * implements ViewBinding so it can be used wherever a generic binding is expected.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Binding of fab_item_view (one labelled item of the FAB menu). */
public final class FabItemViewBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final FloatingActionButton button;
    @NonNull public final TextView text;

    /**
     * The views are handed in ready-made, and no lookup happens here, so the caller must pass
     * matching ones.
     */
    public FabItemViewBinding(@NonNull LinearLayout rootView, @NonNull FloatingActionButton button, @NonNull TextView text) {
        this.rootView = rootView;
        this.button = button;
        this.text = text;
    }

    /**
     * This narrows the ViewBinding return type to LinearLayout.
     */
    @Override @NonNull public LinearLayout getRoot() { return rootView; }
}

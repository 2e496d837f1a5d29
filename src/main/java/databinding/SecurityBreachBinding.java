/*
 * Bundles the security breach screen's message and button under a ConstraintLayout root, which is
 * all it needs to show its notice.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

/** View binding of layout/security_breach.xml (written like a generated one; BindingFactory kind 1 builds it). */
public final class SecurityBreachBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton button;
    public final TextView message;

    /**
     * Views are passed in already resolved, and the constructor only stores them without any
     * lookup.
     */
    public SecurityBreachBinding(ConstraintLayout rootView, MaterialButton button, TextView message) {
        this.rootView = rootView;
        this.button = button;
        this.message = message;
    }

    public ConstraintLayout getRoot() { return rootView; }
}

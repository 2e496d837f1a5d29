/*
 * Holds the title, subtitle and check box of one boolean option row, found once inside a
 * LinearLayout root.
 */
package databinding;

import android.view.View;

import com.dallefen.haiker.R;

/** View binding of layout/boolean_item.xml (written like a generated one). */
public final class BooleanItemBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.TextView title;
    public final android.widget.TextView subtitle;
    public final android.widget.CheckBox checkBox;

    /**
     * Lookups search only under this row's root, so the same ids can repeat across rows.
     */
    private BooleanItemBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        subtitle = rootView.findViewById(R.id.subtitle);
        checkBox = rootView.findViewById(R.id.checkBox);
    }

    public android.widget.LinearLayout getRoot() { return rootView; }

    /**
     * The cast requires the given view to be the row's LinearLayout root itself, not a child of
     * it.
     */
    public static BooleanItemBinding bind(View view) { return new BooleanItemBinding((android.widget.LinearLayout) view); }
}

/*
 * Finds the title, subtitle and icon of one custom option row inside its LinearLayout root.
 */
package databinding;

import android.view.View;

import com.dallefen.haiker.R;

/** View binding of layout/custom_item.xml (written like a generated one). */
public final class CustomItemBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.TextView title;
    public final android.widget.TextView subtitle;
    public final android.widget.ImageView icon;

    /**
     * Each field is found once from the root, and it is null if the layout lacks that id.
     */
    private CustomItemBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        subtitle = rootView.findViewById(R.id.subtitle);
        icon = rootView.findViewById(R.id.icon);
    }

    public android.widget.LinearLayout getRoot() { return rootView; }

    /**
     * The given view must be the LinearLayout root of the row, or the cast throws.
     */
    public static CustomItemBinding bind(View view) { return new CustomItemBinding((android.widget.LinearLayout) view); }
}

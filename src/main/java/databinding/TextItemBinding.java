/*
 * Finds the title and value texts of one text row; it has the same shape as SelectionItemBinding
 * but is bound to its own layout.
 */
package databinding;

import android.view.View;

import com.dallefen.haiker.R;

/** View binding of layout/text_item.xml (written like a generated one). */
public final class TextItemBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.TextView title;
    public final android.widget.TextView value;

    /**
     * Each field is found once, and a missing id leaves it null.
     */
    private TextItemBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        value = rootView.findViewById(R.id.value);
    }

    public android.widget.LinearLayout getRoot() { return rootView; }

    /**
     * The given view must be the row's LinearLayout root.
     */
    public static TextItemBinding bind(View view) { return new TextItemBinding((android.widget.LinearLayout) view); }
}

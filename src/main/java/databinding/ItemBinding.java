/*
 * Binds one search result card, its title and subtitle, to a MaterialCardView inflated from
 * search_item.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallefen.haiker.R;
import com.google.android.material.card.MaterialCardView;

/** View binding of layout/search_item.xml (written like a generated one). */
public final class ItemBinding {
    /**
     * The root is exposed both as this public field and through getRoot(), and the two return the
     * same card.
     */
    public final MaterialCardView root;
    public final TextView title, subtitle;

    private ItemBinding(MaterialCardView root) {
        this.root = root;
        title = root.findViewById(R.id.title);
        subtitle = root.findViewById(R.id.subtitle);
    }

    public MaterialCardView getRoot() { return root; }

    /**
     * The card is inflated against the parent but not attached, so the parent, typically a
     * RecyclerView, adds it later.
     */
    public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new ItemBinding((MaterialCardView) inflater.inflate(R.layout.search_item, parent, false));
    }
}

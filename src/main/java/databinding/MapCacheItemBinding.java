/*
 * Bundles one map cache row, the map name, the cache size and an action button, under a
 * LinearLayout root whose views are passed in already resolved.
 */
package databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of layout/map_cache_item.xml (written like a generated one). */
public final class MapCacheItemBinding {
    public final LinearLayout root;
    public final TextView cacheSizeText, mapNameText;
    public final Button actionButton;

    /**
     * The constructor takes the action button before the map name, unlike the field order, so both
     * text views must be passed in this order.
     */
    public MapCacheItemBinding(LinearLayout root, TextView cacheSizeText, Button actionButton, TextView mapNameText) {
        this.root = root;
        this.cacheSizeText = cacheSizeText;
        this.actionButton = actionButton;
        this.mapNameText = mapNameText;
    }

    public LinearLayout getRoot() { return root; }
}

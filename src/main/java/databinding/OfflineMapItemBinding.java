/*
 * Bundles one offline map listing row, a card with content and info layouts, folder and map icons,
 * and name and description texts. The views are passed in already resolved rather than looked up.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

/** View binding of layout/offline_map_item.xml (written like a generated one). */
public final class OfflineMapItemBinding {
    public final MaterialCardView card;
    public final LinearLayout contentLayout;
    public final ConstraintLayout infoLayout;
    /**
     * Both icons are present on every row, so callers decide which one shows for a folder or a
     * map.
     */
    public final ImageView directoryIcon, mapIcon;
    public final TextView descriptionText, nameText;

    /**
     * Parameter order differs from the field order, with description and name between the two
     * icons, so the two TextViews and the two ImageViews are easy to swap by mistake.
     */
    public OfflineMapItemBinding(MaterialCardView card, LinearLayout contentLayout, ConstraintLayout infoLayout, ImageView directoryIcon,
                                 TextView descriptionText, TextView nameText, ImageView mapIcon) {
        this.card = card;
        this.contentLayout = contentLayout;
        this.infoLayout = infoLayout;
        this.directoryIcon = directoryIcon;
        this.descriptionText = descriptionText;
        this.nameText = nameText;
        this.mapIcon = mapIcon;
    }

    /**
     * The card is the root, so getRoot() and card are the same view.
     */
    public MaterialCardView getRoot() { return card; }
}

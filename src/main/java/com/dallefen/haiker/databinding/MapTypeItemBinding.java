// Written by hand in the style of a generated view binding of layout/map_type_item.xml (built by MapTypeAdapter).
package com.dallefen.haiker.databinding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds a map type card's views without any inflate or bind method: whoever builds the item finds
 * the views and passes them to the constructor, which stores them unchecked.
 */
public final class MapTypeItemBinding implements ViewBinding {
  @NonNull public final MaterialCardView rootView;
  /**
   * card is kept apart from rootView; the constructor accepts the same card for both.
   */
  @NonNull public final MaterialCardView card;
  @NonNull public final ImageButton button;
  @NonNull public final ImageView banner;
  @NonNull public final TextView title;

  public MapTypeItemBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card, @NonNull ImageButton button,
      @NonNull ImageView banner, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.button = button;
    this.banner = banner;
    this.title = title;
  }

  /**
   * getRoot returns rootView, never card.
   */
  @Override @NonNull public MaterialCardView getRoot() { return rootView; }
}

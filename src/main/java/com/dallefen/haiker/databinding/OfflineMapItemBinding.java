// Written by hand in the style of a generated view binding of layout/offline_map_type_item.xml (built by the map-type
// sheet's OfflineMapAdapter; databinding.OfflineMapItemBinding is the map download list's row).
package com.dallefen.haiker.databinding;

import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;

public final class OfflineMapItemBinding implements ViewBinding {
  @NonNull public final MaterialCardView rootView;
  @NonNull public final MaterialCardView card;
  @NonNull public final ImageButton button;
  @NonNull public final TextView title;

  public OfflineMapItemBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card, @NonNull ImageButton button,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.button = button;
    this.title = title;
  }

  @Override @NonNull public MaterialCardView getRoot() { return rootView; }
}

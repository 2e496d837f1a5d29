// Written by hand in the style of a generated view binding of layout/quick_map_item.xml (a row of the quick map sheet).
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dallefen.haiker.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Inflates layout quick_map_item, a card row with a name text and a selected icon. There is no
 * bind method, so inflate is the only way to get an instance.
 */
public final class DialogBinding implements ViewBinding {
  @NonNull public final MaterialCardView rootView;
  @NonNull public final TextView nameText;
  @NonNull public final ImageView selectedIcon;

  private DialogBinding(@NonNull MaterialCardView rootView, @NonNull TextView nameText, @NonNull ImageView selectedIcon) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.selectedIcon = selectedIcon;
  }

  @Override @NonNull public MaterialCardView getRoot() { return rootView; }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated against parent without attaching, so its layout parameters suit that
    // parent while the caller decides about attaching. A null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.quick_map_item, parent, false);
    if (attachToParent) parent.addView(root);
    // Views are found with unchecked findViewById, so a missing id gives a null field, and a root
    // that is not a MaterialCardView throws ClassCastException.
    return new DialogBinding((MaterialCardView) root, root.findViewById(R.id.nameText), root.findViewById(R.id.selectedIcon));
  }
}

// Written by hand in the style of a generated view binding of layout/my_map_item.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Keeps direct references to the four children of a card-rooted item layout, so callers need not
 * look them up again; inflate and bind confirm every child exists before the constructor runs.
 */
public final class MyMapItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final TextView name;
  @NonNull
  public final TextView details;
  @NonNull
  public final ImageButton expandButton;
  @NonNull
  public final ImageButton menuButton;

  /**
   * Stores the given views without any lookup or null check, so a caller who builds the binding
   * directly takes on the checks that bind makes.
   */
  public MyMapItemBinding(@NonNull MaterialCardView rootView, @NonNull TextView name, @NonNull TextView details, @NonNull ImageButton expandButton, @NonNull ImageButton menuButton) {
    this.rootView = rootView;
    this.name = name;
    this.details = details;
    this.expandButton = expandButton;
    this.menuButton = menuButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMapItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMapItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it; with attach set
    // to false the call returns the card itself rather than the parent.
    View root = inflater.inflate(R.layout.my_map_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMapItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the first missing
    // view, and the code after the block turns that id into the error text.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }
      id = R.id.expandButton;
      ImageButton expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }
      id = R.id.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }
      // The cast throws ClassCastException when the root is not a MaterialCardView, even if all
      // four children were found.
      return new MyMapItemBinding((MaterialCardView) rootView, name, details, expandButton, menuButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

// Written by hand in the style of a generated view binding of layout/point_item.xml.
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
 * Holds six children of a card-rooted point row; bind checks them in the order of the
 * constructor's arguments before any field is set.
 */
public final class PointItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final TextView details;
  @NonNull
  public final ImageButton edit;
  @NonNull
  public final ImageButton delete;
  @NonNull
  public final TextView name;
  @NonNull
  public final TextView index;
  @NonNull
  public final TextView poiCount;

  /**
   * Takes the views as given; no id lookup or null check happens here.
   */
  public PointItemBinding(@NonNull MaterialCardView rootView, @NonNull TextView details, @NonNull ImageButton edit, @NonNull ImageButton delete, @NonNull TextView name, @NonNull TextView index, @NonNull TextView poiCount) {
    this.rootView = rootView;
    this.details = details;
    this.edit = edit;
    this.delete = delete;
    this.name = name;
    this.index = index;
    this.poiCount = poiCount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PointItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the step below, so the returned
    // root is always the inflated card.
    View root = inflater.inflate(R.layout.point_item, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup returns null and the block is left, id names
    // that view.
    missingId: {
      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }
      // The field edit is filled from the view with id copyButton.
      id = R.id.copyButton;
      ImageButton edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }
      id = R.id.deleteButton;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }
      // The field name is filled from coordinatesText, and the two lookups after it fill index
      // from number and poiCount from timeText.
      id = R.id.coordinatesText;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      id = R.id.number;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }
      id = R.id.timeText;
      TextView poiCount = ViewBindings.findChildViewById(rootView, id);
      if (poiCount == null) {
        break missingId;
      }
      return new PointItemBinding((MaterialCardView) rootView, details, edit, delete, name, index, poiCount);
    }
    // Example: if the view with id number is missing, the details, copyButton, deleteButton and
    // coordinatesText lookups have already passed, and the message ends in id/number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

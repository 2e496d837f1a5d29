// Written by hand in the style of a generated view binding of layout/merge_track_item.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binds merge_track_item: a MaterialCardView root with name, number, description and meta texts
 * and a grip image, all five required.
 */
public final class MergeTrackItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final TextView description;
  @NonNull
  public final TextView meta;
  @NonNull
  public final ImageView grip;
  @NonNull
  public final TextView name;
  @NonNull
  public final TextView number;

  /**
   * Parameter order matches bind's lookup order: description, meta, grip, name, number.
   */
  public MergeTrackItemBinding(@NonNull MaterialCardView rootView, @NonNull TextView description, @NonNull TextView meta, @NonNull ImageView grip, @NonNull TextView name, @NonNull TextView number) {
    this.rootView = rootView;
    this.description = description;
    this.meta = meta;
    this.grip = grip;
    this.name = name;
    this.number = number;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeTrackItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card's root layout_ attributes are not applied until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MergeTrackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view only when asked; attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.merge_track_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MergeTrackItemBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, so a break names the first missing view; if grip
    // and number are both absent, the message reports grip.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.meta;
      TextView meta = ViewBindings.findChildViewById(rootView, id);
      if (meta == null) {
        break missingId;
      }
      id = R.id.grip;
      // An id present with a view that is not an ImageView makes the inferred cast throw
      // ClassCastException rather than break.
      ImageView grip = ViewBindings.findChildViewById(rootView, id);
      if (grip == null) {
        break missingId;
      }
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }
      // The root must be a MaterialCardView or the cast throws ClassCastException.
      return new MergeTrackItemBinding((MaterialCardView) rootView, description, meta, grip, name, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

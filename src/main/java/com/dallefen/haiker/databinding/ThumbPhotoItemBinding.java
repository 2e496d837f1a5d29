// Written by hand in the style of a generated view binding of layout/thumb_photo_item.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Keeps the single image view of a card-rooted photo cell; bind confirms it exists before the
 * constructor runs.
 */
public final class ThumbPhotoItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final ImageView image;

  /**
   * Stores the views without checks; bind is the path that verifies them.
   */
  public ThumbPhotoItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbPhotoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the card layout params from it and keeps the card
    // as the returned view.
    View root = inflater.inflate(R.layout.thumb_photo_item, parent, false);
    // attachToParent true needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbPhotoItemBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the block either returns the binding or is left with id equal to
    // R.id.image, so that is the only id the error can name.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      // A root that is not a MaterialCardView throws ClassCastException here, even when the image
      // was found.
      return new ThumbPhotoItemBinding((MaterialCardView) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

// Written by hand in the style of a generated view binding of layout/gallery_thumb_item.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;

/**
 * Binds gallery_thumb_item: a ConstraintLayout root with an ImageView and an ImageButton; bind
 * checks that both exist before building the binding.
 */
public final class GalleryThumbItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;
  /**
   * Field button holds the view with id removeButton, so the field name and the layout id differ.
   */
  @NonNull
  public final ImageButton button;

  /**
   * Views are stored unchecked; bind does the checking.
   */
  public GalleryThumbItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull ImageButton button) {
    this.rootView = rootView;
    this.image = image;
    this.button = button;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryThumbItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryThumbItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root; a true attachToParent then adds it to
    // parent, which must not be null.
    View root = inflater.inflate(R.layout.gallery_thumb_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryThumbItemBinding bind(@NonNull View rootView) {
    int id;
    // The image lookup runs first, so when both views are missing the exception names image, not
    // removeButton.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.removeButton;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }
      return new GalleryThumbItemBinding((ConstraintLayout) rootView, image, button);
    }
    // The message carries the failing id's resource name, for example removeButton's when only the
    // button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

// Written by hand in the style of a generated view binding of layout/gallery_photo_item.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;

/**
 * Binds gallery_photo_item: a FrameLayout root containing one ImageView named photo, reached
 * through inflate or bind, with bind refusing to build the binding if photo is absent.
 */
public final class GalleryPhotoItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView photo;

  public GalleryPhotoItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView photo) {
    this.rootView = rootView;
    this.photo = photo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryPhotoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the FrameLayout, since attach is false; when attachToParent is true it is added to
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.gallery_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryPhotoItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the only lookup, so the error path always reports the photo id.
    missingId: {
      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }
      // The cast needs a FrameLayout root; any other root type throws ClassCastException.
      return new GalleryPhotoItemBinding((FrameLayout) rootView, photo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

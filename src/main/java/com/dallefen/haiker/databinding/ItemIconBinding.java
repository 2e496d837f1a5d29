// Written by hand in the style of a generated view binding of layout/item_icon.xml.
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
 * Binds item_icon: a FrameLayout root with an overlay view and an icon image, both required. check
 * is typed as a plain View, so any view class under R.id.lock_overlay is accepted, while
 * R.id.icon_image must hold an ImageView.
 */
public final class ItemIconBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View check;
  @NonNull
  public final ImageView content;

  public ItemIconBinding(@NonNull FrameLayout rootView, @NonNull View check, @NonNull ImageView content) {
    this.rootView = rootView;
    this.check = check;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is attached by the explicit addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIconBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run overlay first, then icon; id tracks the current one, so if only the overlay
    // exists the exception names icon_image.
    missingId: {
      id = R.id.lock_overlay;
      View check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }
      id = R.id.icon_image;
      ImageView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // Throws ClassCastException if the root is not a FrameLayout.
      return new ItemIconBinding((FrameLayout) rootView, check, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

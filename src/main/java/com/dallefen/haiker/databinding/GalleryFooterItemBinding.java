// Written by hand in the style of a generated view binding of layout/gallery_footer_item.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binds gallery_footer_item, whose only bound view is its MaterialCardView root; with no child
 * fields, the binding gives a typed root through inflate or bind.
 */
public final class GalleryFooterItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;



  public GalleryFooterItemBinding(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;

  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryFooterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryFooterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false returns the card, not parent; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.gallery_footer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryFooterItemBinding bind(@NonNull View rootView) {
    {

      // With no children to look up, bind cannot report a missing view; its only failure is a
      // ClassCastException when the root is not a MaterialCardView.
      return new GalleryFooterItemBinding((MaterialCardView) rootView);
    }
  }
}

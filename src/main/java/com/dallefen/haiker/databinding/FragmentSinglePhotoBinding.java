// Written by hand in the style of a generated view binding of layout/fragment_single_photo.xml.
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
 * Wraps fragment_single_photo, a FrameLayout root with one ImageView; inflate creates the tree and
 * bind verifies the image view exists before building the binding.
 */
public final class FragmentSinglePhotoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView photoView;

  /**
   * Takes both views unchecked; bind is what guarantees photoView was found.
   */
  public FragmentSinglePhotoBinding(@NonNull FrameLayout rootView, @NonNull ImageView photoView) {
    this.rootView = rootView;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSinglePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSinglePhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes the call return the FrameLayout itself; when attachToParent is true,
    // parent must be non-null because it receives addView.
    View root = inflater.inflate(R.layout.fragment_single_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSinglePhotoBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here always means photoView was not found.
    missingId: {
      id = R.id.photoView;
      ImageView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }
      return new FragmentSinglePhotoBinding((FrameLayout) rootView, photoView);
    }
    // Builds the error text from the resource name of photoView's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

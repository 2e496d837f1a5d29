// Written by hand in the style of a generated view binding of layout/thumb_add_item.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;

/**
 * Holds nothing but the LinearLayout root of the add-item row; there are no child fields, so
 * getRoot is the binding's only view.
 */
public final class ThumbRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;



  public ThumbRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;

  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching is handled by the following step, so the
    // returned view is the inflated root.
    View root = inflater.inflate(R.layout.thumb_add_item, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbRowBinding bind(@NonNull View rootView) {
    {

      // No id is searched, so bind fails only with ClassCastException, when the view is not a
      // LinearLayout.
      return new ThumbRowBinding((LinearLayout) rootView);
    }
  }
}

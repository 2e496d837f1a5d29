// Written by hand in the style of a generated view binding of layout/thumb_header_item.xml.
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
 * Keeps only the LinearLayout root of a header layout and declares no child views; it implements
 * ViewBinding so getRoot returns that root.
 */
public final class ThumbHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;



  public ThumbHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;

  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, so the result is the inflated root whether or not
    // it is attached afterwards.
    View root = inflater.inflate(R.layout.thumb_header_item, parent, false);
    // Attaching requires a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbHeaderBinding bind(@NonNull View rootView) {
    {

      // The cast is the only check: a view of any other type throws ClassCastException, and no id
      // is searched.
      return new ThumbHeaderBinding((LinearLayout) rootView);
    }
  }
}

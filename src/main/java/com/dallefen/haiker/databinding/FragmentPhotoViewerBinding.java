// Written by hand in the style of a generated view binding of layout/fragment_photo_viewer.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.dallefen.haiker.R;

/**
 * Binds fragment_photo_viewer: a FrameLayout root holding a ViewPager2, a counter TextView and
 * four ImageButtons. inflate creates the tree and passes it to bind, which fetches each child and
 * builds the binding only when all six exist.
 */
public final class FragmentPhotoViewerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * ViewPager2 shows no pages until an adapter is set; this binding sets none.
   */
  @NonNull
  public final ViewPager2 pager;
  @NonNull
  public final TextView counterView;
  /**
   * The four buttons are named only by position; this class gives them no behaviour.
   */
  @NonNull
  public final ImageButton firstButton;
  @NonNull
  public final ImageButton secondButton;
  @NonNull
  public final ImageButton thirdButton;
  @NonNull
  public final ImageButton fourthButton;

  /**
   * Stores the seven views as passed; only bind checks them, so calling this directly skips the
   * missing-view check.
   */
  public FragmentPhotoViewerBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 pager, @NonNull TextView counterView, @NonNull ImageButton firstButton, @NonNull ImageButton secondButton, @NonNull ImageButton thirdButton, @NonNull ImageButton fourthButton) {
    this.rootView = rootView;
    this.pager = pager;
    this.counterView = counterView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout_ attributes yield no layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false returns the FrameLayout itself and lets parent shape its
    // layout params; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_photo_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoViewerBinding bind(@NonNull View rootView) {
    int id;
    // Checks run pager, counterView, then the four buttons in order; id tracks the current lookup,
    // so a break reports the first missing one, e.g. a layout lacking both thirdButton and
    // fourthButton is reported as missing thirdButton.
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }
      id = R.id.counterView;
      TextView counterView = ViewBindings.findChildViewById(rootView, id);
      if (counterView == null) {
        break missingId;
      }
      id = R.id.firstButton;
      ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }
      id = R.id.secondButton;
      ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }
      id = R.id.thirdButton;
      ImageButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }
      id = R.id.fourthButton;
      ImageButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }
      // The root must be a FrameLayout or this cast throws.
      return new FragmentPhotoViewerBinding((FrameLayout) rootView, pager, counterView, firstButton, secondButton, thirdButton, fourthButton);
    }
    // getResourceName maps the id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

// Written by hand in the style of a generated view binding of layout/bottom_sheet_marking_mode.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;

/**
 * Binds the marking-mode sheet: a close button and three options, precise, free draw and free tap.
 * Each option is bound both as its LinearLayout row and as the ImageView of its check mark, so a
 * row and its mark are reached through separate fields.
 */
public final class BottomSheetMarkingModeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;
  @NonNull
  public final LinearLayout preciseOption;
  @NonNull
  public final ImageView preciseCheck;
  @NonNull
  public final LinearLayout freeDrawOption;
  @NonNull
  public final ImageView freeDrawCheck;
  @NonNull
  public final LinearLayout freeTapOption;
  @NonNull
  public final ImageView freeTapCheck;

  /**
   * Argument order pairs each option with its check image. bind passes its locals in exactly this
   * order, so any change must be made in both places.
   */
  public BottomSheetMarkingModeBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton, @NonNull LinearLayout preciseOption, @NonNull ImageView preciseCheck, @NonNull LinearLayout freeDrawOption, @NonNull ImageView freeDrawCheck, @NonNull LinearLayout freeTapOption, @NonNull ImageView freeTapCheck) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.preciseOption = preciseOption;
    this.preciseCheck = preciseCheck;
    this.freeDrawOption = freeDrawOption;
    this.freeDrawCheck = freeDrawCheck;
    this.freeTapOption = freeTapOption;
    this.freeTapCheck = freeTapCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMarkingModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMarkingModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_marking_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMarkingModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.preciseOption;
      LinearLayout preciseOption = ViewBindings.findChildViewById(rootView, id);
      if (preciseOption == null) {
        break missingId;
      }
      id = R.id.preciseCheck;
      ImageView preciseCheck = ViewBindings.findChildViewById(rootView, id);
      if (preciseCheck == null) {
        break missingId;
      }
      id = R.id.freeDrawOption;
      LinearLayout freeDrawOption = ViewBindings.findChildViewById(rootView, id);
      if (freeDrawOption == null) {
        break missingId;
      }
      id = R.id.freeDrawCheck;
      ImageView freeDrawCheck = ViewBindings.findChildViewById(rootView, id);
      if (freeDrawCheck == null) {
        break missingId;
      }
      id = R.id.freeTapOption;
      LinearLayout freeTapOption = ViewBindings.findChildViewById(rootView, id);
      if (freeTapOption == null) {
        break missingId;
      }
      id = R.id.freeTapCheck;
      ImageView freeTapCheck = ViewBindings.findChildViewById(rootView, id);
      if (freeTapCheck == null) {
        break missingId;
      }
      return new BottomSheetMarkingModeBinding((LinearLayout) rootView, closeButton, preciseOption, preciseCheck, freeDrawOption, freeDrawCheck, freeTapOption, freeTapCheck);
    }
    // Reached only through a break, so id always holds the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

// Written by hand in the style of a generated view binding of layout/dialog_map_picker.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the root ConstraintLayout of dialog_map_picker together with its spinner and select
 * button; inflate and bind build an instance only after both child views have been found.
 */
public final class DialogMapPickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Spinner spinner;
  @NonNull
  public final MaterialButton button;

  /**
   * Stores the three views as given with no checks; bind is the path that verifies them before
   * calling this.
   */
  public DialogMapPickerBinding(@NonNull ConstraintLayout rootView, @NonNull Spinner spinner, @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.spinner = spinner;
    this.button = button;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMapPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMapPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false returns the layout's own root rather than parent,
    // while parent still supplies its layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_map_picker, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMapPickerBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it names the first view not found,
    // checked in the order spinner_maps then btn_select.
    missingId: {
      id = R.id.spinner_maps;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }
      id = R.id.btn_select;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }
      return new DialogMapPickerBinding((ConstraintLayout) rootView, spinner, button);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

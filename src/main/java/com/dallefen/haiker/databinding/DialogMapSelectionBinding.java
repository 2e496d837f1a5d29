// Written by hand in the style of a generated view binding of layout/dialog_map_selection.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;

/**
 * Binds dialog_map_selection: the root ConstraintLayout, a Spinner kept as content and a CheckBox
 * kept as check; bind builds an instance only after finding both.
 */
public final class DialogMapSelectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Field content is the view with id map_spinner, and check is the view with id add_to_all_check.
   */
  @NonNull
  public final Spinner content;
  @NonNull
  public final CheckBox check;

  public DialogMapSelectionBinding(@NonNull ConstraintLayout rootView, @NonNull Spinner content, @NonNull CheckBox check) {
    this.rootView = rootView;
    this.content = content;
    this.check = check;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMapSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMapSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflated view is returned instead of parent; parent, if given, only
    // supplies layout params for it.
    View root = inflater.inflate(R.layout.dialog_map_selection, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMapSelectionBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block means a lookup returned null, and id still holds that lookup's id;
    // for example, if map_spinner is found but add_to_all_check is not, the message names
    // add_to_all_check.
    missingId: {
      id = R.id.map_spinner;
      Spinner content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      id = R.id.add_to_all_check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }
      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new DialogMapSelectionBinding((ConstraintLayout) rootView, content, check);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

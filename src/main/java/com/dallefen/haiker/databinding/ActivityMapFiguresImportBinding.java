// Written by hand in the style of a generated view binding of layout/activity_map_figures_import.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the ten views of activity_map_figures_import, found by id; bind looks up each one and
 * throws as soon as one is absent.
 */
public final class ActivityMapFiguresImportBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox selectAllCheckBox;
  @NonNull
  public final MaterialButton cancelButton;
  @NonNull
  public final TextView countText;
  @NonNull
  public final LinearLayout emptyView;
  @NonNull
  public final MaterialButton importButton;
  @NonNull
  public final ImageButton importOptionsButton;
  @NonNull
  public final LinearLayout progressLayout;
  @NonNull
  public final EditText searchInput;
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stores the views without checking them, so callers other than bind must pass non-null views.
   */
  public ActivityMapFiguresImportBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox selectAllCheckBox, @NonNull MaterialButton cancelButton, @NonNull TextView countText, @NonNull LinearLayout emptyView, @NonNull MaterialButton importButton, @NonNull ImageButton importOptionsButton, @NonNull LinearLayout progressLayout, @NonNull EditText searchInput, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.selectAllCheckBox = selectAllCheckBox;
    this.cancelButton = cancelButton;
    this.countText = countText;
    this.emptyView = emptyView;
    this.importButton = importButton;
    this.importOptionsButton = importOptionsButton;
    this.progressLayout = progressLayout;
    this.searchInput = searchInput;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout_* attributes are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityMapFiguresImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapFiguresImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards, so bind gets the layout root itself
    // and not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_map_figures_import, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapFiguresImportBinding bind(@NonNull View rootView) {
    // id holds the id of the latest lookup, so after a break it names the view that was missing.
    int id;
    // Labelled block: any failed lookup breaks out to the error code below and skips the
    // constructor call.
    missingId: {
      id = R.id.selectAllCheckBox;
      // findChildViewById searches below rootView, not rootView itself; null means the inflated
      // layout has no view with that id.
      CheckBox selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckBox == null) {
        break missingId;
      }
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }
      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      id = R.id.importButton;
      MaterialButton importButton = ViewBindings.findChildViewById(rootView, id);
      if (importButton == null) {
        break missingId;
      }
      id = R.id.importOptionsButton;
      ImageButton importOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (importOptionsButton == null) {
        break missingId;
      }
      id = R.id.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityMapFiguresImportBinding((ConstraintLayout) rootView, selectAllCheckBox, cancelButton, countText, emptyView, importButton, importOptionsButton, progressLayout, searchInput, recyclerView);
    }
    // getResourceName gives the id's name in package:type/entry form, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Any absent view fails at bind time with this message, rather than as a null view when it is
    // first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

// Written by hand in the style of a generated view binding of layout/waypoint_dialog.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Gathers the waypoint dialog's name, description and elevation inputs, icon preview, photo
 * controls and four nested coordinate-form bindings under one LinearLayout root; bind builds each
 * nested binding from a child view found by id.
 */
public final class WaypointDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText waypointName;
  @NonNull
  public final EditText description;
  /**
   * The TextInputLayout and its TextInputEditText are bound from two separate ids, so both must be
   * present.
   */
  @NonNull
  public final TextInputLayout elevationLayout;
  @NonNull
  public final TextInputEditText elevationValue;
  /**
   * The four fields from here on hold bindings, not views; each one exposes its own subtree's
   * fields, for example ddBinding.latitude.
   */
  @NonNull
  public final WaypointDdBinding ddBinding;
  @NonNull
  public final WaypointDmsBinding dmsBinding;
  /**
   * toolsLayout holds the binding made from the view with id ddmLayout, and trackLayout below
   * holds the one made from utmLayout.
   */
  @NonNull
  public final WaypointDdmBinding toolsLayout;
  @NonNull
  public final WaypointUtmBinding trackLayout;
  @NonNull
  public final ImageView iconPreview;
  @NonNull
  public final LinearLayout photoSection;
  @NonNull
  public final RecyclerView photoRecyclerView;
  @NonNull
  public final ImageButton addPhotoButton;

  /**
   * Stores views and nested bindings without checks; only bind verifies them and builds the nested
   * bindings.
   */
  public WaypointDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText waypointName, @NonNull EditText description, @NonNull TextInputLayout elevationLayout, @NonNull TextInputEditText elevationValue, @NonNull WaypointDdBinding ddBinding, @NonNull WaypointDmsBinding dmsBinding, @NonNull WaypointDdmBinding toolsLayout, @NonNull WaypointUtmBinding trackLayout, @NonNull ImageView iconPreview, @NonNull LinearLayout photoSection, @NonNull RecyclerView photoRecyclerView, @NonNull ImageButton addPhotoButton) {
    this.rootView = rootView;
    this.waypointName = waypointName;
    this.description = description;
    this.elevationLayout = elevationLayout;
    this.elevationValue = elevationValue;
    this.ddBinding = ddBinding;
    this.dmsBinding = dmsBinding;
    this.toolsLayout = toolsLayout;
    this.trackLayout = trackLayout;
    this.iconPreview = iconPreview;
    this.photoSection = photoSection;
    this.photoRecyclerView = photoRecyclerView;
    this.addPhotoButton = addPhotoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaypointDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; with attach false the call returns the dialog root,
    // which is attached below when requested.
    View root = inflater.inflate(R.layout.waypoint_dialog, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the id of the first missing view; the nested
    // bind calls can also end this method with their own exceptions.
    missingId: {
      id = R.id.waypointName;
      EditText waypointName = ViewBindings.findChildViewById(rootView, id);
      if (waypointName == null) {
        break missingId;
      }
      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.elevationLayout;
      TextInputLayout elevationLayout = ViewBindings.findChildViewById(rootView, id);
      if (elevationLayout == null) {
        break missingId;
      }
      id = R.id.elevationValue;
      TextInputEditText elevationValue = ViewBindings.findChildViewById(rootView, id);
      if (elevationValue == null) {
        break missingId;
      }
      id = R.id.ddLayout;
      // Only the container view is looked up here; its inner inputs are checked by the nested bind
      // that follows.
      View ddBindingView = ViewBindings.findChildViewById(rootView, id);
      if (ddBindingView == null) {
        break missingId;
      }
      // WaypointDdBinding.bind runs at once, so a missing latitude or longitude inside it throws a
      // NullPointerException naming that inner id, and no later lookup here runs.
      WaypointDdBinding binding_ddBinding = WaypointDdBinding.bind(ddBindingView);
      id = R.id.dmsLayout;
      View dmsBindingView = ViewBindings.findChildViewById(rootView, id);
      if (dmsBindingView == null) {
        break missingId;
      }
      WaypointDmsBinding binding_dmsBinding = WaypointDmsBinding.bind(dmsBindingView);
      id = R.id.ddmLayout;
      View toolsLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (toolsLayoutView == null) {
        break missingId;
      }
      // The view under ddmLayout goes to WaypointDdmBinding.bind, which needs a LinearLayout root
      // with all six inner inputs, or it throws before iconPreview is checked.
      WaypointDdmBinding binding_toolsLayout = WaypointDdmBinding.bind(toolsLayoutView);
      id = R.id.utmLayout;
      View trackLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (trackLayoutView == null) {
        break missingId;
      }
      WaypointUtmBinding binding_trackLayout = WaypointUtmBinding.bind(trackLayoutView);
      id = R.id.iconPreview;
      ImageView iconPreview = ViewBindings.findChildViewById(rootView, id);
      if (iconPreview == null) {
        break missingId;
      }
      // The photo section is a LinearLayout here, so a layout that uses another container type
      // breaks the assignment.
      id = R.id.photoSection;
      LinearLayout photoSection = ViewBindings.findChildViewById(rootView, id);
      if (photoSection == null) {
        break missingId;
      }
      id = R.id.photoRecyclerView;
      RecyclerView photoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photoRecyclerView == null) {
        break missingId;
      }
      id = R.id.addPhotoButton;
      ImageButton addPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoButton == null) {
        break missingId;
      }
      // The root cast runs last, so a root that is not a LinearLayout fails with
      // ClassCastException only after every lookup and nested bind has passed.
      return new WaypointDialogBinding((LinearLayout) rootView, waypointName, description, elevationLayout, elevationValue, binding_ddBinding, binding_dmsBinding, binding_toolsLayout, binding_trackLayout, iconPreview, photoSection, photoRecyclerView, addPhotoButton);
    }
    // Example: with every nested form intact but no addPhotoButton, id holds R.id.addPhotoButton,
    // the nested bindings already built are dropped, and the message ends with a name of the form
    // package:id/addPhotoButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

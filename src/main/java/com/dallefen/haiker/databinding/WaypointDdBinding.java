// Written by hand in the style of a generated view binding of layout/waypoint_coordinates_dd.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;

/**
 * Binds the two coordinate inputs of a LinearLayout-rooted form; WaypointDialogBinding calls bind
 * on the view it finds under ddLayout, so a failure here is thrown out of that dialog's bind too.
 */
public final class WaypointDdBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText latitude;
  @NonNull
  public final EditText longitude;

  /**
   * Stores the views without checks, unlike bind.
   */
  public WaypointDdBinding(@NonNull LinearLayout rootView, @NonNull EditText latitude, @NonNull EditText longitude) {
    this.rootView = rootView;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointDdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaypointDdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, so the returned view is always the inflated root,
    // attached afterwards if asked.
    View root = inflater.inflate(R.layout.waypoint_coordinates_dd, parent, false);
    // When attachToParent is true, a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointDdBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the id of the first missing input.
    missingId: {
      id = R.id.latitude;
      EditText latitude = ViewBindings.findChildViewById(rootView, id);
      if (latitude == null) {
        break missingId;
      }
      id = R.id.longitude;
      EditText longitude = ViewBindings.findChildViewById(rootView, id);
      if (longitude == null) {
        break missingId;
      }
      // A root that is not a LinearLayout throws ClassCastException here, after both lookups have
      // passed.
      return new WaypointDdBinding((LinearLayout) rootView, latitude, longitude);
    }
    // Example: with latitude present but longitude missing, id holds R.id.longitude, so the
    // message ends with a name of the form package:id/longitude.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

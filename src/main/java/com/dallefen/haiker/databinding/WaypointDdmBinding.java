// Written by hand in the style of a generated view binding of layout/waypoint_coordinates_ddm.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;

/**
 * Binds six inputs in two groups, latitude and longitude, each with degree and minute text fields
 * and a direction spinner, under a LinearLayout root; WaypointDialogBinding binds it from the view
 * with id ddmLayout and stores it as toolsLayout.
 */
public final class WaypointDdmBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText latitudeDegrees;
  @NonNull
  public final EditText latitudeMinutes;
  /**
   * The direction views are Spinners, unlike the four EditText fields, so their values come from a
   * selection rather than typed text.
   */
  @NonNull
  public final Spinner latitudeDirection;
  @NonNull
  public final EditText longitudeDegrees;
  @NonNull
  public final EditText longitudeMinutes;
  @NonNull
  public final Spinner longitudeDirection;

  /**
   * The arguments follow the same order as the lookups in bind; none of them is checked here.
   */
  public WaypointDdmBinding(@NonNull LinearLayout rootView, @NonNull EditText latitudeDegrees, @NonNull EditText latitudeMinutes, @NonNull Spinner latitudeDirection, @NonNull EditText longitudeDegrees, @NonNull EditText longitudeMinutes, @NonNull Spinner longitudeDirection) {
    this.rootView = rootView;
    this.latitudeDegrees = latitudeDegrees;
    this.latitudeMinutes = latitudeMinutes;
    this.latitudeDirection = latitudeDirection;
    this.longitudeDegrees = longitudeDegrees;
    this.longitudeMinutes = longitudeMinutes;
    this.longitudeDirection = longitudeDirection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointDdmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaypointDdmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching applies its layout params and returns the
    // inflated root itself.
    View root = inflater.inflate(R.layout.waypoint_coordinates_ddm, parent, false);
    // A true attachToParent needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointDdmBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run latitude first, then longitude, each group as degrees, minutes,
    // direction; the first null ends the block, and only its id is reported.
    missingId: {
      id = R.id.latitudeDegrees;
      EditText latitudeDegrees = ViewBindings.findChildViewById(rootView, id);
      if (latitudeDegrees == null) {
        break missingId;
      }
      id = R.id.latitudeMinutes;
      EditText latitudeMinutes = ViewBindings.findChildViewById(rootView, id);
      if (latitudeMinutes == null) {
        break missingId;
      }
      id = R.id.latitudeDirection;
      Spinner latitudeDirection = ViewBindings.findChildViewById(rootView, id);
      if (latitudeDirection == null) {
        break missingId;
      }
      id = R.id.longitudeDegrees;
      EditText longitudeDegrees = ViewBindings.findChildViewById(rootView, id);
      if (longitudeDegrees == null) {
        break missingId;
      }
      id = R.id.longitudeMinutes;
      EditText longitudeMinutes = ViewBindings.findChildViewById(rootView, id);
      if (longitudeMinutes == null) {
        break missingId;
      }
      id = R.id.longitudeDirection;
      Spinner longitudeDirection = ViewBindings.findChildViewById(rootView, id);
      if (longitudeDirection == null) {
        break missingId;
      }
      // The cast throws ClassCastException when the root is not a LinearLayout; inside the
      // dialog's bind, that exception passes straight out of it.
      return new WaypointDdmBinding((LinearLayout) rootView, latitudeDegrees, latitudeMinutes, latitudeDirection, longitudeDegrees, longitudeMinutes, longitudeDirection);
    }
    // Example: if latitudeDirection is missing, latitudeDegrees and latitudeMinutes were found but
    // are dropped, and the message ends with a name of the form package:id/latitudeDirection.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

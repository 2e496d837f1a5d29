// Written by hand in the style of a generated view binding of layout/waypoint_coordinates_dms.xml.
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
 * Holds the root LinearLayout of the DMS waypoint layout and its eight input views: three
 * EditTexts and a Spinner for latitude, and the same four for longitude. bind builds an instance
 * only after finding every one of them.
 */
public final class WaypointDmsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText latitudeDegrees;
  @NonNull
  public final EditText latitudeMinutes;
  @NonNull
  public final EditText latitudeSeconds;
  @NonNull
  public final Spinner latitudeDirection;
  @NonNull
  public final EditText longitudeDegrees;
  @NonNull
  public final EditText longitudeMinutes;
  @NonNull
  public final EditText longitudeSeconds;
  @NonNull
  public final Spinner longitudeDirection;

  /**
   * Stores the views exactly as given and checks nothing itself; bind does the lookup and null
   * checks before it calls this.
   */
  public WaypointDmsBinding(@NonNull LinearLayout rootView, @NonNull EditText latitudeDegrees, @NonNull EditText latitudeMinutes, @NonNull EditText latitudeSeconds, @NonNull Spinner latitudeDirection, @NonNull EditText longitudeDegrees, @NonNull EditText longitudeMinutes, @NonNull EditText longitudeSeconds, @NonNull Spinner longitudeDirection) {
    this.rootView = rootView;
    this.latitudeDegrees = latitudeDegrees;
    this.latitudeMinutes = latitudeMinutes;
    this.latitudeSeconds = latitudeSeconds;
    this.latitudeDirection = latitudeDirection;
    this.longitudeDegrees = longitudeDegrees;
    this.longitudeMinutes = longitudeMinutes;
    this.longitudeSeconds = longitudeSeconds;
    this.longitudeDirection = longitudeDirection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointDmsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build layout params from, so the root's
    // layout_ attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaypointDmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asks to attach. The inflater then
    // returns the layout root rather than the parent, so bind gets the right view. The parent only
    // supplies layout params, and the root is added by hand.
    View root = inflater.inflate(R.layout.waypoint_coordinates_dms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointDmsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before it searches. A break out of this labeled block therefore
    // leaves id naming the first view that was not found, checking latitude fields before
    // longitude ones.
    missingId: {
      id = R.id.latitudeDegrees;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself.
      EditText latitudeDegrees = ViewBindings.findChildViewById(rootView, id);
      if (latitudeDegrees == null) {
        break missingId;
      }
      id = R.id.latitudeMinutes;
      EditText latitudeMinutes = ViewBindings.findChildViewById(rootView, id);
      if (latitudeMinutes == null) {
        break missingId;
      }
      id = R.id.latitudeSeconds;
      EditText latitudeSeconds = ViewBindings.findChildViewById(rootView, id);
      if (latitudeSeconds == null) {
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
      id = R.id.longitudeSeconds;
      EditText longitudeSeconds = ViewBindings.findChildViewById(rootView, id);
      if (longitudeSeconds == null) {
        break missingId;
      }
      id = R.id.longitudeDirection;
      Spinner longitudeDirection = ViewBindings.findChildViewById(rootView, id);
      if (longitudeDirection == null) {
        break missingId;
      }
      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-id error.
      return new WaypointDmsBinding((LinearLayout) rootView, latitudeDegrees, latitudeMinutes, latitudeSeconds, latitudeDirection, longitudeDegrees, longitudeMinutes, longitudeSeconds, longitudeDirection);
    }
    // getResourceName gives the full name, such as com.dallefen.haiker:id/latitudeMinutes when
    // that view is absent, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

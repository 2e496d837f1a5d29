// Written by hand in the style of a generated view binding of layout/waypoint_coordinates_utm.xml.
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
 * Binds the UTM waypoint layout: a LinearLayout root and three EditTexts for zone, easting and
 * northing, which bind looks up in that order.
 */
public final class WaypointUtmBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText zone;
  @NonNull
  public final EditText easting;
  @NonNull
  public final EditText northing;

  public WaypointUtmBinding(@NonNull LinearLayout rootView, @NonNull EditText zone, @NonNull EditText easting, @NonNull EditText northing) {
    this.rootView = rootView;
    this.zone = zone;
    this.easting = easting;
    this.northing = northing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaypointUtmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaypointUtmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the DMS binding, attaching happens after inflation so that bind receives the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.waypoint_coordinates_utm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaypointUtmBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it holds the id of the first of zone, easting
    // and northing that is missing.
    missingId: {
      id = R.id.zone;
      EditText zone = ViewBindings.findChildViewById(rootView, id);
      if (zone == null) {
        break missingId;
      }
      id = R.id.easting;
      EditText easting = ViewBindings.findChildViewById(rootView, id);
      if (easting == null) {
        break missingId;
      }
      id = R.id.northing;
      EditText northing = ViewBindings.findChildViewById(rootView, id);
      if (northing == null) {
        break missingId;
      }
      // Reached only when all three views were found; a root that is not a LinearLayout fails the
      // cast.
      return new WaypointUtmBinding((LinearLayout) rootView, zone, easting, northing);
    }
    // Resolves the id to its full resource name, for example com.dallefen.haiker:id/easting, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

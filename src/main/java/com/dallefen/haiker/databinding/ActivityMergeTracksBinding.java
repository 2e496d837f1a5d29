// Written by hand in the style of a generated view binding of layout/activity_merge_tracks.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;

/**
 * Holds direct references to the views of the merge-tracks screen, so callers reach them without
 * repeated lookups. Instances come from inflate or bind, which fail at once when any required view
 * is absent.
 */
public final class ActivityMergeTracksBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView distanceText;
  @NonNull
  public final RecyclerView trackList;
  @NonNull
  public final ImageButton backButton;
  @NonNull
  public final ImageButton zoomButton;
  @NonNull
  public final MaterialButton mergeButton;
  @NonNull
  public final android.widget.CheckBox checkBox;
  @NonNull
  public final AdView adContainer;

  /**
   * Parameter order differs from field order, with adContainer placed before checkBox. bind passes
   * its locals in this same order, so reordering here must be matched there.
   */
  public ActivityMergeTracksBinding(@NonNull LinearLayout rootView, @NonNull TextView distanceText, @NonNull RecyclerView trackList, @NonNull ImageButton backButton, @NonNull ImageButton zoomButton, @NonNull MaterialButton mergeButton, @NonNull AdView adContainer, @NonNull android.widget.CheckBox checkBox) {
    this.checkBox = checkBox;
    this.rootView = rootView;
    this.distanceText = distanceText;
    this.trackList = trackList;
    this.backButton = backButton;
    this.zoomButton = zoomButton;
    this.mergeButton = mergeButton;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMergeTracksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMergeTracksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_merge_tracks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMergeTracksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.distanceText;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }
      id = R.id.trackList;
      RecyclerView trackList = ViewBindings.findChildViewById(rootView, id);
      if (trackList == null) {
        break missingId;
      }
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.zoomButton;
      ImageButton zoomButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomButton == null) {
        break missingId;
      }
      id = R.id.mergeButton;
      MaterialButton mergeButton = ViewBindings.findChildViewById(rootView, id);
      if (mergeButton == null) {
        break missingId;
      }
      id = R.id.adContainer;
      AdView adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }
      id = R.id.checkBox;
      android.widget.CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }
      // Reached only when all seven lookups found a view. The cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new ActivityMergeTracksBinding((LinearLayout) rootView, distanceText, trackList, backButton, zoomButton, mergeButton, adContainer, checkBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

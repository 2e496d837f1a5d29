// Written by hand in the style of a generated view binding of layout/activity_track_points.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;
import com.google.android.gms.ads.AdView;

/**
 * Gives typed access to the track-points screen: two LinearLayout bars, several image buttons, a
 * select-all checkbox, a progress bar, the points list and an ad view. All of them are found once,
 * at bind time.
 */
public final class ActivityTrackPointsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView distanceText;
  /**
   * Bound as a LinearLayout container, as selectionBar is too, so callers can act on a bar as a
   * whole, for example its visibility, rather than on single buttons.
   */
  @NonNull
  public final LinearLayout defaultBar;
  @NonNull
  public final ImageButton backButton;
  @NonNull
  public final ImageButton centerButton;
  @NonNull
  public final ImageButton undoButton;
  @NonNull
  public final ImageButton saveButton;
  @NonNull
  public final ImageButton menuButton;
  @NonNull
  public final ImageButton selectButton;
  @NonNull
  public final LinearLayout selectionBar;
  @NonNull
  public final CheckBox checkboxAllPoints;
  @NonNull
  public final ImageButton deleteButton;
  @NonNull
  public final ImageButton cancelButton;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final RecyclerView pointsList;
  @NonNull
  public final AdView adContainer;

  /**
   * Sixteen views are taken in the same order as the fields. bind passes its locals positionally,
   * so the parameter list and that call must stay aligned.
   */
  public ActivityTrackPointsBinding(@NonNull LinearLayout rootView, @NonNull TextView distanceText, @NonNull LinearLayout defaultBar, @NonNull ImageButton backButton, @NonNull ImageButton centerButton, @NonNull ImageButton undoButton, @NonNull ImageButton saveButton, @NonNull ImageButton menuButton, @NonNull ImageButton selectButton, @NonNull LinearLayout selectionBar, @NonNull CheckBox checkboxAllPoints, @NonNull ImageButton deleteButton, @NonNull ImageButton cancelButton, @NonNull ProgressBar progressBar, @NonNull RecyclerView pointsList, @NonNull AdView adContainer) {
    this.rootView = rootView;
    this.distanceText = distanceText;
    this.defaultBar = defaultBar;
    this.backButton = backButton;
    this.centerButton = centerButton;
    this.undoButton = undoButton;
    this.saveButton = saveButton;
    this.menuButton = menuButton;
    this.selectButton = selectButton;
    this.selectionBar = selectionBar;
    this.checkboxAllPoints = checkboxAllPoints;
    this.deleteButton = deleteButton;
    this.cancelButton = cancelButton;
    this.progressBar = progressBar;
    this.pointsList = pointsList;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackPointsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackPointsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_track_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackPointsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.distanceText;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }
      id = R.id.defaultBar;
      LinearLayout defaultBar = ViewBindings.findChildViewById(rootView, id);
      if (defaultBar == null) {
        break missingId;
      }
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.centerButton;
      ImageButton centerButton = ViewBindings.findChildViewById(rootView, id);
      if (centerButton == null) {
        break missingId;
      }
      id = R.id.undoButton;
      ImageButton undoButton = ViewBindings.findChildViewById(rootView, id);
      if (undoButton == null) {
        break missingId;
      }
      id = R.id.saveButton;
      ImageButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }
      id = R.id.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }
      // The save button is the one DispatchingAction enables once the track has changed.
      id = R.id.saveButton;
      ImageButton selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }
      id = R.id.selectionBar;
      LinearLayout selectionBar = ViewBindings.findChildViewById(rootView, id);
      if (selectionBar == null) {
        break missingId;
      }
      id = R.id.checkboxAllPoints;
      CheckBox checkboxAllPoints = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAllPoints == null) {
        break missingId;
      }
      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }
      id = R.id.cancelButton;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.pointsList;
      RecyclerView pointsList = ViewBindings.findChildViewById(rootView, id);
      if (pointsList == null) {
        break missingId;
      }
      id = R.id.adContainer;
      AdView adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }
      // Reached only after every lookup found a view. The root itself is cast rather than looked
      // up by id, so a root that is not a LinearLayout ends in ClassCastException.
      return new ActivityTrackPointsBinding((LinearLayout) rootView, distanceText, defaultBar, backButton, centerButton, undoButton, saveButton, menuButton, selectButton, selectionBar, checkboxAllPoints, deleteButton, cancelButton, progressBar, pointsList, adContainer);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // identifies the view in the layout. It throws Resources.NotFoundException if the resources do
    // not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

// Written by hand in the style of a generated view binding of layout/merge_tracks_sheet.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;

/**
 * Binds merge_tracks_sheet: a ConstraintLayout root with cancel and merge buttons, a
 * continue-working checkbox, banners, a selection summary, the figure list, a holder layout and a
 * map selector button. The ad view and error banner are optional and may be null; the other eight
 * children are required.
 */
public final class MergeTracksBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Null when no view with R.id.adView is found; callers must check before use.
   */
  @Nullable
  public final AdView adView;
  @NonNull
  public final MaterialButton cancelButton;
  @NonNull
  public final CheckBox continueWorkingToggle;
  @NonNull
  public final View emptyBanner;
  @Nullable
  public final View errorBanner;
  @NonNull
  public final MaterialButton mergeSelectedButton;
  @NonNull
  public final TextView mergingSelectionSummary;
  @NonNull
  public final RecyclerView figureList;
  /**
   * Found under R.id.progressLayout, not under an id named after the field.
   */
  @NonNull
  public final FrameLayout emptyHolder;
  @NonNull
  public final ImageButton mapSelectorButton;

  public MergeTracksBinding(@NonNull ConstraintLayout rootView, @Nullable AdView adView, @NonNull MaterialButton cancelButton, @NonNull CheckBox continueWorkingToggle, @NonNull View emptyBanner, @Nullable View errorBanner, @NonNull MaterialButton mergeSelectedButton, @NonNull TextView mergingSelectionSummary, @NonNull RecyclerView figureList, @NonNull FrameLayout emptyHolder, @NonNull ImageButton mapSelectorButton) {
    this.rootView = rootView;
    this.adView = adView;
    this.cancelButton = cancelButton;
    this.continueWorkingToggle = continueWorkingToggle;
    this.emptyBanner = emptyBanner;
    this.errorBanner = errorBanner;
    this.mergeSelectedButton = mergeSelectedButton;
    this.mergingSelectionSummary = mergingSelectionSummary;
    this.figureList = figureList;
    this.emptyHolder = emptyHolder;
    this.mapSelectorButton = mapSelectorButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeTracksBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout_ attributes are ignored until it joins a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MergeTracksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.merge_tracks_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MergeTracksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional lookups use the id directly and never assign id, so an absent adView or
      // errorBanner leaves a null field instead of ending the block. Java accepts the read of id
      // after the block because every break comes after id's first assignment.
      AdView adView = ViewBindings.findChildViewById(rootView, R.id.adView);
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.continueWorkingToggle;
      CheckBox continueWorkingToggle = ViewBindings.findChildViewById(rootView, id);
      if (continueWorkingToggle == null) {
        break missingId;
      }
      // emptyBanner is required while errorBanner below is optional, so a sheet without an
      // emptyBanner fails here.
      id = R.id.emptyBanner;
      View emptyBanner = ViewBindings.findChildViewById(rootView, id);
      if (emptyBanner == null) {
        break missingId;
      }
      View errorBanner = ViewBindings.findChildViewById(rootView, R.id.errorBanner);
      id = R.id.mergeSelectedButton;
      MaterialButton mergeSelectedButton = ViewBindings.findChildViewById(rootView, id);
      if (mergeSelectedButton == null) {
        break missingId;
      }
      id = R.id.mergingSelectionSummary;
      TextView mergingSelectionSummary = ViewBindings.findChildViewById(rootView, id);
      if (mergingSelectionSummary == null) {
        break missingId;
      }
      id = R.id.figureList;
      RecyclerView figureList = ViewBindings.findChildViewById(rootView, id);
      if (figureList == null) {
        break missingId;
      }
      // The progressLayout id feeds the emptyHolder field, so a failure here reports
      // progressLayout.
      id = R.id.progressLayout;
      FrameLayout emptyHolder = ViewBindings.findChildViewById(rootView, id);
      if (emptyHolder == null) {
        break missingId;
      }
      id = R.id.mapSelectorButton;
      ImageButton mapSelectorButton = ViewBindings.findChildViewById(rootView, id);
      if (mapSelectorButton == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout; otherwise the cast throws ClassCastException.
      return new MergeTracksBinding((ConstraintLayout) rootView, adView, cancelButton, continueWorkingToggle, emptyBanner, errorBanner, mergeSelectedButton, mergingSelectionSummary, figureList, emptyHolder, mapSelectorButton);
    }
    // E.g. with mapSelectorButton absent, the message reads Missing required view with ID:
    // com.dallefen.haiker:id/mapSelectorButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

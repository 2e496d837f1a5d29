// Written by hand in the style of a generated view binding of layout/my_maps_fragment.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Bundles six children of a frame-rooted screen layout as non-null fields: a list, an empty-state
 * text, a progress bar, an add-new row, a floating button and an ad view; bind checks them in that
 * order.
 */
public final class MyMapsFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView mapsList;
  @NonNull
  public final TextView emptyState;
  @NonNull
  public final ProgressBar progress;
  @NonNull
  public final LinearLayout addNew;
  @NonNull
  public final FloatingActionButton addMapButton;
  @NonNull
  public final AdView ad;

  /**
   * Assigns the fields without checks, so a direct caller must confirm each view exists, as bind
   * does.
   */
  public MyMapsFragmentBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView mapsList, @NonNull TextView emptyState, @NonNull ProgressBar progress, @NonNull LinearLayout addNew, @NonNull FloatingActionButton addMapButton, @NonNull AdView ad) {
    this.rootView = rootView;
    this.mapsList = mapsList;
    this.emptyState = emptyState;
    this.progress = progress;
    this.addNew = addNew;
    this.addMapButton = addMapButton;
    this.ad = ad;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout the binding was made from, typed more narrowly than the View that
    // ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static MyMapsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMapsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from that
    // parent, and still returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.my_maps_fragment, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, where a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMapsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null; views found before it are dropped,
    // and only that one id is reported.
    missingId: {
      id = R.id.mapsList;
      RecyclerView mapsList = ViewBindings.findChildViewById(rootView, id);
      if (mapsList == null) {
        break missingId;
      }
      id = R.id.emptyState;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = R.id.addNew;
      LinearLayout addNew = ViewBindings.findChildViewById(rootView, id);
      if (addNew == null) {
        break missingId;
      }
      id = R.id.addMapButton;
      FloatingActionButton addMapButton = ViewBindings.findChildViewById(rootView, id);
      if (addMapButton == null) {
        break missingId;
      }
      id = R.id.ad;
      AdView ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }
      // A root that is not a FrameLayout fails here with ClassCastException after all six lookups
      // have passed.
      return new MyMapsFragmentBinding((FrameLayout) rootView, mapsList, emptyState, progress, addNew, addMapButton, ad);
    }
    // Example: with the progress bar absent, id still holds R.id.progress, so the message is the
    // fixed prefix followed by a name of the form package:id/progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

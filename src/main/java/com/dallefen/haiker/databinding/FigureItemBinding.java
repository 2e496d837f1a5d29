// Written by hand in the style of a generated view binding of layout/figure_item.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binds one figure_item card: a MaterialCardView root plus twelve child views, among them text
 * fields, a check box, a click area, a select button, a photo RecyclerView and a hidden icon.
 * Instances come from inflate or bind; bind looks up every child and fails on the first one
 * missing.
 */
public final class FigureItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final TextView ascent;
  /**
   * distance is typed LinearLayout rather than TextView, so it has no setText of its own.
   */
  @NonNull
  public final LinearLayout distance;
  @NonNull
  public final CheckBox checkBox;
  @NonNull
  public final FrameLayout clickArea;
  @NonNull
  public final TextView descent;
  @NonNull
  public final TextView description;
  @NonNull
  public final ImageButton selectArea;
  @NonNull
  public final TextView meta;
  @NonNull
  public final TextView name;
  /**
   * photoList is a RecyclerView nested inside the card; nothing here sets its adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView photoList;
  @NonNull
  public final TextView startStopTime;
  @NonNull
  public final ImageView hiddenIcon;

  /**
   * Takes the views in the same order as bind finds them and stores them unchecked, so a direct
   * caller must pass non-null views from this layout.
   */
  public FigureItemBinding(@NonNull MaterialCardView rootView, @NonNull TextView ascent, @NonNull LinearLayout distance, @NonNull CheckBox checkBox, @NonNull FrameLayout clickArea, @NonNull TextView descent, @NonNull TextView description, @NonNull ImageButton selectArea, @NonNull TextView meta, @NonNull TextView name, @NonNull RecyclerView photoList, @NonNull TextView startStopTime, @NonNull ImageView hiddenIcon) {
    this.rootView = rootView;
    this.ascent = ascent;
    this.distance = distance;
    this.checkBox = checkBox;
    this.clickArea = clickArea;
    this.descent = descent;
    this.description = description;
    this.selectArea = selectArea;
    this.meta = meta;
    this.name = name;
    this.photoList = photoList;
    this.startStopTime = startStopTime;
    this.hiddenIcon = hiddenIcon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FigureItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the card's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FigureItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the call returns the card itself; when attachToParent is true the card is
    // added to parent by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.figure_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FigureItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, ascent first and hiddenIcon last, and id is overwritten before
    // each one, so a break leaves it on the first id not found; with only photoList missing, the
    // first nine lookups succeed and the message names photoList.
    missingId: {
      id = R.id.ascent;
      TextView ascent = ViewBindings.findChildViewById(rootView, id);
      if (ascent == null) {
        break missingId;
      }
      id = R.id.distance;
      LinearLayout distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }
      id = R.id.clickArea;
      FrameLayout clickArea = ViewBindings.findChildViewById(rootView, id);
      if (clickArea == null) {
        break missingId;
      }
      id = R.id.descent;
      TextView descent = ViewBindings.findChildViewById(rootView, id);
      if (descent == null) {
        break missingId;
      }
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.selectArea;
      ImageButton selectArea = ViewBindings.findChildViewById(rootView, id);
      if (selectArea == null) {
        break missingId;
      }
      id = R.id.meta;
      TextView meta = ViewBindings.findChildViewById(rootView, id);
      if (meta == null) {
        break missingId;
      }
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      id = R.id.photoList;
      RecyclerView photoList = ViewBindings.findChildViewById(rootView, id);
      if (photoList == null) {
        break missingId;
      }
      id = R.id.startStopTime;
      TextView startStopTime = ViewBindings.findChildViewById(rootView, id);
      if (startStopTime == null) {
        break missingId;
      }
      id = R.id.hiddenIcon;
      ImageView hiddenIcon = ViewBindings.findChildViewById(rootView, id);
      if (hiddenIcon == null) {
        break missingId;
      }
      // The cast requires the root to be a MaterialCardView; otherwise ClassCastException is
      // thrown instead of the missing-view error.
      return new FigureItemBinding((MaterialCardView) rootView, ascent, distance, checkBox, clickArea, descent, description, selectArea, meta, name, photoList, startStopTime, hiddenIcon);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

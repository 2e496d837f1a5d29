// Written by hand in the style of a generated view binding of layout/track_dialog.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;

/**
 * Holds the name and description inputs, the photo list and the save button of a
 * LinearLayout-rooted dialog; bind confirms all four exist before any field is set.
 */
public final class TrackDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText nameText;
  @NonNull
  public final EditText descriptionText;
  @NonNull
  public final RecyclerView photosRecycler;
  @NonNull
  public final Button saveBtn;

  /**
   * Assigns the views as given; a direct caller skips the existence checks that bind makes.
   */
  public TrackDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText nameText, @NonNull EditText descriptionText, @NonNull RecyclerView photosRecycler, @NonNull Button saveBtn) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.descriptionText = descriptionText;
    this.photosRecycler = photosRecycler;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; with attach false the call returns the inflated root,
    // which is attached below when asked.
    View root = inflater.inflate(R.layout.track_dialog, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackDialogBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in field order and stop at the first null, leaving that view's id in
    // id.
    missingId: {
      // nameText is checked first, so a layout missing both text fields reports only id/nameText.
      id = R.id.nameText;
      EditText nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }
      id = R.id.descriptionText;
      EditText descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }
      id = R.id.photosRecycler;
      RecyclerView photosRecycler = ViewBindings.findChildViewById(rootView, id);
      if (photosRecycler == null) {
        break missingId;
      }
      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }
      // ClassCastException follows when the root is not a LinearLayout, even if all four children
      // exist.
      return new TrackDialogBinding((LinearLayout) rootView, nameText, descriptionText, photosRecycler, saveBtn);
    }
    // Example: with no save button, the first three lookups pass, id holds R.id.saveBtn, and the
    // message ends with a name of the form package:id/saveBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

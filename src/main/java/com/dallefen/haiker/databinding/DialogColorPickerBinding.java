// Written by hand in the style of a generated view binding of layout/dialog_color_picker.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;
import com.google.android.material.slider.Slider;

/**
 * Binds the color picker dialog: a container, a swatch-row list, a toggle icon, a preview view, a
 * slider, and no-color, cancel and ok buttons. Each of these views is required and found once when
 * bind runs.
 */
public final class DialogColorPickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;
  @NonNull
  public final RecyclerView swatchRow;
  @NonNull
  public final ImageView toggleIcon;
  /**
   * Typed as plain View, so only View methods, such as setting a background color, are available
   * on it without a cast.
   */
  @NonNull
  public final View preview;
  @NonNull
  public final Slider slider;
  @NonNull
  public final Button noColorButton;
  @NonNull
  public final Button cancelButton;
  @NonNull
  public final Button okButton;

  /**
   * Takes nine views in field order. bind passes its locals positionally in the same order, so
   * adding a view means changing the fields, this signature and that call together.
   */
  public DialogColorPickerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull RecyclerView swatchRow, @NonNull ImageView toggleIcon, @NonNull View preview, @NonNull Slider slider, @NonNull Button noColorButton, @NonNull Button cancelButton, @NonNull Button okButton) {
    this.rootView = rootView;
    this.container = container;
    this.swatchRow = swatchRow;
    this.toggleIcon = toggleIcon;
    this.preview = preview;
    this.slider = slider;
    this.noColorButton = noColorButton;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.swatchRow;
      RecyclerView swatchRow = ViewBindings.findChildViewById(rootView, id);
      if (swatchRow == null) {
        break missingId;
      }
      id = R.id.toggleIcon;
      ImageView toggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (toggleIcon == null) {
        break missingId;
      }
      id = R.id.preview;
      View preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }
      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }
      id = R.id.noColorButton;
      Button noColorButton = ViewBindings.findChildViewById(rootView, id);
      if (noColorButton == null) {
        break missingId;
      }
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }
      // Reached only when all eight lookups found a view. The root is cast rather than searched,
      // so a root that is not a LinearLayout throws ClassCastException.
      return new DialogColorPickerBinding((LinearLayout) rootView, container, swatchRow, toggleIcon, preview, slider, noColorButton, cancelButton, okButton);
    }
    // getResourceName maps the stored id back to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

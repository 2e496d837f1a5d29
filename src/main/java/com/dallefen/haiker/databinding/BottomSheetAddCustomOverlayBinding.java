// Written by hand in the style of a generated view binding of layout/bottom_sheet_add_custom_overlay.xml; bind is
// AddCustomOverlayBottomSheetBinder.
package com.dallefen.haiker.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.dallefen.haiker.view.AddCustomOverlayBottomSheetBinder;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Unlike the checked bindings, this class does no lookup itself: bind hands the view to
 * AddCustomOverlayBottomSheetBinder. There is no inflate method, so callers inflate the layout
 * first.
 */
public final class BottomSheetAddCustomOverlayBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final TextInputEditText nameInput;
  @NonNull public final TextInputLayout nameInputLayout;
  @NonNull public final MaterialButton cancelButton;
  @NonNull public final MaterialButton saveButton;
  @NonNull public final TextInputEditText urlInput;
  @NonNull public final TextInputLayout urlInputLayout;

  public BottomSheetAddCustomOverlayBinding(@NonNull TextInputEditText nameInput, @NonNull TextInputLayout nameInputLayout,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton saveButton, @NonNull TextInputEditText urlInput,
      @NonNull TextInputLayout urlInputLayout) {
    // No root is passed in; the root is taken as the parent of nameInputLayout. That layout must
    // sit directly inside a LinearLayout, or the cast throws ClassCastException, and a detached
    // nameInputLayout leaves rootView null.
    this.rootView = (LinearLayout) nameInputLayout.getParent();
    this.nameInput = nameInput;
    this.nameInputLayout = nameInputLayout;
    this.cancelButton = cancelButton;
    this.saveButton = saveButton;
    this.urlInput = urlInput;
    this.urlInputLayout = urlInputLayout;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull
  public static BottomSheetAddCustomOverlayBinding bind(@NonNull View rootView) {
    // Returns whatever the binder's invoke yields for the given view; nothing in this class checks
    // the result.
    return AddCustomOverlayBottomSheetBinder.INSTANCE.invoke(rootView);
  }
}

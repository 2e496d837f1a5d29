// Written by hand in the style of a generated view binding of layout/interactive_color_board.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;
import com.dallefen.haiker.dialog.InteractiveColorBoardView;

/**
 * Binds interactive_color_board: a LinearLayout root holding one InteractiveColorBoardView found
 * by id color_board; inflate builds the tree and bind refuses to build the binding if the board is
 * absent.
 */
public final class InteractiveColorBoardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final InteractiveColorBoardView colorBoard;

  /**
   * Stores both views without checks; bind is the checked path.
   */
  public InteractiveColorBoardBinding(@NonNull LinearLayout rootView, @NonNull InteractiveColorBoardView colorBoard) {
    this.rootView = rootView;
    this.colorBoard = colorBoard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InteractiveColorBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InteractiveColorBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false means the call returns the LinearLayout; parent, if passed, only supplies
    // layout params until attachToParent triggers addView, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.interactive_color_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InteractiveColorBoardBinding bind(@NonNull View rootView) {
    int id;
    // Only color_board is looked up, so any break here reports that id.
    missingId: {
      id = R.id.color_board;
      InteractiveColorBoardView colorBoard = ViewBindings.findChildViewById(rootView, id);
      if (colorBoard == null) {
        break missingId;
      }
      // A root of any type other than LinearLayout makes this cast throw.
      return new InteractiveColorBoardBinding((LinearLayout) rootView, colorBoard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

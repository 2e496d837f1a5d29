// Written by hand in the style of a generated view binding of layout/dialog_change_icon.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;

/**
 * Binds the change-icon dialog, a LinearLayout whose only required child is the icon list. Both
 * inflate methods end in the checked bind, so a layout without iconList fails at once.
 */
public final class DialogChangeIconBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView iconList;

  public DialogChangeIconBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView iconList) {
    this.rootView = rootView;
    this.iconList = iconList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only decides whether the root is added to parent afterwards. The inflater
    // never attaches, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.dialog_change_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeIconBinding bind(@NonNull View rootView) {
    int id;
    // Only iconList is searched. If it is missing, id stays R.id.iconList and its resource name
    // goes into the NullPointerException message.
    missingId: {
      id = R.id.iconList;
      RecyclerView iconList = ViewBindings.findChildViewById(rootView, id);
      if (iconList == null) {
        break missingId;
      }
      return new DialogChangeIconBinding((LinearLayout) rootView, iconList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

// Written by hand in the style of a generated view binding of layout/map_figures_fragment.xml.
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dallefen.haiker.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binds map_figures_fragment: a FrameLayout root with an action bar, a select-all checkbox, a menu
 * button, a search card and its text field, a progress bar, a content layout, a list, two
 * placeholder layouts and an import button. All eleven children are required.
 */
public final class MapFiguresFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout actionBar;
  @NonNull
  public final CheckBox selectAll;
  @NonNull
  public final ImageButton menuButton;
  @NonNull
  public final MaterialCardView searchCard;
  @NonNull
  public final EditText editTextSearch;
  @NonNull
  public final ProgressBar progress;
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final RecyclerView recyclerView;
  /**
   * emptyView and noFiguresView are separate layouts bound independently; nothing here decides
   * which one is visible.
   */
  @NonNull
  public final LinearLayout emptyView;
  @NonNull
  public final LinearLayout noFiguresView;
  @NonNull
  public final FloatingActionButton importButton;

  /**
   * Stores the views without checking them; only bind verifies that each exists before calling
   * this.
   */
  public MapFiguresFragmentBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout actionBar, @NonNull CheckBox selectAll, @NonNull ImageButton menuButton, @NonNull MaterialCardView searchCard, @NonNull EditText editTextSearch, @NonNull ProgressBar progress, @NonNull LinearLayout contentLayout, @NonNull RecyclerView recyclerView, @NonNull LinearLayout emptyView, @NonNull LinearLayout noFiguresView, @NonNull FloatingActionButton importButton) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.selectAll = selectAll;
    this.menuButton = menuButton;
    this.searchCard = searchCard;
    this.editTextSearch = editTextSearch;
    this.progress = progress;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
    this.noFiguresView = noFiguresView;
    this.importButton = importButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFiguresFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are ignored until it is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFiguresFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false for the inflater and handled by addView below, so with
    // true the parent must be non-null.
    View root = inflater.inflate(R.layout.map_figures_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFiguresFragmentBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id in id, so a break out of the labeled block carries the id of
    // the first missing view to the message. With emptyView and importButton both absent, the
    // message names emptyView because lookups follow field order.
    int id;
    missingId: {
      id = R.id.actionBar;
      // findChildViewById's generic result is cast to the local's type at the call, so a view of
      // another class under this id throws ClassCastException instead of yielding null.
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      id = R.id.selectAll;
      CheckBox selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }
      id = R.id.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }
      id = R.id.searchCard;
      MaterialCardView searchCard = ViewBindings.findChildViewById(rootView, id);
      if (searchCard == null) {
        break missingId;
      }
      id = R.id.editTextSearch;
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      id = R.id.noFiguresView;
      LinearLayout noFiguresView = ViewBindings.findChildViewById(rootView, id);
      if (noFiguresView == null) {
        break missingId;
      }
      id = R.id.importButton;
      FloatingActionButton importButton = ViewBindings.findChildViewById(rootView, id);
      if (importButton == null) {
        break missingId;
      }
      // The root cast throws ClassCastException if the layout's top view is not a FrameLayout.
      return new MapFiguresFragmentBinding((FrameLayout) rootView, actionBar, selectAll, menuButton, searchCard, editTextSearch, progress, contentLayout, recyclerView, emptyView, noFiguresView, importButton);
    }
    // getResourceName gives the full package:id/name form, e.g. com.dallefen.haiker:id/progress
    // when the progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Bundles the map screen's FAB menu: the main button, five labelled FabItemView entries and an
 * inner layout, all under a FrameLayout root. The views are passed in already resolved, and it
 * implements ViewBinding so generic binding code can take its root.
 */
package databinding;

import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.dallefen.haiker.util.fab.FabItemView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Binding of fab_view (the bottom FAB menu of the map screen). */
public final class FabViewBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final FabItemView filesButton;
    @NonNull public final FabItemView mapButton;
    @NonNull public final FabItemView templatesButton;
    @NonNull public final FabItemView tracksButton;
    /**
     * This is the main floating button, distinct from the five labelled menu entries.
     */
    @NonNull public final FloatingActionButton button;
    @NonNull public final FabItemView waypointsButton;
    /**
     * This is a second FrameLayout held apart from the root, so layout and getRoot() may be
     * different views.
     */
    @NonNull public final FrameLayout layout;

    /**
     * The parameter order is files, map, templates, tracks, main button, waypoints, layout, and
     * callers must follow it because all but two parameters share one type.
     */
    public FabViewBinding(@NonNull FrameLayout rootView, @NonNull FabItemView filesButton, @NonNull FabItemView mapButton,
            @NonNull FabItemView templatesButton, @NonNull FabItemView tracksButton, @NonNull FloatingActionButton button,
            @NonNull FabItemView waypointsButton, @NonNull FrameLayout layout) {
        this.rootView = rootView;
        this.filesButton = filesButton;
        this.mapButton = mapButton;
        this.templatesButton = templatesButton;
        this.tracksButton = tracksButton;
        this.button = button;
        this.waypointsButton = waypointsButton;
        this.layout = layout;
    }

    /**
     * This narrows getRoot() to FrameLayout for callers that need it.
     */
    @Override @NonNull public FrameLayout getRoot() { return rootView; }
}

/*
 * Finds the views of the offline map download screen once from a LinearLayout root. It holds them
 * in fields: a toolbar, the progress bar, the listing and an error area with retry. inflate() is
 * the only way to construct it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dallefen.haiker.R;

/** View binding of layout/activity_download_offline_map.xml (written like a generated one). */
public final class ActivityDownloadOfflineMapBinding {
    /** The progress bar, reached as progress.root like an included layout. */
    public static final class Progress {
        /**
         * This is the bare view found by its id, so callers toggle its visibility directly.
         */
        public final View root;

        Progress(View root) { this.root = root; }
    }

    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final Progress progress;
    public final RecyclerView recyclerView;
    public final View errorLayout, retryButton;
    public final TextView errorText;

    /**
     * Each lookup is done once here, and the field is null if the layout has no view with that id.
     */
    private ActivityDownloadOfflineMapBinding(LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        // The progress view is wrapped so callers write progress.root, which matches the shape of
        // an included-layout binding.
        progress = new Progress(rootView.findViewById(R.id.progress));
        recyclerView = rootView.findViewById(R.id.recyclerView);
        errorLayout = rootView.findViewById(R.id.errorLayout);
        errorText = rootView.findViewById(R.id.errorText);
        retryButton = rootView.findViewById(R.id.retryButton);
    }

    public LinearLayout getRoot() { return rootView; }

    public static ActivityDownloadOfflineMapBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent means the root's layout_* attributes have no parent to
        // apply to; the caller attaches the root itself, for example through setContentView.
        return new ActivityDownloadOfflineMapBinding((LinearLayout) inflater.inflate(R.layout.activity_download_offline_map, null, false));
    }
}

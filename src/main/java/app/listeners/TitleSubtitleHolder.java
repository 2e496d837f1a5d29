/*
 * Wraps a list row view and looks up its title and subtitle text views once, so adapter code binds
 * text through the two fields.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder for list items with title and subtitle
 */
public final class TitleSubtitleHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    
    public TitleSubtitleHolder(@NonNull View itemView) {
        super(itemView);
        // Both lookups run only here; a field stays null if the row layout has no view with the
        // matching id.
        this.titleView = itemView.findViewById(2131297247);
        this.subtitleView = itemView.findViewById(2131297246);
    }
}

/*
 * Wraps a list row view and caches its one text view, found by id when the holder is built.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder for list items with just a single text view
 */
public final class SingleTextHolder extends RecyclerView.ViewHolder {
    
    public final TextView textView;
    
    public SingleTextHolder(@NonNull View itemView) {
        super(itemView);
        // Null if the inflated row has no view with this id.
        this.textView = itemView.findViewById(2131297245);
    }
}

/*
 * Wraps a list row view and caches its value and label text views, so binding code can set both
 * without searching the view tree again.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder for list items with value and label
 */
public final class ValueLabelHolder extends RecyclerView.ViewHolder {
    
    public final TextView valueView;
    public final TextView labelView;
    
    public ValueLabelHolder(@NonNull View itemView) {
        super(itemView);
        // The lookups happen once per holder; a missing id leaves that field null.
        this.valueView = itemView.findViewById(2131297248);
        this.labelView = itemView.findViewById(2131297244);
    }
}

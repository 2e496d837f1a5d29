/*
 * Holder for a header row that keeps only the view it is given.
 */
package com.dallefen.haiker.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}

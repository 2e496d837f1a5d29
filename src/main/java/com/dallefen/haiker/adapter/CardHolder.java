/*
 * Keeps one list card's binding together with the ListAdapterHolder that created it. The
 * constructor casts binding.root to MaterialCardView before handing it to RecyclerView.ViewHolder,
 * so that layout root must be a card; PositionClickListener case 0 reads binding.checkBox from
 * here.
 */
package com.dallefen.haiker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class CardHolder extends RecyclerView.ViewHolder {
    public static final int TYPE_DEFAULT;
    public final databinding.CsvFieldItemBinding binding;
    public final ListAdapterHolder owner;

    static {
        TYPE_DEFAULT = 0;
    }

    public CardHolder(ListAdapterHolder owner, databinding.CsvFieldItemBinding binding) {
        super((MaterialCardView) binding.getRoot());
        this.owner = owner;
        this.binding = binding;
    }
}

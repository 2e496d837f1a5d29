/*
 * Shows a list of color swatches and marks the one equal to selectedColor with a check. Each row
 * click goes to PhotoClickListener2, which gets the adapter, the swatch color and the holder. Any
 * other value of selectedColor leaves every check hidden.
 */
package com.dallefen.haiker.dialog

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.PhotoClickListener2
import androidx.appcompat.content.res.AppCompatResources
import com.dallefen.haiker.databinding.ItemColorBinding
import extensions.visibleIf

class ColorSwatchAdapter(
    @JvmField val colors: List<Int>,
    @JvmField var selectedColor: Int,
    @JvmField val listener: ColorPickerCallback
) : RecyclerView.Adapter<ColorViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ColorViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_color, parent, false)
        // missingId tracks the lookup in progress, so the exception names the first view not
        // found: check_mark, then swatch.
        var missingId = R.id.check_mark
        val check = ViewBindings.findChildViewById<ImageView>(view, missingId)
        if (check != null) {
            missingId = R.id.swatch
            val swatch = ViewBindings.findChildViewById<ImageView>(view, missingId)
            if (swatch != null) {
                return ColorViewHolder(this, ItemColorBinding(view as FrameLayout, check, swatch))
            }
        }
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val swatchColor = colors[position]
        // Exact int match, alpha included, so the same color with another alpha is not marked.
        val isSelected = swatchColor == selectedColor
        val binding = holder.binding
        // mutate gives this swatch its own drawable state, so setColor does not tint the other
        // rows that load the same resource. The cast requires that resource to be a
        // GradientDrawable.
        val drawable = AppCompatResources.getDrawable(binding.root.context, R.drawable.ic_symbols_check_circle)!!.mutate() as GradientDrawable
        drawable.setColor(swatchColor)
        binding.content.setImageDrawable(drawable)
        binding.check.visibleIf(isSelected)
        binding.root.setOnClickListener(PhotoClickListener2(holder.adapter, swatchColor, holder))
    }

    override fun getItemCount() = colors.size

}

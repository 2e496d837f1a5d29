// Stand-in for sheetselection's SheetSelection (the library is not on Maven Central): a bottom sheet listing items to pick one.
package com.minibugdev.sheetselection

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Reads the "SheetSelection:ARGS_*" arguments; a tap on a row calls onItemClickListener and closes the sheet. */
class SheetSelection : BottomSheetDialogFragment() {
    var onItemClickListener: ((SheetSelectionItem, Int) -> Unit)? = null

    override fun getTheme(): Int = arguments?.getInt(ARGS_THEME, 0)?.takeIf { it != 0 } ?: super.getTheme()

    /**
     * Builds a plain list of rows from the theme, title, items and selected position only; the
     * library's sheet is set up through its Builder and also offers a search field and a drag
     * indicator, neither of which this stub builds.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val args = arguments ?: Bundle()
        val pad = (16 * resources.displayMetrics.density).toInt()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        args.getString(ARGS_TITLE)?.let { title ->
            list.addView(TextView(context).apply {
                text = title
                setTypeface(typeface, Typeface.BOLD)
                setPadding(pad, pad, pad, pad)
            })
        }
        val items = if (Build.VERSION.SDK_INT >= 33) args.getParcelableArrayList(ARGS_ITEMS, SheetSelectionItem::class.java)
            else @Suppress("DEPRECATION") args.getParcelableArrayList<SheetSelectionItem>(ARGS_ITEMS)
        val selected = args.getInt(ARGS_SELECTED_POSITION, -1)
        items?.forEachIndexed { position, item ->
            list.addView(TextView(context).apply {
                text = item.value
                isSelected = position == selected
                if (position == selected) setTypeface(typeface, Typeface.BOLD)
                item.icon?.let { setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0) }
                compoundDrawablePadding = pad
                setPadding(pad, pad, pad, pad)
                setOnClickListener {
                    onItemClickListener?.invoke(item, position)
                    dismiss()
                }
            })
        }
        return ScrollView(context).apply { addView(list) }
    }

    companion object {
        const val ARGS_THEME = "SheetSelection:ARGS_THEME"
        const val ARGS_TITLE = "SheetSelection:ARGS_TITLE"
        const val ARGS_ITEMS = "SheetSelection:ARGS_ITEMS"
        const val ARGS_SELECTED_POSITION = "SheetSelection:ARGS_SELECTED_POSITION"
    }
}

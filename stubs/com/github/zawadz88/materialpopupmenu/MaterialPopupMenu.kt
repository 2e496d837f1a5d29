// Stand-in for material-popup-menu (not on Maven Central): the popupMenu DSL shown as an android.widget.PopupMenu.
package com.github.zawadz88.materialpopupmenu

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.PopupMenu

fun popupMenu(init: MaterialPopupMenuBuilder.() -> Unit): MaterialPopupMenu =
    MaterialPopupMenuBuilder().apply(init).build()

class MaterialPopupMenuBuilder {
    /** Style resource of the popup; 0 keeps the context's theme. */
    var style: Int = 0
    private val sections = ArrayList<SectionHolder>()

    fun section(init: SectionHolder.() -> Unit) {
        sections.add(SectionHolder().apply(init))
    }

    fun build() = MaterialPopupMenu(style, sections)

    class SectionHolder {
        var title: String? = null
        internal val items = ArrayList<ItemHolder>()

        fun item(init: ItemHolder.() -> Unit) {
            items.add(ItemHolder().apply(init))
        }
    }

    class ItemHolder {
        var label: String? = null
        var labelRes: Int = 0
        var icon: Int = 0
        var iconDrawable: Drawable? = null
        var callback: () -> Unit = {}
    }
}

/** Sections become menu groups in order; a section title is a disabled item heading its group. */
class MaterialPopupMenu(private val style: Int, private val sections: List<MaterialPopupMenuBuilder.SectionHolder>) {
    private var popup: PopupMenu? = null

    fun show(context: Context, anchor: View) {
        val themed = if (style != 0) ContextThemeWrapper(context, style) else context
        val popup = PopupMenu(themed, anchor)
        sections.forEachIndexed { group, section ->
            section.title?.let { popup.menu.add(group, View.NO_ID, 0, it).isEnabled = false }
            section.items.forEach { item ->
                val label = item.label ?: if (item.labelRes != 0) context.getString(item.labelRes) else ""
                val menuItem = popup.menu.add(group, View.generateViewId(), 0, label)
                // The platform PopupMenu hides item icons unless forced to show them, so these
                // icons usually stay hidden, while material-popup-menu draws them beside each
                // label.
                if (item.iconDrawable != null) menuItem.icon = item.iconDrawable
                else if (item.icon != 0) menuItem.setIcon(item.icon)
                menuItem.setOnMenuItemClickListener { item.callback(); true }
            }
        }
        this.popup = popup
        popup.show()
    }

    fun dismiss() {
        popup?.dismiss()
    }
}

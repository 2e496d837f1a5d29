/*
 * Click handler for MapFiguresFragment whose kind picks the action: kind 1 shows a popup menu,
 * kind 2 applies the select-all checkbox to the adapter, and kind 0 or any other kind starts a
 * file import.
 */
package com.dallefen.haiker.view

import android.view.View
import com.dallefen.haiker.import_.Importer
import com.github.zawadz88.materialpopupmenu.popupMenu

public class MapFiguresClickListener(public val fragment: MapFiguresFragment, public val kind: Int) : View.OnClickListener {
  public override fun onClick(view: View?) {
    when(kind) {
      0->{
        Importer.openFile(fragment)
        return
      }
      1->{
        var content=popupMenu(MapFiguresHandler(fragment, 0))
        var context=fragment.requireContext()
        // The clicked view is the popup's anchor, so a null view throws here.
        content.show(context, view!!)
        return
      }
      2->{
        var fragmentQuickMapsBinding=fragment.adapter
        var selectionMode=fragment.binding.selectAll.isChecked()
        var adapterSelectedItems=fragmentQuickMapsBinding.selectedItems
        // The selection is always cleared first, so an unchecked box deselects everything and a
        // checked box selects exactly the displayed items.
        adapterSelectedItems.clear()
        if(selectionMode) {
          var adapterDisplayedItems=fragmentQuickMapsBinding.displayedItems
          adapterSelectedItems.addAll(adapterDisplayedItems)
        } 
        // The whole data set is reported as changed, so every visible row is rebound to show its
        // new selection state.
        fragmentQuickMapsBinding.notifyDataSetChanged()
        return
      }
      else->{
        Importer.openFile(fragment)
        return
      }
    }
  }
}

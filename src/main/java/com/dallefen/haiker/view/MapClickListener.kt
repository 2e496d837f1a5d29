/*
 * Handles a callback value for one of two hosts chosen by kind: kind 0 shows or hides the
 * MergeTracksActivity overlay, and any other kind passes a picked map from
 * QuickMapSelectionBottomSheet to its callback.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.model.MyMap
import extensions.visibleIf

public class MapClickListener(public val target: Any, public val kind: Int) : Function1<Any?, Any> {
  public override fun invoke(value: Any?): Any {
    when(kind) {
      0->{
        // A null value passes this cast but then throws NullPointerException at the !! below.
        var keepCursor=value as Boolean?
        (target as MergeTracksActivity).findViewById<android.view.View>(com.dallefen.haiker.R.id.overlay).visibleIf(keepCursor!!)
        return Unit
      }
      else->{
        var model=value as MyMap
        var selector=(target as QuickMapSelectionBottomSheet).callback
        if(selector!=null) {
          var selection=MapSelectionEvent(model)
          // The callback, if set, receives the map wrapped in MapSelectionEvent, and dismiss() is called on
          // the sheet whether or not a callback exists.
          selector.invoke(selection)
        }
        target.dismiss()
        return Unit
      }
    }
  }
}

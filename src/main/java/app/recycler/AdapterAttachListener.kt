/*
 * Registers the adapter's attachHelper as a data observer while the view is attached and
 * unregisters it on detach. The attached flag keeps this from happening twice, and every detach
 * also clears recentItems.
 */
package app.recycler

import android.view.View
import com.dallefen.haiker.adapter.MapFigureAdapter

class AdapterAttachListener(val adapter: MapFigureAdapter) :
    View.OnAttachStateChangeListener {

    var attached = false

    override fun onViewAttachedToWindow(view: View) {
        if (!attached) {
            attached = true
            adapter.registerAdapterDataObserver(adapter.attachHelper)
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        if (attached) {
            attached = false
            adapter.unregisterAdapterDataObserver(adapter.attachHelper)
        }
        adapter.recentItems.clear()
    }
}

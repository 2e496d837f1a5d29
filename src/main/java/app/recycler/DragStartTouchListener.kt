package app.recycler

import android.view.MotionEvent
import android.view.View
import com.dallefen.haiker.adapter.CardViewHolder
import com.dallefen.haiker.adapter.MapFigureAdapter

class DragStartTouchListener(private val adapter: MapFigureAdapter, private val holder: CardViewHolder) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // wait for key down event to start drag action
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Without a touch helper the touch is ignored and no drag starts.
            adapter.touchHelper?.startDrag(holder)
        }
        // return false to let other components handle touch event
        return false
    }
}

package dialogs

import androidx.recyclerview.widget.RecyclerView

/** A list whose group rows expand into their children (ItemClickListener kind 0). */
abstract class GroupedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<Any>()
}

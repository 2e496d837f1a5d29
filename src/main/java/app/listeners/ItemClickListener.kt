/*
 * Handles clicks for several lists with one listener class. kind picks a branch, and that branch
 * casts target, source and extra to its own types, so pairing a kind with the wrong objects throws
 * ClassCastException on click. Each branch either edits an adapter's backing list and sends
 * matching notifications, or hands off to a popup menu, an icon dialog or the adapter's listener.
 */
package app.listeners

import android.view.View
import androidx.lifecycle.V_2
import app.mapcache.MapCacheViewHolder
import app.mapcache.OfflineMapAdapter
import app.ui.actions.DispatchingAction
import callbacks.CountCallback
import com.dallefen.haiker.adapter.MapCountAdapter
import com.dallefen.haiker.adapter.MapCountViewHolder
import com.dallefen.haiker.db.MapWithCounts
import com.dallefen.haiker.dialog.ChangeIconDialog
import com.dallefen.haiker.util.ProFeatureGate
import com.dallefen.haiker.util.WaypointDialog
import com.dallefen.haiker.util.mapcache.MapCacheDetails
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadOfflineMapObserver
import com.dallefen.haiker.wrappers.mapsforge.offline.MapDownload
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapQuery
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapViewHolder
import com.github.zawadz88.materialpopupmenu.popupMenu
import dialogs.GroupedAdapter
import com.dallefen.haiker.databinding.WaypointDialogBinding
import items.ItemGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder as GroupViewHolder
import kotlin.jvm.internal.Ref

/**
 * Click listener shared by several lists; [kind] selects which handler runs.
 */
class ItemClickListener(val target: Any?, val kind: Int, val source: Any?, val extra: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Replaces the clicked group row with its child rows
                val viewHolder2 = target as GroupViewHolder
                val adapter = source as GroupedAdapter
                val group = extra as ItemGroup
                var adapterPosition = viewHolder2.adapterPosition
                val list2 = group.children
                // The group row is replaced by its children. Example: a group at position 5 with 3
                // children leaves them at 5, 6 and 7; position 5 is reported changed and 2
                // insertions start at 6. A group with no children is just removed.
                adapter.items.removeAt(adapterPosition)
                if (list2.size == 0) {
                    adapter.notifyItemRemoved(adapterPosition)
                } else {
                    adapter.items.addAll(adapterPosition, list2)
                    adapter.notifyItemChanged(adapterPosition)
                    adapterPosition++
                    adapter.notifyItemRangeInserted(adapterPosition, list2.size - 1)
                }
            }

            1 -> {
                val offlineCache = target as MapCacheDetails
                val offlineCacheAdapter = source as OfflineMapAdapter
                val holder = extra as MapCacheViewHolder
                // Files are deleted before the list changes, and the listener receives the list
                // size after the removal.
                offlineCache.file.deleteRecursively()
                val list = offlineCacheAdapter.items
                list.removeAt(holder.bindingAdapterPosition)
                offlineCacheAdapter.notifyItemRemoved(holder.bindingAdapterPosition)
                (offlineCacheAdapter.listener as CountCallback).invoke(list.size)
            }

            2 -> {
                val viewHolder = target as MapCountViewHolder
                val adapter2 = source as MapCountAdapter
                val mapWithCounts = extra as MapWithCounts
                // A kind 2 DispatchingAction builds the menu from the holder, adapter and row
                // data, and the popup is anchored to the row's menu button.
                popupMenu { DispatchingAction(viewHolder, 2, adapter2, mapWithCounts)(this) }
                    .show(viewHolder.itemView.context, viewHolder.binding.menuButton)
            }

            3 -> {
                val detailsDialog = target as WaypointDialog
                val objectRef = source as Ref.ObjectRef<*>
                val binding = extra as WaypointDialogBinding
                // The dialog starts from the icon currently held in objectRef and from the result
                // of isPro().
                val adapter3 = ChangeIconDialog.newInstance(
                    objectRef.element as String?,
                    detailsDialog.proFeatureGate.cryptoPreferences.isPro()
                )
                // Icon changes are handled by a kind 4 DispatchingAction that carries the ref, the
                // dialog's binding and the dialog.
                adapter3.onIconSelected = { DispatchingAction(objectRef, 4, binding, detailsDialog)(it) }
                adapter3.show(detailsDialog.requireActivity().supportFragmentManager, "ChangeIconDialog")
            }

            else -> {
                // Any kind other than 0–3 ends up here. The download request uses the query at the
                // holder's current adapter position, but takes isCached from extra.
                val offlineMapCountAdapter = target as OfflineMapAdapter
                val offlineMapViewHolder = source as OfflineMapViewHolder
                val offlineMapQuery = extra as OfflineMapQuery
                val function1 = offlineMapCountAdapter.listener as DownloadOfflineMapObserver
                function1.invoke(
                    MapDownload(
                        offlineMapCountAdapter.items[offlineMapViewHolder.bindingAdapterPosition] as OfflineMapQuery,
                        offlineMapQuery.isCached
                    )
                )
            }
        }
    }
}

/*
 * Routes the callbacks of the figures list screen through one function object whose case index
 * picks the branch, and casts obj to the type that branch expects, so an index paired with the
 * wrong value type throws ClassCastException. Case 0 styles a popup menu builder and adds section
 * 1, which adds items 2 to 11. Each of those items sets a label, an icon and a
 * MapFiguresActionHandler callback with its own action index, so this chain of indices must stay
 * in step when menu entries change. Case 12 handles adapter actions, case 13 export states, case
 * 14 the count label and case 15 a refresh flag. Any other index takes a list of figures to sort
 * and show.
 */
package com.dallefen.haiker.view

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.sorting.TrackIdFactory
import com.dallefen.haiker.view.ViewActionRunner as ExportResultCallback
import extensions.popupMenuStyle
import base.UiResult
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.AddPhotoAction
import com.dallefen.haiker.adapter.FigureAction
import com.dallefen.haiker.adapter.FigureClickAction
import com.dallefen.haiker.adapter.FigureLongClickAction
import com.dallefen.haiker.adapter.FigureMenuClickAction
import com.dallefen.haiker.adapter.PhotoClickAction
import com.dallefen.haiker.adapter.SelectionChangedAction
import com.dallefen.haiker.dialog.MapSelectionDialog
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.photo.PhotoViewerFragment
import com.dallefen.haiker.vm.ExportState
import com.dallefen.haiker.vm.ExportSuccess
import com.dallefen.haiker.vm.FigureCountState
import com.dallefen.haiker.vm.InitCopyMove
import com.dallefen.haiker.vm.ListMapFigure
import com.dallefen.haiker.vm.MapFigureAction
import com.dallefen.haiker.vm.ShowMessageAction
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.github.zawadz88.materialpopupmenu.popupMenu

// Popup menu builders and observers of MapFiguresFragment, selected by case index.
class MapFiguresHandler(private val fragment: MapFiguresFragment, private val caseIndex: Int) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (caseIndex) {
        0 -> {
                val it = obj as MaterialPopupMenuBuilder
                it.style = popupMenuStyle(fragment.requireContext())
                // The section is built by a new handler at index 1, so the whole menu is spread
                // over cases 0, 1 and 2 to 11.
                it.section(MapFiguresHandler(fragment, 1))
            }
        1 -> {
                val it = obj as MaterialPopupMenuBuilder.SectionHolder
                // Items appear in the order of these calls. The item index does not match the
                // action index it wires up: index 2 leads to action 1 and index 8 to action 0.
                it.item(MapFiguresHandler(fragment, 2))
                it.item(MapFiguresHandler(fragment, 3))
                it.item(MapFiguresHandler(fragment, 4))
                it.item(MapFiguresHandler(fragment, 5))
                it.item(MapFiguresHandler(fragment, 6))
                it.item(MapFiguresHandler(fragment, 7))
                it.item(MapFiguresHandler(fragment, 8))
                it.item(MapFiguresHandler(fragment, 9))
                it.item(MapFiguresHandler(fragment, 10))
                it.item(MapFiguresHandler(fragment, 11))
            }
        2 -> {
                val it = obj as MaterialPopupMenuBuilder.ItemHolder
                it.labelRes = 2131886605
                it.icon = 2131230973
                // The action index given to MapFiguresActionHandler, not the item's position,
                // decides what a tap does.
                it.callback = MapFiguresActionHandler(fragment, 1)
            }
        3 -> {
                val it = obj as MaterialPopupMenuBuilder.ItemHolder
                it.labelRes = 2131886440
                it.icon = 2131230971
                it.callback = MapFiguresActionHandler(fragment, 5)
            }
        4 -> {
                val it = obj as MaterialPopupMenuBuilder.ItemHolder
                it.labelRes = 2131886843
                it.icon = 2131231032
                it.callback = MapFiguresActionHandler(fragment, 8)
            }
        5 -> {
                val it = obj as MaterialPopupMenuBuilder.ItemHolder
                it.labelRes = 2131886219
                it.icon = 2131230938
                it.callback = MapFiguresActionHandler(fragment, 3)
            }
        6 -> {
                val it = obj as MaterialPopupMenuBuilder.ItemHolder
                it.labelRes = 2131886420
                // Uses the same icon as case 5 but a different label and action index.
                it.icon = 2131230938
                it.callback = MapFiguresActionHandler(fragment, 7)
            }
        7 -> {
                val it = obj as MaterialPopupMenuBuilder.ItemHolder
                it.labelRes = 2131886383
                it.icon = 2131230943
                it.callback = MapFiguresActionHandler(fragment, 9)
            }
        8 -> {
                val it = obj as MaterialPopupMenuBuilder.ItemHolder
                it.labelRes = 2131886985
                it.icon = 2131231050
                it.callback = MapFiguresActionHandler(fragment, 0)
            }
        9 -> {
                val it = obj as MaterialPopupMenuBuilder.ItemHolder
                it.labelRes = 2131886984
                it.icon = 2131231048
                it.callback = MapFiguresActionHandler(fragment, 6)
            }
        10 -> {
                val it = obj as MaterialPopupMenuBuilder.ItemHolder
                it.labelRes = 2131886186
                it.icon = 2131230920
                it.callback = MapFiguresActionHandler(fragment, 2)
            }
        11 -> {
                val it = obj as MaterialPopupMenuBuilder.ItemHolder
                it.labelRes = 2131886185
                it.icon = 2131230935
                it.callback = MapFiguresActionHandler(fragment, 4)
            }
        12 -> {
                val backCallback = fragment.backCallback
                // backCallback is read once before dispatch, and the menu and add-photo branches
                // work through it rather than through fragment directly.
                when (val action = obj as FigureAction) {
                    is SelectionChangedAction -> {
                        // Select-all is checked only when every shown figure is selected. For
                        // example, 4 of 4 checks it and 3 of 4 clears it.
                        fragment.binding.selectAll.isChecked = fragment.adapter.displayedItems.size == action.items.size
                    }
                    is FigureClickAction -> {
                        // A plain click is not handled here. It is wrapped in UiResult and posted
                        // to the shared view model's events.
                        fragment.sharedViewModel.events.value = UiResult(MapFigureAction(action.figure))
                    }
                    is FigureLongClickAction -> {
                        fragment.enterSelectionMode()
                    }
                    is FigureMenuClickAction -> {
                        val handlerFragment = backCallback.fragment
                        val context = handlerFragment.requireContext()
                        val parentFragmentManager = handlerFragment.parentFragmentManager
                        // The per-figure menu uses the context and fragment manager of
                        // backCallback's fragment and is shown anchored to the view carried by the
                        // action.
                        popupMenu(FigureMenuPopup(context, action.figure, parentFragmentManager, backCallback, 0)).show(context, action.anchor)
                    }
                    is PhotoClickAction -> {
                        // Only waypoints and tracks carry photos, and any other figure type yields
                        // an empty list.
                        val photos = when (val fig = action.figure) {
                            is WayPoint -> fig.photos
                            is Track -> fig.photos
                            else -> emptyList()
                        }
                        // With no photos nothing opens. Otherwise the viewer gets the tapped
                        // index, the figure name and a FigureUpdateCallback built from this
                        // action. The replace is skipped if the activity is not a MainActivity.
                        if (photos.isNotEmpty()) {
                            (fragment.activity as? MainActivity)?.replaceFragment(PhotoViewerFragment.newInstance(photos, action.photoIndex, action.figure.figureName, FigureUpdateCallback(0, action, fragment)), R.id.frameContainer)
                        }
                    }
                    is AddPhotoAction -> {
                        backCallback.addPhoto(action.figure)
                    }
                }
            }
        13 -> {
                when (val action = obj as ExportState) {
                    is InitCopyMove -> {
                        // The maps are copied into an ArrayList before they go into the dialog
                        // arguments under the key maps.
                        val list = ArrayList(action.maps)
                        val bundle = bundleOf(Pair("maps", list))
                        val dialog = MapSelectionDialog()
                        dialog.arguments = bundle
                        // The listener carries singleFigure from the state, and the dialog is
                        // shown on the child fragment manager under the tag CopyMoveDialog.
                        dialog.listener = MapSelectionHandler(0, action.singleFigure, fragment)
                        dialog.show(fragment.childFragmentManager, "CopyMoveDialog")
                    }
                    is ShowMessageAction -> {
                        fragment.showSnackbar(action.message)
                    }
                    is ExportSuccess -> {
                        // Only CSV exports are recorded against the free-export count, and the
                        // call is told whether the user is pro. Other file types skip it.
                        if (action.fileType == FileType.CSV) {
                            fragment.csvExportLimiter.recordFreeExport(fragment.proFeatureGate.cryptoPreferences.isPro())
                        }
                        // Handling of the export result is passed to showInterstitial as a lambda,
                        // so the ad manager decides when ExportResultCallback at index 2 runs with
                        // this state.
                        fragment.interstitialAdManager.showInterstitial(fragment.requireActivity()) { ExportResultCallback(2, action, fragment).invoke() }
                    }
                }
            }
        14 -> {
                // A null state hides the label. Otherwise current and total fill filtered_count
                // when isPoints is true and figure_count when it is false; for example 3 of 10
                // points uses filtered_count.
                val state = obj as FigureCountState?
                val label = fragment.binding.root.findViewById<TextView>(R.id.countLabel)
                if (state != null) {
                    label.visibility = View.VISIBLE
                    label.text = fragment.getString(
                        if (state.isPoints) R.string.filtered_count else R.string.figure_count,
                        state.current, state.total
                    )
                } else {
                    label.visibility = View.GONE
                }
            }
        15 -> {
                val it = obj as Boolean
                // False does nothing, and true redraws the whole list.
                if (it) fragment.adapter.notifyDataSetChanged()
            }
        else -> {
                // This is the fallback for every index above 15. Figures are sorted by the saved
                // figuresListSort preference and submitted with false as the second argument, and
                // the empty state is updated afterwards.
                val figures = obj as List<ListMapFigure>
                fragment.adapter.submitItems(TrackIdFactory.sortFigures(figures, fragment.preferences.figuresListSort), false)
                fragment.updateEmptyState()
            }
        }
    }
}

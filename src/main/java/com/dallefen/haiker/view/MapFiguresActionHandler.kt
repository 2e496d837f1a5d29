/*
 * Runs one bulk action on the figures currently listed by MapFiguresFragment's adapter, with kind
 * choosing the action: showing or hiding figures, merging, changing icon, copy or move, changing
 * color, exporting, duplicating, sharing, or deleting. Branches that need figures read the
 * filtered list fresh from the adapter and show a snackbar when it holds nothing usable. Every
 * branch ends by logging its analytics action, whether or not the action itself ran. The icon and
 * color changes are gated behind Pro. They pass the chosen figures to a FiguresUpdateCallback set
 * as the dialog's callback.
 */
package com.dallefen.haiker.view

import app.ui.actions.DispatchingAction
import android.content.Intent
import com.dallefen.haiker.dialog.ChangeIconDialog
import com.dallefen.haiker.dialog.ColorPickerDialog
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.Fa.MapFiguresListAction
import com.dallefen.haiker.util.SelectionValue
import com.dallefen.haiker.util.AnalyticsTracker.Companion.track as logMapFiguresListAction
import com.dallefen.haiker.util.DialogHelper
import dialogs.showExportFormatDialog
import app.export.ExportActionHandler

class MapFiguresActionHandler(
    private val fragment: MapFiguresFragment,
    private val kind: Int
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> {
                fragment.setFiguresVisible(true)
                logMapFiguresListAction(fragment.analytics, MapFiguresListAction.VisibilityOn)
            }

            1 -> {
                // Only Track objects whose type is Track count, so areas are dropped. For example,
                // two tracks and one area give two ids.
                val trackIds = fragment.adapter.filteredFigures()
                    .filterIsInstance<Track>()
                    .filter { it.type == FigureType.Track }
                    .map { it.id }
                // Merging needs at least two ids; with zero or one, only a snackbar is shown.
                if (trackIds.size > 1) {
                    val ctx = fragment.requireContext()
                    val intent = Intent(ctx, MergeTracksActivity::class.java)
                    // The ids are copied into an ArrayList so they match Intent's Serializable
                    // overload, which the read-only List type does not.
                    intent.putExtra("track_id", ArrayList(trackIds))
                    fragment.startActivityForResult(intent, 13435)
                } else {
                    fragment.showSnackbarRes(2131886607)
                }
                logMapFiguresListAction(fragment.analytics, MapFiguresListAction.Merge)
            }

            2 -> {
                // Non-Pro users get only the Pro dialog, plus the analytics log below.
                if (!fragment.proFeatureGate.cryptoPreferences.isPro()) {
                    fragment.proFeatureGate.showProDialog(
                        fragment.requireContext(),
                        fragment.getString(2131886186)
                    )
                } else {
                    val list = fragment.adapter.filteredFigures()
                    if (list.isNotEmpty()) {
                        val wayPoints = list.filterIsInstance<WayPoint>()
                        // An empty list and a list without waypoints end in the same snackbar.
                        if (wayPoints.isEmpty()) {
                            fragment.showSnackbarRes(2131886711)
                        } else {
                            // The isPro check is repeated here, and inside this else branch it has
                            // already returned true.
                            val dialog = ChangeIconDialog.newInstance(
                                "",
                                fragment.proFeatureGate.cryptoPreferences.isPro()
                            )
                            // The waypoint list built above is handed to the callback with index
                            // 0; the color branch uses index 1.
                            dialog.onIconSelected = FiguresUpdateCallback(fragment, wayPoints, 0)
                            dialog.show(fragment.parentFragmentManager, "ChangeIconDialog")
                        }
                    } else {
                        fragment.showSnackbarRes(2131886711)
                    }
                }
                logMapFiguresListAction(fragment.analytics, MapFiguresListAction.ChangeIcon)
            }

            3 -> {
                if (fragment.adapter.filteredFigures().isNotEmpty()) {
                    // Only the map and null are passed here; the figures are not, unlike the
                    // duplicate branch.
                    fragment.viewModel.initCopyMove(fragment.map, null)
                } else {
                    fragment.showSnackbarRes(2131886711)
                }
                logMapFiguresListAction(fragment.analytics, MapFiguresListAction.Copy)
            }

            4 -> {
                if (!fragment.proFeatureGate.cryptoPreferences.isPro()) {
                    fragment.proFeatureGate.showProDialog(
                        fragment.requireContext(),
                        fragment.getString(2131886185)
                    )
                } else {
                    val list = fragment.adapter.filteredFigures()
                    if (list.isNotEmpty()) {
                        // Areas are Track objects with type Area, so they stay in this list,
                        // unlike in the merge branch.
                        val tracks = list.filterIsInstance<Track>()
                        if (tracks.isEmpty()) {
                            fragment.showSnackbarRes(2131886711)
                        } else {
                            val firstTrack = tracks.firstOrNull()
                            // The dialog opens on the first track's render color. firstTrack is
                            // non-null because tracks is non-empty, so the fixed fallback is
                            // reached only if getRenderColor yields null.
                            val color = firstTrack?.getRenderColor() ?: -65536
                            // This is true if any selected track is an Area. For example, one area
                            // among three tracks gives true.
                            val hasArea = tracks.any { it.type == FigureType.Area }
                            val dialog = ColorPickerDialog.newInstance(color, 2131886185, hasArea)
                            dialog.onColorPicked = FiguresUpdateCallback(fragment, tracks, 1)
                            dialog.show(fragment.parentFragmentManager, "ColorPicker")
                        }
                    } else {
                        fragment.showSnackbarRes(2131886711)
                    }
                }
                logMapFiguresListAction(fragment.analytics, MapFiguresListAction.ChangeColor)
            }

            5 -> {
                val list = fragment.adapter.filteredFigures()
                if (list.isNotEmpty()) {
                    val name = fragment.map.name
                    val ctx = fragment.requireContext()
                    // The map name and the filtered list are captured in the action given to the
                    // format dialog.
                    showExportFormatDialog(ctx, DispatchingAction(fragment, 5, name, list))
                } else {
                    fragment.showSnackbarRes(2131886711)
                }
                logMapFiguresListAction(fragment.analytics, MapFiguresListAction.Export)
            }

            6 -> {
                fragment.setFiguresVisible(false)
                logMapFiguresListAction(fragment.analytics, MapFiguresListAction.VisibilityOff)
            }

            7 -> {
                val list = fragment.adapter.filteredFigures()
                if (list.isNotEmpty()) {
                    val viewModel = fragment.viewModel
                    val ctx = fragment.requireContext()
                    val mapId = fragment.map.id
                    // The last argument is the Boolean that MapSelectionHandler kind 0 takes from
                    // its caller. Here it is fixed to false, and the target is the current map's
                    // own id.
                    viewModel.copyFigures(ctx, list, mapId, false)
                } else {
                    fragment.showSnackbarRes(2131886711)
                }
                logMapFiguresListAction(fragment.analytics, MapFiguresListAction.Duplicate)
            }

            8 -> {
                val list = fragment.adapter.filteredFigures()
                if (list.isNotEmpty()) {
                    // An activity is taken here because it goes to both the title lookup and the
                    // export handler.
                    val ctx = fragment.requireActivity()
                    val ad = fragment.interstitialAdManager
                    val limiter = fragment.csvExportLimiter
                    val gate = fragment.proFeatureGate
                    if (list.isNotEmpty()) {
                        // Keys 0 to 3 follow the list order GPX, KML, KMZ, CSV.
                        val items = listOf(
                            SelectionValue(0, "GPX", null),
                            SelectionValue(1, "KML", null),
                            SelectionValue(2, "KMZ", null),
                            SelectionValue(3, "CSV", null)
                        )
                        val title = ctx.getString(2131886843)
                        // The export handler is built with the CSV limiter, the Pro gate and the
                        // ad manager, besides the list, so no Pro or quota check happens in this
                        // branch.
                        DialogHelper.showSelectionSheet(
                            ctx,
                            title,
                            items,
                            null,
                            ExportActionHandler(limiter, gate, ctx, ad, list, 0)
                        )
                    }
                } else {
                    fragment.showSnackbarRes(2131886711)
                }
                logMapFiguresListAction(fragment.analytics, MapFiguresListAction.Share)
            }

            else -> {
                // This else branch covers every kind outside 0 to 8, so any such value deletes the
                // filtered figures.
                val list = fragment.adapter.filteredFigures()
                if (list.isNotEmpty()) {
                    val viewModel = fragment.viewModel
                    val ctx = fragment.requireContext()
                    viewModel.deleteMapFigures(ctx, list)
                } else {
                    fragment.showSnackbarRes(2131886711)
                }
                logMapFiguresListAction(fragment.analytics, MapFiguresListAction.Delete)
            }
        }
    }
}

/*
 * A two-argument callback whose construction code selects the handler. Code 0 treats the target as
 * MainActivity and applies the tapped language item's key as the app-wide locale, showing a
 * snackbar if that throws. Any other code treats the target as MapFragment and reacts to a map tap
 * based on the view model's creator state.
 */
package com.dallefen.haiker.view

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import app.log.Logger2.printThrowable
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.models.MarkingMode
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.vm.CreateState
import com.dallefen.haiker.vm.SplitState
import com.minibugdev.sheetselection.SheetSelectionItem

class MapDelegateHolder(
    private val target: Any,
    private val kind: Int
) : (Any, Any) -> Any {
    override fun invoke(p1: Any, p2: Any): Any {
        return when(kind) {
            0 -> {
                val activity = target as MainActivity
                val item = p1 as SheetSelectionItem
                try {
                    // The key is parsed as a comma-separated list of BCP 47 tags, such as "de" or
                    // "en-US", and setApplicationLocales may recreate activities to apply it.
                    val locales = LocaleListCompat.forLanguageTags(item.key)
                    AppCompatDelegate.setApplicationLocales(locales)
                } catch (e: Exception) {
                    printThrowable(e)
                    activity.showSnackbarRes(R.string.language_change_error)
                }
                Unit
            }
            else -> {
                val fragment = target as MapFragment
                val point = p1 as MapPoint
                val immediate = p2 as Boolean
                // During creation, a point is added and a FreeTap event is tracked only in
                // FREE_TAP mode with a non-immediate tap. An immediate tap, or any other marking
                // mode, re-applies the current mode instead.
                if (fragment.mapViewModel.creatorState.value is CreateState) {
                    when (val mode = fragment.mapViewModel.figureCreator.markingMode) {
                        MarkingMode.FREE_TAP -> {
                            if (immediate) {
                                fragment.updateMarkingMode(mode)
                            } else {
                                // The !! operator throws if the fragment's map controller has not
                                // been set yet.
                                fragment.mapViewModel.figureCreator.addPoint(point, fragment.mapController!!, false)
                                fragment.analytics.track(Fa.TrackEditAction.FreeTap)
                            }
                        }
                        else -> fragment.updateMarkingMode(mode)
                    }
                } else if (fragment.mapViewModel.creatorState.value is SplitState) {
                    // In split state, the tap only refreshes the split distances. In any other
                    // state, it is ignored.
                    fragment.mapViewModel.trackSplitter.showSplitDistances("")
                }
                Unit
            }
        }
    }
}

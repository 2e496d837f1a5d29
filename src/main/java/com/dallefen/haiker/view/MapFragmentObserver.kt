/*
 * Serves as two observers in one class, picked by mode. Mode 0 runs on each emission of the map's
 * figure list. It updates the visibility menu item, draws the visible figures, consumes the
 * one-shot "select_on_init" and "edit_points_on_init" arguments, then marks the first load as
 * handled and clears the loading flag. Other modes take a track name and ask MergeTracksActivity's
 * view model to save the adapter's tracks under that name, passing flag through.
 */
package com.dallefen.haiker.view

import android.os.Build
import app.log.Logger2
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.MapFigureAdapter
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import kotlin.jvm.internal.Ref
import com.dallefen.haiker.vm.MergeTracksVM
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MapFragmentObserver(
    private val owner: Any?,
    private val mode: Int,
    private val extra: Any?,
    private val flag: Boolean,
) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val fragment = owner as MapFragment
                val ref = extra as Ref.BooleanRef
                val figures = p1 as List<MapFigure>
                val animate = flag

                // Set the visibility menu icon
                if (figures.isNotEmpty() && figures.none(MapFigure::isVisible)) {
                    fragment.visibilityMenuItem?.setIcon(R.drawable.ic_visibility_on)
                    fragment.visibilityMenuItem?.title = fragment.getString(R.string.show_on_map)
                    fragment.visibilityMenuItem?.isChecked = false
                } else {
                    fragment.visibilityMenuItem?.setIcon(R.drawable.ic_visibility_off)
                    fragment.visibilityMenuItem?.title = fragment.getString(R.string.hide_from_map)
                    fragment.visibilityMenuItem?.isChecked = true
                }

                Logger2.debug("MapFragment", "Observing map figures. Size - ${figures.size}")
                // The same ref is kept across emissions and set to true at the end of this block,
                // so zoomToFit can be true only before the first emission finishes. Example: a
                // first emission with animate true zooms to fit, while later emissions leave the
                // camera alone; with animate false it never zooms.
                fragment.mapController?.displayFigures(figures = figures.filter(MapFigure::isVisible), zoomToFit = !ref.element && animate)

                // Select a selected figure (passed as an arguments to fragment)
                fragment.requireArguments().apply {
                    val figure = if (containsKey("select_on_init")) {
                        (if (Build.VERSION.SDK_INT >= 33) {
                            // The typed getSerializable overload exists from API 33; older
                            // versions use the untyped call with a safe cast, which yields null
                            // for a value of another type.
                            getSerializable("select_on_init") as? MapFigure
                        } else {
                            getSerializable("select_on_init") as? MapFigure
                        }).also { _ ->
                            // Clear the value so after rotation it will not be selected
                            remove("select_on_init")
                            // Writing the edited bundle back to arguments keeps the key removed,
                            // so the figure is selected only once.
                            fragment.arguments = this
                        }
                    } else {
                        null
                    }
                    figure?.let { fragment.mapController?.selectFigure(it) }
                }

                fragment.requireArguments().apply {
                    val selectedFigure = if (containsKey("edit_points_on_init")) {
                        (if (Build.VERSION.SDK_INT >= 33) {
                            getSerializable("edit_points_on_init", Track::class.java)
                        } else {
                            getSerializable("edit_points_on_init") as? Track
                        }).also { _ ->
                            // Clear the value so after rotation it will not be selected
                            remove("edit_points_on_init")
                            fragment.arguments = this
                        }
                    } else {
                        null
                    }
                    // editPoints runs only when the key held a Track, and only after any initial
                    // selection above has been applied.
                    selectedFigure?.let(fragment::editPoints)
                }

                // Setting the flag ends zoom-to-fit for every later emission.
                ref.element = true
                fragment.mapViewModel.setMapLoading(false)
            }

            else -> {
                val activity = owner as MergeTracksActivity
                val figureAdapter = extra as MapFigureAdapter
                val name = p1 as String
                // extra must be the MapFigureAdapter holding the tracks to merge; flag is
                // forwarded to save unchanged.
                activity.getViewModel<MergeTracksVM>().mergeTracks(activity, figureAdapter.getTracks(), name, flag)
            }
        }
    }
}

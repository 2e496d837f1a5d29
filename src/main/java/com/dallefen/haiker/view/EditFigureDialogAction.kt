/*
 * Opens an edit dialog for a map figure: the track dialog for variant 0, the waypoint dialog
 * otherwise. It copies the figure's current fields into the dialog's Data object and stores that
 * object in the arguments under the key "data". It then attaches a callback that rebuilds the
 * figure and hands it to the owner, and finally calls the dialog's k method with the fragment
 * manager and a tag. The figure must match the variant: a WayPoint in variant 0, or a Track
 * otherwise, fails the first cast with ClassCastException.
 */
package com.dallefen.haiker.view

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.dallefen.haiker.R
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.TrackDialog
import com.dallefen.haiker.util.WaypointDialog

class EditFigureDialogAction(
    private val context: Context,
    private val figure: MapFigure,
    private val fragmentManager: FragmentManager,
    private val owner: MapFiguresCallbacks,
    private val variant: Int
) : () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> {
                val title = context.getString(R.string.edit_track)
                val name: String = (figure as Track).name
                val description: String = figure.description
                val color: Int = figure.getColor()
                val type: FigureType = figure.type
                val photos: List<Photo> = figure.photos
                // The track's type goes into the dialog data, but TrackSaveCallback receives only
                // name, description, color and photos, so the saved copy keeps the original type.
                val data = TrackDialog.Data(title, name, description, color, type, photos)
                val args = Bundle()
                // putSerializable accepts only Serializable values, so Data must stay Serializable
                // for this call to compile.
                args.putSerializable("data", data)
                val dialog = TrackDialog()
                dialog.arguments = args
                val callback = TrackSaveCallback(figure, owner)
                dialog.resultListener = callback
                dialog.show(fragmentManager, "TrackDialog")
            }
            else -> {
                val title = context.getString(R.string.edit_point_of_interest)
                val name: String = (figure as WayPoint).name
                val description: String = figure.description
                val icon: String = figure.icon
                val coordinate = figure.coordinate
                val photos: List<Photo> = figure.photos
                // photos is passed by name, so any Data parameters not given here keep their
                // defaults.
                val data = WaypointDialog.Data(title, name, description, icon, coordinate, photos = photos)
                val args = Bundle()
                args.putSerializable("data", data)
                val dialog = WaypointDialog()
                dialog.arguments = args
                // The waypoint dialog gets a WayPointUpdater built from the original figure and
                // the owner as its save callback.
                val updater = WayPointUpdater(figure, owner)
                dialog.saveCallback = updater
                dialog.show(fragmentManager, "WaypointDialog")
            }
        }
    }
}

/*
 * Receives the four edited values from the track dialog as untyped arguments, casts each one to
 * its expected type and builds a new Track from the held figure.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import org.joda.time.DateTime

/**
 * Save callback of the track dialog: (name, description, color, photos) ->
 * rebuilds the track and hands it to the owner. An empty name is replaced
 * by the current date and time.
 */
class TrackSaveCallback(
    private val figure: MapFigure,
    private val owner: MapFiguresCallbacks
) : (Any?, Any?, Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        val name = p1 as String
        val description = p2 as String
        val color = p3 as Int
        val photos = p4 as MutableList<Photo>
        val track0 = figure as Track
        // copy keeps every other field of the original track, such as its type and visibility. The
        // fallback name pattern gives a four-digit year, a two-digit month and day, and a 24-hour
        // time to the minute.
        val updated = track0.copy(
            name = name.ifEmpty { DateTime.now().toString("yyyy-MM-dd HH:mm") },
            description = description,
            photos = photos
        )
        // The picked color is set on the copy afterwards.
        updated.setColor(color)
        // The rebuilt track goes to onFigureLongPressed, the same owner method that receives
        // visibility toggles.
        owner.onFigureLongPressed(updated)
    }
}

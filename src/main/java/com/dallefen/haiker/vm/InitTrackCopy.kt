/*
 * Map dialog event that pairs a track with a list of maps, whose element type is unchecked.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.Track

data class InitTrackCopy(
    val track: Track,
    val maps: ArrayList<*>,
) : MapDialogEvent()

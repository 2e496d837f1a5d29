/*
 * Serves the map screen's one-argument callbacks by kind: a map lookup, a location result, a
 * figures lookup, or a raw location fix. The location paths write currentLocation and a formatted
 * locationInfo. A raw fix also advances navigation and recording.
 */
package com.dallefen.haiker.vm

import android.location.Location
import android.util.Log
import androidx.lifecycle.liveData
import com.dallefen.haiker.util.GpsDisabled
import com.dallefen.haiker.util.LocationFound
import com.dallefen.haiker.util.LocationNotFound
import com.dallefen.haiker.util.LocationResult
import extensions.toMapPoint
import kotlinx.coroutines.Dispatchers

// Shared one-argument callback of the map screen; kind selects what is done with the argument.
class MapVmHandler(
  val viewModel: MapVM,
  val kind: Int,
) : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? {
    when (kind) {
      0 -> {
        val id = value as Int?
        return liveData(Dispatchers.IO) {
          viewModel.emitMyMap(this, id)
        }
      }
      1 -> {
        val result = value as LocationResult
        if (result is LocationFound) {
          val location = result.location
          viewModel.mapCenterTrigger.postValue(location)
          viewModel.gpsTrackPoints.postValue(
            viewModel.gpsInfoManager.buildDataBlocks(
              location.latitude, location.longitude, location.accuracy.toDouble(),
              location.altitude, location.speed.toDouble()
            )
          )
        } else if (result is GpsDisabled) {
          // Failure shows a fixed string resource, and a missing location shows another.
          viewModel.showToast(2131886541)
        } else {
          if (result !is LocationNotFound) {
            // Reached only by a LocationResult that is none of the three handled types.
            throw NoWhenBranchMatchedException()
          }
          viewModel.showToast(2131886920)
        }
        return Unit
      }
      2 -> {
        // The id must be non-null, or the !! below throws.
        val id = value as Int?
        return viewModel.figuresRepository.loadFiguresLive(id!!)
      }
      else -> {
        val location = value as Location
        Log.i(viewModel.TAG, "MapVm location: (${location.latitude}, ${location.longitude})")
        viewModel.gpsTrackPoints.postValue(
          viewModel.gpsInfoManager.buildDataBlocks(
            location.latitude, location.longitude, location.accuracy.toDouble(),
            location.altitude, location.speed.toDouble()
          )
        )
        viewModel.mapCenterTrigger.postValue(location)
        val details = viewModel.navigationDetails.value
        // Navigation is recomputed only while the details hold a pointTo, passing it with the new
        // fix.
        if (details != null) {
          val pointTo = details.pointTo
          if (pointTo != null) {
            viewModel.updateNavigationDistance(location.toMapPoint(), pointTo)
          }
        }
        // Fixes are added to the recorder only while recording.
        if (viewModel.creatorState.value is GpsCreateState && viewModel.pendingTrackId.value == ConversionManager.ON) {
          viewModel.gpsTrackCreator.addGpsPoint(location.toMapPoint())
        }
        return Unit
      }
    }
  }
}

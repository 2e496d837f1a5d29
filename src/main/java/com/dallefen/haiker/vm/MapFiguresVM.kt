/*
 * Holds map-figure state and starts its background work: each public action launches a matching
 * task in viewModelScope, mostly on Dispatchers.IO. Calls therefore return at once and run
 * independently, with no ordering between them. Progress reaches the figures field from outside,
 * for example through PermissionResultAction kind 0. One-off messages go out as ShowMessage
 * through events.
 */
package com.dallefen.haiker.vm

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base.SingleLiveEvent
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.ListMapFigureFactory
import figures.FigureRepository
import figures.FiguresDaoHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MapFiguresVM(
  val figureRepository: FigureRepository,
  val mapRepository: FiguresDaoHolder,
  val metaProvider: ListMapFigureFactory,
  val exporter: Exporter,
) : ViewModel() {

  /**
   * Starts false; setLoading passes the busy flag straight to it.
   */
  val loading = MutableLiveData(false)

  /**
   * Stays null until a Progress arrives.
   */
  val progress = MutableLiveData<FigureCountState?>(null)

  fun setLoading(busy: Boolean) {
    loading.postValue(busy)
  }

  val events = SingleLiveEvent<ExportState>()
  /** Figures of the map given to init; Room updates them after each change. */
  val mediator = MediatorLiveData<List<MapFigure>>()

  /** List rows of the figures. */
  internal val figureItems = MediatorLiveData<List<ListMapFigure>>()

  fun showError(message: String) {
    events.send(ShowMessageAction(message))
  }

  fun convertFigure(context: Context, track: Track) {
    viewModelScope.launch(Dispatchers.IO) {
      convertFigureTask(track, context)
    }
  }

  fun copyFigures(context: Context, maps: List<MapFigure>, index: Int, saved: Boolean) {
    viewModelScope.launch(Dispatchers.IO) {
      copyFiguresTask(maps, saved, context, index)
    }
  }

  fun setVisibility(maps: List<MapFigure>, checked: Boolean) {
    viewModelScope.launch(Dispatchers.IO) {
      setVisibilityTask(maps, checked)
    }
  }

  fun updateFigure(figure: MapFigure) {
    viewModelScope.launch(Dispatchers.IO) {
      updateFigureTask(figure)
    }
  }

  /**
   * The loading flag is set synchronously before the task starts, and this task runs on
   * viewModelScope's main dispatcher rather than on IO.
   */
  fun init(map: MyMap) {
    setLoading(true)
    viewModelScope.launch {
      initTask(map)
    }
  }

  fun deleteMapFigures(context: Context, selected: List<MapFigure>) {
    viewModelScope.launch(Dispatchers.IO) {
      deleteMapFiguresTask(selected, context)
    }
  }

  fun reverseFigure(track: Track) {
    viewModelScope.launch(Dispatchers.IO) {
      reverseFigureTask(track)
    }
  }

  fun initCopyMove(map: MyMap, figure: MapFigure?) {
    viewModelScope.launch(Dispatchers.IO) {
      initCopyMoveTask(map, figure)
    }
  }

  /**
   * The task takes data before uri, the reverse of this method's parameter order.
   */
  fun exportToFile(uri: String, data: ExportData) {
    viewModelScope.launch(Dispatchers.IO) {
      exportToFile(data, uri)
    }
  }
}

/*
 * Holds map-figure state and starts its background work: each public action launches a matching
 * task in viewModelScope, mostly on Dispatchers.IO. Calls therefore return at once and run
 * independently, with no ordering between them. Progress reaches the figures field from outside,
 * for example through PermissionResultAction kind 0. One-off messages go out as ShowMessage
 * through events.
 */
package com.dallefen.haiker.vm

import android.content.Context
import androidx.lifecycle.I_2
import androidx.lifecycle.J_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base.SingleLiveEvent
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.MetaExtractor
import figures.FigureRepository
import figures.MyMapsHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MapFiguresVM(
  val figuresRepository: FigureRepository,
  val myMapsRepository: MyMapsHolder,
  val metaProvider: MetaExtractor,
  val exporter: Exporter,
) : ViewModel() {

  /**
   * Starts false; setLoading passes the busy flag straight to it.
   */
  val loading = J_2(false)

  /**
   * Stays null until a Progress arrives.
   */
  val figures = J_2<Progress?>(null)

  fun setLoading(busy: Boolean) {
    loading.i(busy)
  }

  val events = SingleLiveEvent<ExportState>()
  val actions = I_2<Any?>()

  fun showMessage(message: String) {
    events.l(ShowMessage(message))
  }

  fun convertFigure(context: Context, track: Track) {
    viewModelScope.launch(Dispatchers.IO) {
      convertFigureTask(context, track)
    }
  }

  fun copyFigures(context: Context, maps: List<Track>, index: Int, saved: Boolean) {
    viewModelScope.launch(Dispatchers.IO) {
      copyFiguresTask(context, maps, index, saved)
    }
  }

  fun setVisibility(maps: ArrayList<Track>, checked: Boolean) {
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

  fun deleteMapFigures(context: Context, selected: List<Track>) {
    viewModelScope.launch(Dispatchers.IO) {
      deleteMapFiguresTask(context, selected)
    }
  }

  fun reverseFigure(track: Track) {
    viewModelScope.launch(Dispatchers.IO) {
      reverseFigureTask(track)
    }
  }

  fun initCopyMove(map: MyMap, figure: MapFigure) {
    viewModelScope.launch(Dispatchers.IO) {
      initCopyMoveTask(map, figure)
    }
  }

  /**
   * The task takes data before uri, the reverse of this method's parameter order.
   */
  fun exportToFile(uri: String, data: ExportData) {
    viewModelScope.launch(Dispatchers.IO) {
      exportToFileTask(data, uri)
    }
  }
}

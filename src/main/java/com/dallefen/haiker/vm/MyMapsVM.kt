/*
 * Holds the state of the user's map list. maps mirrors the DAO's maps-with-counts LiveData,
 * alongside loading, the selected map, one-shot messages and progress. Each public action launches
 * its matching Work function on the IO dispatcher in viewModelScope. That work stops when the view
 * model is cleared, and callers never block. Work on IO threads must post LiveData values rather
 * than set them.
 */
package com.dallefen.haiker.vm

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base.SingleLiveEvent
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.db.MapWithCounts
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.UniqueFigureLoader
import figures.FigureRepository
import figures.FiguresDaoHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyMapsVM(val myMapsRepository: FiguresDaoHolder, val figuresRepository: FigureRepository,
               val preferences: Preferences, val duplicatesHandler: UniqueFigureLoader,
               val conversionManager: ConversionManager, val exporter: Exporter) : ViewModel() {

    val mutableMaps = MediatorLiveData<List<MapWithCounts>>()
    /**
     * Same object as mutableMaps under a second name, so addSource on maps feeds mutableMaps too.
     */
    val maps: MediatorLiveData<List<MapWithCounts>> = mutableMaps
    /**
     * Starts true and stays so until the first list arrives through MyMapsCallback kind 0.
     */
    val loading = MutableLiveData(true)
    val selectedMap = MutableLiveData<MapWithCounts?>(null)
    val messages = SingleLiveEvent<DuplicatesState>()
    val progress = MutableLiveData<FigureCountState?>(null)

    /**
     * The DAO source is attached at construction, so the list is observed for the view model's
     * whole life. Each emission goes through MyMapsCallback kind 0 on the main thread.
     */
    init {
        val mm: LiveData<List<MapWithCounts>> = myMapsRepository.dao.getMapsWithCounts()
        maps.addSource(mm) { MyMapsCallback(this, 0)(it) }
    }

    fun createNewMap(name: String) {
        viewModelScope.launch(Dispatchers.IO) { createNewMapWork(name) }
    }

    internal fun setLoading(flag: Boolean) {
        // postValue is used because callers may be IO coroutines, where setting value directly
        // would throw.
        loading.postValue(flag)
    }

    fun updateMap (map: MyMap) {
        viewModelScope.launch(Dispatchers.IO) { updateMapWork(map) }
    }

    fun deleteMap (map: MyMap) {
        viewModelScope.launch(Dispatchers.IO) { deleteMapWork(map) }
    }

    internal fun showMessage(id: String) {
        // Wraps the id in a ShowMessage state on the same channel that carries other
        // DuplicatesState results.
        messages.send(ShowMessage(id))
    }

    fun deleteDuplicates(context: Context, duplicates: List<MapFigure>) {
        viewModelScope.launch(Dispatchers.IO) { deleteDuplicatesWork(duplicates, context) }
    }

    fun exportToFile(uri: String, name: String, fileType: FileType, mapId: Int) {
        viewModelScope.launch(Dispatchers.IO) { exportToFileWork(mapId, name, fileType, uri) }
    }

    fun findDuplicates(context: Context, mapId: Int) {
        viewModelScope.launch(Dispatchers.IO) { findDuplicatesWork(mapId, context) }
    }
}

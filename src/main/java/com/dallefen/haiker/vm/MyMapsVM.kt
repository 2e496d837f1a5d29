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
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.UniqueFigureLoader
import com.dallefen.haiker.view.ObserverAdapter
import figures.FigureRepository
import figures.FiguresDaoHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyMapsVM(private val myMapsRepository: FiguresDaoHolder, private val figuresRepository: FigureRepository,
               private val preferences: Preferences, private val duplicatesHandler: UniqueFigureLoader,
               private val conversionManager: ConversionManager, private val exporter: Exporter) : ViewModel() {

    val mutableMaps = MediatorLiveData<List<MyMap>>()
    val maps: MediatorLiveData<List<MyMap>> = mutableMaps
    val loading = MutableLiveData(true)
    val selectedMap = MutableLiveData<MyMap?>(null)
    val messages = SingleLiveEvent<DuplicatesState>()

    init {
        val mm: LiveData<List<MyMap>> = myMapsRepository.dao.getMapsWithCounts()
        // The DAO's maps with counts reach maps through callback kind 0, which also ends the
        // initial loading state.
        maps.addSource(mm, ObserverAdapter(MyMapsCallback(this, 0), 3))
    }

    fun createNewMap(name: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val map: MyMap = MyMap(name)
            val id: Long = myMapsRepository.dao.insertGroup(map)
            map.id = id
        }
    }

    private fun setLoading(flag: Boolean) {
        loading.i(flag)
    }

    fun updateMap (map: MyMap) {
        viewModelScope.launch(Dispatchers.IO) { myMapsRepository.dao.updateMyMap(map) }
    }

    fun deleteMap (map: MyMap) {
        viewModelScope.launch(Dispatchers.IO) { myMapsRepository.dao.deleteGroup(map) }
    }

    private fun showMessage(id: String) {
        messages.send(ShowMessage(id))
    }

    fun deleteDuplicates(context: Context, maps: List<*>) {
        viewModelScope.launch(Dispatchers.IO) {
            setLoading(true)
            val totalDeleted = duplicatesHandler.deleteDuplicates(maps)
            // A negative result still writes back the maps found but shows no message; zero
            // changes nothing.
            if (totalDeleted > 0 || totalDeleted < 0) {
                for (map: MyMap in duplicatesHandler.mapsFound) {
                    myMapsRepository.dao.updateMyMap(map)
                }
                if (totalDeleted > 0)
                    // The noun follows the count, e.g. 1 gives "figure" and 3 gives "figures".
                    showMessage(context.getString(R.string.removed_s_duplicate_s, totalDeleted, when (totalDeleted) { 1 -> "figure" else -> "figures"}))
            }
            setLoading(false)
        }
    }

    fun exportToFile(uri: String, name: String, fileType: FileType, toLeave: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            setLoading(true)
            val exportedFileUri: String? = exporter.exportToFile(toLeave, name, fileType, uri)
            // The success message is sent even when the exporter returns a null uri.
            messages.send(ExportSuccess3("Exported successfully!", fileType, exportedFileUri))
            setLoading(false)
        }
    }

    fun findDuplicates(context: Context, selectionType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            setLoading(true)
            val foundCount: Int = duplicatesHandler.findDuplicates(selectionType)
            // Only a positive count writes the found maps back, and no message is shown either
            // way.
            if (foundCount > 0) {
                for (map : MyMap in duplicatesHandler.mapsFound) {
                    myMapsRepository.dao.updateMyMap(map)
                }
            }
            setLoading(false)
        }
    }
}

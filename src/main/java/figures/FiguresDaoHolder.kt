package figures

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.model.MyMap

/**
 * Holds a FiguresDao reference; getMyMap follows one map as the maps change.
 */
class FiguresDaoHolder(val dao: FiguresDao) {
    fun getMyMap(id: Int?): LiveData<MyMap?> = dao.getAllGroupsLive().map { maps -> maps.firstOrNull { it.id == id } }
}

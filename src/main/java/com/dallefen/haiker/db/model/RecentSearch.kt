package com.dallefen.haiker.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dallefen.haiker.model.AppFigureType
import java.io.Serializable

@Entity
data class RecentSearch(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val timestamp: Long,
    val type: Type,
    val name: String,
    val description: String?,
    val latitude: Double?,
    val longitude: Double?,
    val figureId: String?,
    val figureType: AppFigureType?,
) : Serializable {
    /**
     * Each kind carries a lowercase string key separate from its constant name.
     */
    enum class Type(val key: String) {
        COORDINATE("coordinate"),
        PLACE("place"),
        FIGURE("figure")
    }
}

/*
 * Room DAO for the search history, which addSearch caps at 20 rows. It inserts the new row, then
 * deletes the oldest row by timestamp until 20 remain, all in one transaction; getRecentSearches
 * streams the 20 newest.
 */
package com.dallefen.haiker.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.dallefen.haiker.db.model.RecentSearch
import kotlinx.coroutines.flow.Flow

@Dao
interface RecentSearchDao {
    @Insert
    fun insert(recentSearch: RecentSearch)

    @Query("DELETE FROM RecentSearch WHERE id IN (SELECT id FROM RecentSearch ORDER BY timestamp ASC LIMIT 1)")
    fun deleteOldest()

    @Query("SELECT COUNT(*) FROM RecentSearch")
    fun count(): Int

    @Query("DELETE FROM RecentSearch")
    fun clearHistory()

    /** Stores the search and keeps the 20 newest. */
    @Transaction
    fun addSearch(recentSearch: RecentSearch) {
        RecentSearchDaoDefaults.addSearch(this, recentSearch)
    }

    @Query("SELECT * FROM RecentSearch ORDER BY timestamp DESC LIMIT 20")
    fun getRecentSearches(): Flow<List<RecentSearch>>
}

object RecentSearchDaoDefaults {
    @JvmStatic
    fun addSearch(dao: RecentSearchDao, recentSearch: RecentSearch) {
        dao.insert(recentSearch)
        // Inserting a 21st row makes count 21, so one deleteOldest brings the table back to 20.
        while (dao.count() > 20) dao.deleteOldest()
    }
}

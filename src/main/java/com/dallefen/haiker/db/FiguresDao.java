/*
 * Room DAO over the Track, WayPoint and MyMap tables, where a MyMap row groups tracks and
 * waypoints through their groupId. Writes are inserts, updates and deletes by primary key or by
 * groupId, plus three transactions that change several tables or rows together. Reads come either
 * as plain lists or as LiveData that Room refreshes when the tables it reads change. Chunked reads
 * return figures page by page in id order, and getMapsWithCounts pairs each map with counts of its
 * figures.
 */
package com.dallefen.haiker.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.dallefen.haiker.model.MyMap;
import com.dallefen.haiker.model.Track;
import com.dallefen.haiker.model.WayPoint;

import java.util.List;

/**
 * Tracks, areas, waypoints and maps (groups); FiguresDao_Impl implements it, and the three
 * transactions run FiguresDaoTransactions.
 */
@Dao
public interface FiguresDao {
  /**
   * REPLACE turns a primary-key clash into delete-then-insert, so a figure with an existing id
   * overwrites the stored row.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE) void insertTracks(Track... tracks);
  @Insert(onConflict = OnConflictStrategy.REPLACE) void insertWaypoints(WayPoint... waypoints);
  @Insert(onConflict = OnConflictStrategy.REPLACE) void insertGroups(MyMap... myMap);
  /**
   * The default conflict strategy aborts on a clashing id. The returned long is the new row id,
   * which for MyMap is its autoincrement id.
   */
  @Insert long insertGroup(MyMap group);
  @Delete void deleteGroup(MyMap group);
  @Delete void deleteTrack(Track track);
  @Delete void deleteWaypoint(WayPoint waypoint);
  @Update void updateTrack(Track track);
  @Update void updateTracks(List<Track> tracks);
  @Update void updateWaypoint(WayPoint waypoint);
  @Update void updateWaypoints(List<WayPoint> waypoints);
  @Update void updateMyMap(MyMap group);
  /**
   * Removes a map's tracks without touching the MyMap row; deleteGroup does not cascade, since the
   * schema declares no foreign keys.
   */
  @Query("DELETE FROM Track WHERE groupId = :groupId") void deleteGroupTracks(int groupId);
  @Query("DELETE FROM WayPoint WHERE groupId = :groupId") void deleteGroupWaypoints(int groupId);
  @Query("UPDATE Track SET groupId = :groupId WHERE id = :trackId") void updateTrackGroupId(String trackId, int groupId);
  /**
   * json must already be point-list text in the form DbConverters writes, because this query
   * bypasses the converter.
   */
  @Query("UPDATE Track SET coordinates = :json WHERE id = :trackId") void updateTrackPoints(String trackId, String json);
  /**
   * An empty id list deletes nothing.
   */
  @Query("DELETE FROM Track WHERE id in (:trackIds)") void deleteTracks(List<String> trackIds);
  @Query("DELETE FROM WayPoint WHERE id in (:wpointIds)") void deleteWaypoints(List<String> wpointIds);
  @Query("DELETE FROM MyMap") void deleteAllGroups();
  @Query("DELETE FROM Track") void deleteAllTracks();
  @Query("DELETE FROM WayPoint") void deleteAllWaypoints();
  @Query("UPDATE WayPoint SET isVisible = :visible WHERE groupId = :groupId") void updateWaypointsVisibility(int groupId, boolean visible);
  @Query("UPDATE Track SET isVisible = :visible WHERE groupId = :groupId") void updateTracksVisibility(int groupId, boolean visible);
  /**
   * If any statement inside one of these fails, the whole transaction rolls back. For
   * restoreBackup, that means the old data stays when an insert throws.
   */
  @Transaction void updateAll(List<WayPoint> waypiontsToUpdate, List<Track> tracksToUpdate);
  @Transaction void restoreBackup(List<WayPoint> wpointsList, List<Track> tracksList, List<MyMap> groupsList);
  @Transaction void updateMapFiguresVisibility(int groupId, boolean visible);
  @Query("SELECT * FROM Track WHERE id in (:trackIds)") List<Track> getTracks(List<String> trackIds);
  @Query("SELECT * FROM WayPoint") List<WayPoint> getAllWaypoints();
  /**
   * Newest map first, because MyMap ids are autoincrement and only grow.
   */
  @Query("SELECT * FROM MyMap ORDER by id DESC") List<MyMap> getAllGroups();
  /**
   * This LiveData re-runs its query whenever Room's invalidation tracker sees a write to MyMap.
   */
  @Query("SELECT * FROM MyMap ORDER by id DESC") LiveData<List<MyMap>> getAllGroupsLive();
  @Query("SELECT * FROM WayPoint WHERE groupId = :groupId") List<WayPoint> getGroupWaypoints(int groupId);
  @Query("SELECT * FROM WayPoint WHERE groupId = :groupId") LiveData<List<WayPoint>> getGroupWaypointsAsync(int groupId);
  @Query("SELECT * FROM WayPoint WHERE groupId = :groupId AND isVisible = 1") LiveData<List<WayPoint>> getGroupVisibleWaypointsAsync(int groupId);
  @Query("SELECT * FROM Track WHERE groupId = :groupId") List<Track> getGroupTracks(int groupId);
  @Query("SELECT * FROM Track WHERE groupId = :groupId") LiveData<List<Track>> getGroupTracksAsync(int groupId);
  @Query("SELECT * FROM Track WHERE groupId = :groupId AND isVisible = 1") LiveData<List<Track>> getGroupVisibleTracksAsync(int groupId);
  /**
   * The parameter named end is the LIMIT, a row count, not an end index: start 100 with end 50
   * returns the 50 waypoints after the first 100. Ids are TEXT, so ORDER BY id uses text order,
   * where "10" sorts before "9".
   */
  @Query("SELECT * FROM WayPoint ORDER BY id LIMIT :end OFFSET :start") List<WayPoint> getWaypointsChunk(int start, int end);
  @Query("SELECT * FROM Track") List<Track> getAllTracks();
  @Query("SELECT * FROM Track ORDER BY id LIMIT :end OFFSET :start") List<Track> getTracksChunk(int start, int end);
  /**
   * Returns null when no track has that id.
   */
  @Query("SELECT * FROM Track WHERE id = :trackId LIMIT 1") Track getTrack(String trackId);
  @Query("SELECT * FROM Track WHERE id = :trackId LIMIT 1") LiveData<Track> getTrackLiveData(String trackId);
  @Query("SELECT COUNT(*) FROM MyMap") int getMapsCount();
  /**
   * Each map row gets three correlated counts, so a map with no figures gets zeros. The type
   * values 'track' and 'area' are the lowercase names DbConverters writes. There is no ORDER BY,
   * so the result order is not fixed.
   */
  @Query("SELECT m.id, m.name, (SELECT COUNT(*) FROM WayPoint w WHERE w.groupId = m.id) AS waypointCount,"
      + " (SELECT COUNT(*) FROM Track t WHERE t.groupId = m.id AND t.type = 'track') AS trackCount,"
      + " (SELECT COUNT(*) FROM Track t WHERE t.groupId = m.id AND t.type = 'area') AS areaCount FROM MyMap m")
  LiveData<List<MapWithCounts>> getMapsWithCounts();
  @Query("SELECT * FROM MyMap WHERE id = :id LIMIT 1") MyMap getMyMapById(int id);
}

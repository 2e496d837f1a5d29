/*
 * Maps the Track, WayPoint and MyMap tables to model objects and back for the FiguresDao
 * interface, all through the one RoomDatabase passed to the constructor. Writes go through
 * adapters and shared statements built once in the constructor, and each public write opens its
 * own transaction, so a write that throws is rolled back as a whole. The three combined operations
 * hand this same instance to FiguresDaoTransactions inside one outer transaction, so its calls
 * commit or roll back together. Reads copy each cursor row field by field into a new model object,
 * and turn stored strings back into coordinates, figure types and photo lists with the converter
 * that matches the one used on write. The LiveData variants capture one query object and rerun it
 * whenever a table they name changes.
 */
package com.dallefen.haiker.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dallefen.haiker.model.FigureType;
import com.dallefen.haiker.model.MapPoint;
import com.dallefen.haiker.model.MyMap;
import com.dallefen.haiker.model.Photo;
import com.dallefen.haiker.model.Track;
import com.dallefen.haiker.model.WayPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Keeps one insert, delete or update adapter per table and operation, plus one shared statement
 * per fixed SQL write. Every bind method fills its placeholders by position, so the index passed
 * for each value must match the column order in that adapter's createQuery text exactly.
 */
@SuppressWarnings("unchecked")
public final class FiguresDao_Impl implements FiguresDao {
  /**
   * Every adapter, shared statement and query in this class runs against this database, and every
   * transaction begun here is opened on it, so the nested writes made while FiguresDaoTransactions
   * runs join the outer transaction opened by updateAll, restoreBackup or
   * updateMapFiguresVisibility.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole Track rows with INSERT OR REPLACE; insertTracks runs it for every element of its
   * varargs array.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTrack;

  /**
   * Writes whole WayPoint rows with INSERT OR REPLACE; insertWaypoints runs it for every element
   * of its varargs array.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWayPoint;

  /**
   * Used only by insertGroup; OR ABORT makes a conflict on a unique key fail the insert instead of
   * overwriting the stored MyMap row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMyMap;

  /**
   * Used only by insertGroups; it binds exactly like the abort variant but uses OR REPLACE, so an
   * incoming row that clashes on a unique key takes the place of the stored one.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMyMapReplace;

  /**
   * The delete adapters bind only the id of the object they are given; its other fields are
   * ignored, so an object whose name is out of date still deletes the stored row that has its id.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMyMap;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTrack;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWayPoint;

  /**
   * The update adapters rewrite every column of the row whose id matches the object, so any field
   * the caller left unset or at a default overwrites the stored value.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTrack;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfWayPoint;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMyMap;

  /**
   * Turns the coordinate list, a single coordinate and the figure type into strings on write and
   * back on read; each write call (fromMapPointsList, fromMapPoint, fromFigureTypeValue) is paired
   * with a read call (fromLineString, fromPointString, fromFigureTypeString) in the getters below.
   */
  private final DbConverters dbConverters = new DbConverters();

  /**
   * Used for the photos column of both Track and WayPoint: fromList when binding a row and
   * fromString when reading one back.
   */
  private final PhotoTypeConverter photoTypeConverter = new PhotoTypeConverter();

  /**
   * Each shared statement has fixed SQL and is reused across calls; every method that uses one
   * calls acquire before binding and release in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupTracks;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupWaypoints;

  /**
   * Rewrites only the coordinates column, leaving every other track field as it is.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTrackPoints;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTrackGroupId;

  /**
   * Empties the MyMap table; the SQL names no other table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllGroups;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTracks;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWaypoints;

  /**
   * The two visibility statements change isVisible for every row of one group in a single
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWaypointsVisibility;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTracksVisibility;

  /**
   * Builds every adapter and shared statement against db, so the converter fields initialised
   * above are ready before any bind method can run.
   */
  public FiguresDao_Impl(final RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfTrack = new EntityInsertionAdapter<Track>(db) {
      @Override
      public String createQuery() {
        // Ten columns and ten placeholders; index n in bind belongs to the n-th listed column,
        // e.g. index 6 is coordinates and index 9 is type.
        return "INSERT OR REPLACE INTO `Track` (`id`,`name`,`description`,`color`,`groupId`,`coordinates`,`createdAt`,`isVisible`,`type`,`photos`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final Track value) {
        // Each nullable string takes the bindNull branch when null and the bindString branch otherwise, always
        // with the same index, so a null name still lands on column 2.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        // color, groupId and createdAt are passed to bindLong with no null check; the getters read them
        // back with getInt and getLong.
        stmt.bindLong(4, value.getColor());
        stmt.bindLong(5, value.getGroupId());
        // The whole coordinate list becomes one string; when the converter returns null, the bindNull
        // branch is taken for index 6 instead of bindString.
        final String _tmp = dbConverters.fromMapPointsList(value.getCoordinates());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        stmt.bindLong(7, value.getCreatedAt());
        // Visibility is stored as 1 or 0; the getters read any nonzero stored value back as true.
        final int _tmp_1 = value.isVisible() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        // The figure type is stored as the string fromFigureTypeValue produces; getMapsWithCounts
        // filters on the values 'track' and 'area' in this column.
        final String _tmp_2 = dbConverters.fromFigureTypeValue(value.getType());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        // The photo list is stored as one string in the last column, index 10.
        final String _tmp_3 = photoTypeConverter.fromList(value.getPhotos());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
      }
    };
    // Same pattern as the Track adapter but with one coordinate, an icon and no type column; note
    // groupId is the second column here, not the fifth as in Track.
    this.__insertionAdapterOfWayPoint = new EntityInsertionAdapter<WayPoint>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `WayPoint` (`id`,`groupId`,`name`,`description`,`coordinate`,`color`,`icon`,`createdAt`,`isVisible`,`photos`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final WayPoint value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // groupId is passed without a null check at index 2, matching its place in the column list
        // above.
        stmt.bindLong(2, value.getGroupId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        // A single coordinate is stored as one string; the getters turn it back with
        // fromPointString.
        final String _tmp = dbConverters.fromMapPoint(value.getCoordinate());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        stmt.bindLong(6, value.getColor());
        // The icon is the one nullable string that WayPoint has and Track does not, bound at index
        // 7.
        if (value.getIcon() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIcon());
        }
        stmt.bindLong(8, value.getCreatedAt());
        final int _tmp_1 = value.isVisible() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final String _tmp_2 = photoTypeConverter.fromList(value.getPhotos());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
      }
    };
    // nullif(?, 0) yields NULL when the bound id is 0, so a MyMap built with id 0 is inserted
    // without an explicit id value, while any other id is written as given.
    this.__insertionAdapterOfMyMap = new EntityInsertionAdapter<MyMap>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `MyMap` (`id`,`name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final MyMap value) {
        // The id goes to bindLong with no null check; every getter reads it back with getInt.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__insertionAdapterOfMyMapReplace = new EntityInsertionAdapter<MyMap>(db) {
      @Override
      public String createQuery() {
        // The same nullif rule applies: id 0 inserts without an explicit id, while a nonzero id
        // that already exists replaces that row instead of aborting.
        return "INSERT OR REPLACE INTO `MyMap` (`id`,`name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final MyMap value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__deletionAdapterOfMyMap = new EntityDeletionOrUpdateAdapter<MyMap>(db) {
      @Override
      public String createQuery() {
        // Deletes by id alone; an id with no stored row deletes nothing and raises no error.
        return "DELETE FROM `MyMap` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final MyMap value) {
        // Only the id is bound; the name of the passed MyMap plays no part.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfTrack = new EntityDeletionOrUpdateAdapter<Track>(db) {
      @Override
      public String createQuery() {
        // Deletes the one track whose id matches; coordinates, photos and every other field of the
        // passed Track are not read.
        return "DELETE FROM `Track` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final Track value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__deletionAdapterOfWayPoint = new EntityDeletionOrUpdateAdapter<WayPoint>(db) {
      @Override
      public String createQuery() {
        // Deletes the one waypoint whose id matches; the other fields of the passed WayPoint are
        // not read.
        return "DELETE FROM `WayPoint` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final WayPoint value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfTrack = new EntityDeletionOrUpdateAdapter<Track>(db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint conflict raised by the new values aborts the statement; the
        // exception then skips setTransactionSuccessful in updateTrack or updateTracks, so their
        // transaction is not committed.
        return "UPDATE OR ABORT `Track` SET `id` = ?,`name` = ?,`description` = ?,`color` = ?,`groupId` = ?,`coordinates` = ?,`createdAt` = ?,`isVisible` = ?,`type` = ?,`photos` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final Track value) {
        // Indices 1 to 10 are filled exactly as in the insert adapter, so both adapters have to
        // change together if a Track column is added.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        stmt.bindLong(4, value.getColor());
        stmt.bindLong(5, value.getGroupId());
        final String _tmp = dbConverters.fromMapPointsList(value.getCoordinates());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        stmt.bindLong(7, value.getCreatedAt());
        final int _tmp_1 = value.isVisible() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final String _tmp_2 = dbConverters.fromFigureTypeValue(value.getType());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3 = photoTypeConverter.fromList(value.getPhotos());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        // Index 11 fills the WHERE clause with the same id as index 1, so this adapter never
        // changes a key; e.g. a track with id "t1" passes "t1" at both indices and rewrites only
        // that row.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getId());
        }
      }
    };
    this.__updateAdapterOfWayPoint = new EntityDeletionOrUpdateAdapter<WayPoint>(db) {
      @Override
      public String createQuery() {
        // OR ABORT applies here too, so a conflicting waypoint update throws rather than
        // overwriting another row.
        return "UPDATE OR ABORT `WayPoint` SET `id` = ?,`groupId` = ?,`name` = ?,`description` = ?,`coordinate` = ?,`color` = ?,`icon` = ?,`createdAt` = ?,`isVisible` = ?,`photos` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final WayPoint value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getGroupId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final String _tmp = dbConverters.fromMapPoint(value.getCoordinate());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        stmt.bindLong(6, value.getColor());
        if (value.getIcon() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIcon());
        }
        stmt.bindLong(8, value.getCreatedAt());
        final int _tmp_1 = value.isVisible() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final String _tmp_2 = photoTypeConverter.fromList(value.getPhotos());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        // Index 11 repeats the id given at index 1, so the WHERE clause selects the very row being
        // rewritten.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getId());
        }
      }
    };
    this.__updateAdapterOfMyMap = new EntityDeletionOrUpdateAdapter<MyMap>(db) {
      @Override
      public String createQuery() {
        // Rewrites the name of the map whose id matches; the id written back is the same one used
        // to find the row.
        return "UPDATE OR ABORT `MyMap` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final MyMap value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Index 3 repeats the id from index 1 for the WHERE clause.
        stmt.bindLong(3, value.getId());
      }
    };
    this.__preparedStmtOfDeleteGroupTracks = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Removes every track of one group in a single statement; the group id is the only
        // parameter.
        final String _query = "DELETE FROM Track WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGroupWaypoints = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Removes every waypoint of one group in a single statement; the group id is the only
        // parameter.
        final String _query = "DELETE FROM WayPoint WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTrackPoints = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // The caller supplies coordinates that are already text; index 1 is that text and index 2
        // the track id.
        final String _query = "UPDATE Track SET coordinates = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTrackGroupId = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Moves one track to another group without rewriting its other columns.
        final String _query = "UPDATE Track SET groupId = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllGroups = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Unconditional delete: one run clears every row of the table it names.
        final String _query = "DELETE FROM MyMap";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllTracks = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Unconditional delete of every track, tracks and areas alike.
        final String _query = "DELETE FROM Track";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllWaypoints = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Unconditional delete of every waypoint across all groups.
        final String _query = "DELETE FROM WayPoint";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWaypointsVisibility = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Index 1 is the new visibility as 1 or 0, index 2 the group whose waypoints change.
        final String _query = "UPDATE WayPoint SET isVisible = ? WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTracksVisibility = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Index 1 is the new visibility as 1 or 0, index 2 the group whose tracks change.
        final String _query = "UPDATE Track SET isVisible = ? WHERE groupId = ?";
        return _query;
      }
    };
  }

  /**
   * Writes all given tracks in one transaction, so if any insert throws none of them is kept; an
   * empty array writes nothing.
   */
  @Override
  public void insertTracks(final Track... tracks) {
    // This same check appears before every blocking operation in this class except the three
    // methods that call into FiguresDaoTransactions.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrack.insert(tracks);
      // Marking success before finally is what lets endTransaction commit; an exception from
      // insert skips this line, and endTransaction then rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes all given waypoints in one transaction; a waypoint whose id is already stored is
   * replaced, not duplicated.
   */
  @Override
  public void insertWaypoints(final WayPoint... waypoints) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWayPoint.insert(waypoints);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the REPLACE adapter, so writing groups whose ids are already stored overwrites them,
   * where insertGroup would fail.
   */
  @Override
  public void insertGroups(final MyMap... myMap) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyMapReplace.insert(myMap);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the ABORT adapter and returns the id that insertAndReturnId reports for the new row, so a
   * caller that passed id 0 gets back the id the row was stored under.
   */
  @Override
  public long insertGroup(final MyMap group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfMyMap.insertAndReturnId(group);
      __db.setTransactionSuccessful();
      // The return sits inside try, so the finally block still ends and commits the transaction
      // before the value reaches the caller.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * This delete names only the MyMap table; removing the group's tracks and waypoints is done by
   * deleteGroupTracks and deleteGroupWaypoints.
   */
  @Override
  public void deleteGroup(final MyMap group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMyMap.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes one track by its id inside a transaction of its own.
   */
  @Override
  public void deleteTrack(final Track track) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTrack.handle(track);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes one waypoint by its id inside a transaction of its own.
   */
  @Override
  public void deleteWaypoint(final WayPoint waypoint) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfWayPoint.handle(waypoint);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites every column of one stored track; if no row has its id, nothing changes and no error
   * is raised.
   */
  @Override
  public void updateTrack(final Track track) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTrack.handle(track);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs the update adapter once per list element inside this one transaction, so a
   * conflict on any element discards the updates to all of them.
   */
  @Override
  public void updateTracks(final List<Track> tracks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTrack.handleMultiple(tracks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateWaypoint(final WayPoint waypoint) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfWayPoint.handle(waypoint);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as updateTracks for waypoints: every element is updated, or none is if one throws.
   */
  @Override
  public void updateWaypoints(final List<WayPoint> waypoints) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfWayPoint.handleMultiple(waypoints);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Renames a stored map by id under UPDATE OR ABORT.
   */
  @Override
  public void updateMyMap(final MyMap group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMyMap.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Values are bound after acquire and before beginTransaction; release sits in the same finally
   * as endTransaction, so the shared statement is given back even when running it throws.
   */
  @Override
  public void deleteGroupTracks(final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupTracks.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGroupTracks.release(_stmt);
    }
  }

  /**
   * Same sequence as deleteGroupTracks, applied to the WayPoint table.
   */
  @Override
  public void deleteGroupWaypoints(final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupWaypoints.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGroupWaypoints.release(_stmt);
    }
  }

  /**
   * The binding order is the reverse of the parameter order: groupId goes to index 1, which the
   * SQL uses in SET groupId, and trackId to index 2, used in WHERE id; e.g.
   * updateTrackGroupId("t1", 4) moves track "t1" into group 4.
   */
  @Override
  public void updateTrackGroupId(final String trackId, final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTrackGroupId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 2;
    if (trackId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, trackId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTrackGroupId.release(_stmt);
    }
  }

  /**
   * json goes to index 1 (coordinates) and trackId to index 2; the text should be in the form
   * fromLineString reads, because every Track getter parses this column with it.
   */
  @Override
  public void updateTrackPoints(final String trackId, final String json) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTrackPoints.acquire();
    int _argIndex = 1;
    if (json == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, json);
    }
    _argIndex = 2;
    if (trackId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, trackId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTrackPoints.release(_stmt);
    }
  }

  /**
   * Builds its SQL on every call because the length of the IN list depends on trackIds.size(), so
   * it compiles a fresh statement on the database instead of using a shared one. Ids with no
   * stored row are simply not matched by the IN test.
   */
  @Override
  public void deleteTracks(final List<String> trackIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM Track WHERE id in (");
    final int _inputSize = trackIds.size();
    // one "?" placeholder per id
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // The index advances once per element, including null elements, so three ids always fill
    // indices 1, 2 and 3 in list order.
    for (String _item : trackIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The transaction starts only after every id has been bound, so a failure while binding never
    // leaves a transaction open.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same construction as deleteTracks, against the WayPoint table and with wpointIds.
   */
  @Override
  public void deleteWaypoints(final List<String> wpointIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM WayPoint WHERE id in (");
    final int _inputSize = wpointIds.size();
    // one "?" placeholder per id
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : wpointIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Acquires, runs and releases the shared statement; only the MyMap table is named in its SQL.
   */
  @Override
  public void deleteAllGroups() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllGroups.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllGroups.release(_stmt);
    }
  }

  /**
   * Clears the Track table through its shared statement in one transaction.
   */
  @Override
  public void deleteAllTracks() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTracks.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTracks.release(_stmt);
    }
  }

  /**
   * Clears the WayPoint table through its shared statement in one transaction.
   */
  @Override
  public void deleteAllWaypoints() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWaypoints.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWaypoints.release(_stmt);
    }
  }

  /**
   * visible becomes 1 or 0 at index 1 and groupId goes to index 2, changing isVisible for every
   * waypoint of that group; LiveData built on the WayPoint table then reruns, so the visible-only
   * lists grow or shrink.
   */
  @Override
  public void updateWaypointsVisibility(final int groupId, final boolean visible) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWaypointsVisibility.acquire();
    int _argIndex = 1;
    final int _tmp = visible ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWaypointsVisibility.release(_stmt);
    }
  }

  /**
   * Same as updateWaypointsVisibility for the Track table, covering both tracks and areas of the
   * group.
   */
  @Override
  public void updateTracksVisibility(final int groupId, final boolean visible) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTracksVisibility.acquire();
    int _argIndex = 1;
    final int _tmp = visible ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTracksVisibility.release(_stmt);
    }
  }

  /**
   * Opens one outer transaction and passes this instance to
   * FiguresDaoTransactions.updateAllFigures; the transactions that this DAO's methods begin while
   * it runs are nested in this one, so all changes commit together only if the helper returns
   * normally.
   */
  @Override
  public void updateAll(final List<WayPoint> waypiontsToUpdate,
      final List<Track> tracksToUpdate) {
    __db.beginTransaction();
    try {
      // The list argument keeps its name waypiontsToUpdate as given and is passed through
      // unchanged with tracksToUpdate.
      FiguresDaoTransactions.updateAllFigures(FiguresDao_Impl.this, waypiontsToUpdate, tracksToUpdate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs FiguresDaoTransactions.restore on this instance inside one transaction, so an exception
   * anywhere in the restore leaves the waypoint, track and group tables as they were before the
   * call.
   */
  @Override
  public void restoreBackup(final List<WayPoint> wpointsList, final List<Track> tracksList,
      final List<MyMap> groupsList) {
    __db.beginTransaction();
    try {
      FiguresDaoTransactions.restore(FiguresDao_Impl.this, wpointsList, tracksList, groupsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Passes groupId and visible unchanged to FiguresDaoTransactions.updateMapVisibility inside one
   * transaction, so an exception from the helper leaves every row's visibility as it was.
   */
  @Override
  public void updateMapFiguresVisibility(final int groupId, final boolean visible) {
    __db.beginTransaction();
    try {
      FiguresDaoTransactions.updateMapVisibility(FiguresDao_Impl.this, groupId, visible);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Fetches only the listed ids; result order follows the database, not trackIds, and each stored
   * row matches at most once, so ["a","b","a","x"] with only a and b stored yields two tracks.
   */
  @Override
  public List<Track> getTracks(final List<String> trackIds) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM Track WHERE id in (");
    final int _inputSize = trackIds.size();
    // one "?" placeholder per id
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids, so the query object is sized for exactly as
    // many values as the loop below binds.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : trackIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding is finished before this check and the query runs right after it.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column positions are computed once before the row loop and reused for every row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisible");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
      // The list is pre-sized to the cursor's row count.
      final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Track _item_1;
        final String _tmpId;
        // Each string column is read only when not SQL NULL, so a missing name or description
        // comes back as a Java null, not an empty string.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final int _tmpColor;
        // color and groupId are read with getInt and have no null branch.
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpCoordinates;
        if (_cursor.isNull(_cursorIndexOfCoordinates)) {
          _tmpCoordinates = null;
        } else {
          _tmpCoordinates = _cursor.getString(_cursorIndexOfCoordinates);
        }
        final List<MapPoint> _tmpCoordinatesTmp;
        // The stored coordinate text, possibly null, is passed to fromLineString; what a null
        // becomes is up to DbConverters.
        _tmpCoordinatesTmp = dbConverters.fromLineString(_tmpCoordinates);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final boolean _tmpIsVisible;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
        // Any nonzero stored value reads as visible: 1 gives true, 0 gives false.
        _tmpIsVisible = _tmp != 0;
        final FigureType _tmpType;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfType);
        }
        // The type string, possibly null, goes through fromFigureTypeString, the read side of
        // fromFigureTypeValue.
        _tmpType = dbConverters.fromFigureTypeString(_tmp_1);
        final List<Photo> _tmpPhotos;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPhotos)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPhotos);
        }
        // The photos text goes through fromString, the read side of the fromList call used on
        // write.
        _tmpPhotos = photoTypeConverter.fromString(_tmp_2);
        // The constructor arguments follow the Track column order: id, name, description, color,
        // groupId, coordinates, createdAt, isVisible, type, photos.
        _item_1 = new Track(_tmpId,_tmpName,_tmpDescription,_tmpColor,_tmpGroupId,_tmpCoordinatesTmp,_tmpCreatedAt,_tmpIsVisible,_tmpType,_tmpPhotos);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closing the cursor and calling release on the query sit in finally, so both happen even if a
      // converter throws in the middle of a row.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every waypoint with no filter and no ORDER BY, so the order of the result is whatever
   * the database returns.
   */
  @Override
  public List<WayPoint> getAllWaypoints() {
    final String _sql = "SELECT * FROM WayPoint";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinate");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisible");
      final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
      // The list is pre-sized to the row count before rows are copied.
      final List<WayPoint> _result = new ArrayList<WayPoint>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WayPoint _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final int _tmpGroupId;
        // groupId is read with getInt, so a waypoint always comes back with a numeric group.
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpCoordinate;
        if (_cursor.isNull(_cursorIndexOfCoordinate)) {
          _tmpCoordinate = null;
        } else {
          _tmpCoordinate = _cursor.getString(_cursorIndexOfCoordinate);
        }
        final MapPoint _tmpCoordinateTmp;
        // The single coordinate string is turned back into a MapPoint with fromPointString, the
        // read side of fromMapPoint.
        _tmpCoordinateTmp = dbConverters.fromPointString(_tmpCoordinate);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final boolean _tmpIsVisible;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmp != 0;
        final List<Photo> _tmpPhotos;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPhotos)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPhotos);
        }
        _tmpPhotos = photoTypeConverter.fromString(_tmp_1);
        // The WayPoint constructor order differs from Track's: id, groupId, name, description,
        // coordinate, color, icon, createdAt, isVisible, photos.
        _item = new WayPoint(_tmpId,_tmpGroupId,_tmpName,_tmpDescription,_tmpCoordinateTmp,_tmpColor,_tmpIcon,_tmpCreatedAt,_tmpIsVisible,_tmpPhotos);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Groups come back with the highest id first because of ORDER by id DESC.
   */
  @Override
  public List<MyMap> getAllGroups() {
    final String _sql = "SELECT * FROM MyMap ORDER by id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<MyMap> _result = new ArrayList<MyMap>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyMap _item;
        final int _tmpId;
        // id is read with getInt, so a group never comes back with a null id.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        // Each row becomes a new MyMap from just its id and name.
        _item = new MyMap(_tmpId,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The query object is built once and captured by the Callable; the LiveData reruns call whenever
   * the MyMap table changes, each time with this same query object.
   */
  @Override
  public LiveData<List<MyMap>> getAllGroupsLive() {
    final String _sql = "SELECT * FROM MyMap ORDER by id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only MyMap is observed, so adding tracks or waypoints to a group does not rerun this query.
    return __db.getInvalidationTracker().createLiveData(new String[] {"MyMap"}, new Callable<List<MyMap>>() {
      @Override
      public List<MyMap> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final List<MyMap> _result = new ArrayList<MyMap>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MyMap _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item = new MyMap(_tmpId,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object has to outlive each run because later
          // reruns use it again.
          _cursor.close();
        }
      }

      // Calls release on the query once the Callable is finalized, since call may run many times and
      // cannot do it itself.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every waypoint of one group whatever its visibility; getGroupVisibleWaypointsAsync is
   * the filtered counterpart.
   */
  @Override
  public List<WayPoint> getGroupWaypoints(final int groupId) {
    final String _sql = "SELECT * FROM WayPoint WHERE groupId = ?";
    // One argument, the group id, is bound at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinate");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisible");
      final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
      final List<WayPoint> _result = new ArrayList<WayPoint>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WayPoint _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpCoordinate;
        if (_cursor.isNull(_cursorIndexOfCoordinate)) {
          _tmpCoordinate = null;
        } else {
          _tmpCoordinate = _cursor.getString(_cursorIndexOfCoordinate);
        }
        final MapPoint _tmpCoordinateTmp;
        _tmpCoordinateTmp = dbConverters.fromPointString(_tmpCoordinate);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final boolean _tmpIsVisible;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmp != 0;
        final List<Photo> _tmpPhotos;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPhotos)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPhotos);
        }
        _tmpPhotos = photoTypeConverter.fromString(_tmp_1);
        _item = new WayPoint(_tmpId,_tmpGroupId,_tmpName,_tmpDescription,_tmpCoordinateTmp,_tmpColor,_tmpIcon,_tmpCreatedAt,_tmpIsVisible,_tmpPhotos);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The groupId is bound once when the LiveData is created, so observing another group needs a new
   * LiveData. Only the WayPoint table triggers a rerun.
   */
  @Override
  public LiveData<List<WayPoint>> getGroupWaypointsAsync(final int groupId) {
    final String _sql = "SELECT * FROM WayPoint WHERE groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"WayPoint"}, new Callable<List<WayPoint>>() {
      @Override
      public List<WayPoint> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinate");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisible");
          final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
          final List<WayPoint> _result = new ArrayList<WayPoint>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WayPoint _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpCoordinate;
            if (_cursor.isNull(_cursorIndexOfCoordinate)) {
              _tmpCoordinate = null;
            } else {
              _tmpCoordinate = _cursor.getString(_cursorIndexOfCoordinate);
            }
            final MapPoint _tmpCoordinateTmp;
            _tmpCoordinateTmp = dbConverters.fromPointString(_tmpCoordinate);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final boolean _tmpIsVisible;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
            _tmpIsVisible = _tmp != 0;
            final List<Photo> _tmpPhotos;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPhotos)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPhotos);
            }
            _tmpPhotos = photoTypeConverter.fromString(_tmp_1);
            _item = new WayPoint(_tmpId,_tmpGroupId,_tmpName,_tmpDescription,_tmpCoordinateTmp,_tmpColor,_tmpIcon,_tmpCreatedAt,_tmpIsVisible,_tmpPhotos);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The query object stays alive for the next rerun and is let go in finalize below.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Adds isVisible = 1, so waypoints that a visibility statement sets to 0 drop out of the list on
   * the next rerun.
   */
  @Override
  public LiveData<List<WayPoint>> getGroupVisibleWaypointsAsync(final int groupId) {
    final String _sql = "SELECT * FROM WayPoint WHERE groupId = ? AND isVisible = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    // Rerun on any WayPoint change, including ones outside this group; each rerun applies both the
    // group and visibility filters again.
    return __db.getInvalidationTracker().createLiveData(new String[] {"WayPoint"}, new Callable<List<WayPoint>>() {
      @Override
      public List<WayPoint> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinate");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisible");
          final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
          final List<WayPoint> _result = new ArrayList<WayPoint>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WayPoint _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpCoordinate;
            if (_cursor.isNull(_cursorIndexOfCoordinate)) {
              _tmpCoordinate = null;
            } else {
              _tmpCoordinate = _cursor.getString(_cursorIndexOfCoordinate);
            }
            final MapPoint _tmpCoordinateTmp;
            _tmpCoordinateTmp = dbConverters.fromPointString(_tmpCoordinate);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final boolean _tmpIsVisible;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
            _tmpIsVisible = _tmp != 0;
            final List<Photo> _tmpPhotos;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPhotos)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPhotos);
            }
            _tmpPhotos = photoTypeConverter.fromString(_tmp_1);
            _item = new WayPoint(_tmpId,_tmpGroupId,_tmpName,_tmpDescription,_tmpCoordinateTmp,_tmpColor,_tmpIcon,_tmpCreatedAt,_tmpIsVisible,_tmpPhotos);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns tracks and areas of the group together, since no type filter is applied;
   * getMapsWithCounts is where the two are told apart by type.
   */
  @Override
  public List<Track> getGroupTracks(final int groupId) {
    // One argument, the group id, at index 1.
    final String _sql = "SELECT * FROM Track WHERE groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisible");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
      final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Track _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpCoordinates;
        if (_cursor.isNull(_cursorIndexOfCoordinates)) {
          _tmpCoordinates = null;
        } else {
          _tmpCoordinates = _cursor.getString(_cursorIndexOfCoordinates);
        }
        final List<MapPoint> _tmpCoordinatesTmp;
        _tmpCoordinatesTmp = dbConverters.fromLineString(_tmpCoordinates);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final boolean _tmpIsVisible;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmp != 0;
        final FigureType _tmpType;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfType);
        }
        _tmpType = dbConverters.fromFigureTypeString(_tmp_1);
        final List<Photo> _tmpPhotos;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPhotos)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPhotos);
        }
        _tmpPhotos = photoTypeConverter.fromString(_tmp_2);
        _item = new Track(_tmpId,_tmpName,_tmpDescription,_tmpColor,_tmpGroupId,_tmpCoordinatesTmp,_tmpCreatedAt,_tmpIsVisible,_tmpType,_tmpPhotos);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData form of getGroupTracks: the group is fixed at creation, and any Track table change
   * reruns the query with the same query object.
   */
  @Override
  public LiveData<List<Track>> getGroupTracksAsync(final int groupId) {
    final String _sql = "SELECT * FROM Track WHERE groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    // Only Track is observed, so waypoint or map changes do not rerun this query.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Track"}, new Callable<List<Track>>() {
      @Override
      public List<Track> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisible");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
          final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Track _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final String _tmpCoordinates;
            if (_cursor.isNull(_cursorIndexOfCoordinates)) {
              _tmpCoordinates = null;
            } else {
              _tmpCoordinates = _cursor.getString(_cursorIndexOfCoordinates);
            }
            final List<MapPoint> _tmpCoordinatesTmp;
            _tmpCoordinatesTmp = dbConverters.fromLineString(_tmpCoordinates);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final boolean _tmpIsVisible;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
            _tmpIsVisible = _tmp != 0;
            final FigureType _tmpType;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfType);
            }
            _tmpType = dbConverters.fromFigureTypeString(_tmp_1);
            final List<Photo> _tmpPhotos;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPhotos)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPhotos);
            }
            _tmpPhotos = photoTypeConverter.fromString(_tmp_2);
            _item = new Track(_tmpId,_tmpName,_tmpDescription,_tmpColor,_tmpGroupId,_tmpCoordinatesTmp,_tmpCreatedAt,_tmpIsVisible,_tmpType,_tmpPhotos);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Adds isVisible = 1, so tracks switched off by updateTracksVisibility leave the list on the
   * next rerun.
   */
  @Override
  public LiveData<List<Track>> getGroupVisibleTracksAsync(final int groupId) {
    final String _sql = "SELECT * FROM Track WHERE groupId = ? AND isVisible = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    // Reruns on any Track change, not only changes to this group's rows.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Track"}, new Callable<List<Track>>() {
      @Override
      public List<Track> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisible");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
          final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Track _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final String _tmpCoordinates;
            if (_cursor.isNull(_cursorIndexOfCoordinates)) {
              _tmpCoordinates = null;
            } else {
              _tmpCoordinates = _cursor.getString(_cursorIndexOfCoordinates);
            }
            final List<MapPoint> _tmpCoordinatesTmp;
            _tmpCoordinatesTmp = dbConverters.fromLineString(_tmpCoordinates);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final boolean _tmpIsVisible;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
            _tmpIsVisible = _tmp != 0;
            final FigureType _tmpType;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfType);
            }
            _tmpType = dbConverters.fromFigureTypeString(_tmp_1);
            final List<Photo> _tmpPhotos;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPhotos)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPhotos);
            }
            _tmpPhotos = photoTypeConverter.fromString(_tmp_2);
            _item = new Track(_tmpId,_tmpName,_tmpDescription,_tmpColor,_tmpGroupId,_tmpCoordinatesTmp,_tmpCreatedAt,_tmpIsVisible,_tmpType,_tmpPhotos);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * end is bound as LIMIT and start as OFFSET, so end is a row count, not an end index: start 100
   * and end 50 return at most 50 waypoints, the 101st to the 150th in id order.
   */
  @Override
  public List<WayPoint> getWaypointsChunk(final int start, final int end) {
    // ORDER BY id keeps successive chunks from overlapping as long as no waypoint is added or
    // removed between calls.
    final String _sql = "SELECT * FROM WayPoint ORDER BY id LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, end);
    _argIndex = 2;
    // start goes to index 2 because OFFSET is the second placeholder in the SQL.
    _statement.bindLong(_argIndex, start);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinate");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisible");
      final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
      final List<WayPoint> _result = new ArrayList<WayPoint>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WayPoint _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpCoordinate;
        if (_cursor.isNull(_cursorIndexOfCoordinate)) {
          _tmpCoordinate = null;
        } else {
          _tmpCoordinate = _cursor.getString(_cursorIndexOfCoordinate);
        }
        final MapPoint _tmpCoordinateTmp;
        _tmpCoordinateTmp = dbConverters.fromPointString(_tmpCoordinate);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final boolean _tmpIsVisible;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmp != 0;
        final List<Photo> _tmpPhotos;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPhotos)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPhotos);
        }
        _tmpPhotos = photoTypeConverter.fromString(_tmp_1);
        _item = new WayPoint(_tmpId,_tmpGroupId,_tmpName,_tmpDescription,_tmpCoordinateTmp,_tmpColor,_tmpIcon,_tmpCreatedAt,_tmpIsVisible,_tmpPhotos);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every track, both tracks and areas, with no filter and no ORDER BY.
   */
  @Override
  public List<Track> getAllTracks() {
    final String _sql = "SELECT * FROM Track";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisible");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
      final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Track _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpCoordinates;
        if (_cursor.isNull(_cursorIndexOfCoordinates)) {
          _tmpCoordinates = null;
        } else {
          _tmpCoordinates = _cursor.getString(_cursorIndexOfCoordinates);
        }
        final List<MapPoint> _tmpCoordinatesTmp;
        _tmpCoordinatesTmp = dbConverters.fromLineString(_tmpCoordinates);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final boolean _tmpIsVisible;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmp != 0;
        final FigureType _tmpType;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfType);
        }
        _tmpType = dbConverters.fromFigureTypeString(_tmp_1);
        final List<Photo> _tmpPhotos;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPhotos)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPhotos);
        }
        _tmpPhotos = photoTypeConverter.fromString(_tmp_2);
        _item = new Track(_tmpId,_tmpName,_tmpDescription,_tmpColor,_tmpGroupId,_tmpCoordinatesTmp,_tmpCreatedAt,_tmpIsVisible,_tmpType,_tmpPhotos);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same paging rule as getWaypointsChunk: start 0 and end 20 read the first 20 tracks in id
   * order, and a start past the last row gives an empty list.
   */
  @Override
  public List<Track> getTracksChunk(final int start, final int end) {
    // end fills the LIMIT placeholder and start the OFFSET placeholder, in that order.
    final String _sql = "SELECT * FROM Track ORDER BY id LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, end);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisible");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
      final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Track _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpCoordinates;
        if (_cursor.isNull(_cursorIndexOfCoordinates)) {
          _tmpCoordinates = null;
        } else {
          _tmpCoordinates = _cursor.getString(_cursorIndexOfCoordinates);
        }
        final List<MapPoint> _tmpCoordinatesTmp;
        _tmpCoordinatesTmp = dbConverters.fromLineString(_tmpCoordinates);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final boolean _tmpIsVisible;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmp != 0;
        final FigureType _tmpType;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfType);
        }
        _tmpType = dbConverters.fromFigureTypeString(_tmp_1);
        final List<Photo> _tmpPhotos;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPhotos)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPhotos);
        }
        _tmpPhotos = photoTypeConverter.fromString(_tmp_2);
        _item = new Track(_tmpId,_tmpName,_tmpDescription,_tmpColor,_tmpGroupId,_tmpCoordinatesTmp,_tmpCreatedAt,_tmpIsVisible,_tmpType,_tmpPhotos);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LIMIT 1 together with moveToFirst returns the matching track, or null when no row has that id.
   */
  @Override
  public Track getTrack(final String trackId) {
    final String _sql = "SELECT * FROM Track WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (trackId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trackId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisible");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
      final Track _result;
      // Only the first row is read; there is no loop because LIMIT 1 allows at most one row.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpCoordinates;
        if (_cursor.isNull(_cursorIndexOfCoordinates)) {
          _tmpCoordinates = null;
        } else {
          _tmpCoordinates = _cursor.getString(_cursorIndexOfCoordinates);
        }
        final List<MapPoint> _tmpCoordinatesTmp;
        _tmpCoordinatesTmp = dbConverters.fromLineString(_tmpCoordinates);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final boolean _tmpIsVisible;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmp != 0;
        final FigureType _tmpType;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfType);
        }
        _tmpType = dbConverters.fromFigureTypeString(_tmp_1);
        final List<Photo> _tmpPhotos;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPhotos)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPhotos);
        }
        _tmpPhotos = photoTypeConverter.fromString(_tmp_2);
        _result = new Track(_tmpId,_tmpName,_tmpDescription,_tmpColor,_tmpGroupId,_tmpCoordinatesTmp,_tmpCreatedAt,_tmpIsVisible,_tmpType,_tmpPhotos);
      } else {
        // No matching row gives null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits null whenever the track row is absent, including after the track is deleted, because
   * call reruns on any Track change and moveToFirst then finds no row.
   */
  @Override
  public LiveData<Track> getTrackLiveData(final String trackId) {
    final String _sql = "SELECT * FROM Track WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (trackId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trackId);
    }
    // Observes the whole Track table, so a change to any track reruns this single-row query, even
    // when this track is untouched.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Track"}, new Callable<Track>() {
      @Override
      public Track call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisible");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
          final Track _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final String _tmpCoordinates;
            if (_cursor.isNull(_cursorIndexOfCoordinates)) {
              _tmpCoordinates = null;
            } else {
              _tmpCoordinates = _cursor.getString(_cursorIndexOfCoordinates);
            }
            final List<MapPoint> _tmpCoordinatesTmp;
            _tmpCoordinatesTmp = dbConverters.fromLineString(_tmpCoordinates);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final boolean _tmpIsVisible;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
            _tmpIsVisible = _tmp != 0;
            final FigureType _tmpType;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfType);
            }
            _tmpType = dbConverters.fromFigureTypeString(_tmp_1);
            final List<Photo> _tmpPhotos;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPhotos)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPhotos);
            }
            _tmpPhotos = photoTypeConverter.fromString(_tmp_2);
            _result = new Track(_tmpId,_tmpName,_tmpDescription,_tmpColor,_tmpGroupId,_tmpCoordinatesTmp,_tmpCreatedAt,_tmpIsVisible,_tmpType,_tmpPhotos);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * COUNT(*) yields exactly one row, so the count is read from column 0; the branch returning 0
   * only runs if the cursor has no row.
   */
  @Override
  public int getMapsCount() {
    final String _sql = "SELECT COUNT(*) FROM MyMap";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Each MyMap row gets three correlated subquery counts: waypoints with its id as groupId, tracks
   * whose type is 'track', and tracks whose type is 'area'. A track with any other type string is
   * counted in neither. Rows are returned in no set order.
   */
  @Override
  public LiveData<List<MapWithCounts>> getMapsWithCounts() {
    final String _sql = "\n"
            + "        SELECT m.id, m.name,\n"
            + "        (SELECT COUNT(*) FROM WayPoint w WHERE w.groupId = m.id) AS waypointCount,\n"
            + "        (SELECT COUNT(*) FROM Track t WHERE t.groupId = m.id AND t.type = 'track') AS trackCount,\n"
            + "        (SELECT COUNT(*) FROM Track t WHERE t.groupId = m.id AND t.type = 'area') AS areaCount\n"
            + "        FROM MyMap m\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Registered on all three tables, so adding or removing a waypoint, a track or a map reruns
    // the counts.
    return __db.getInvalidationTracker().createLiveData(new String[] {"WayPoint","Track","MyMap"}, new Callable<List<MapWithCounts>>() {
      @Override
      public List<MapWithCounts> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Positions are fixed constants because the SELECT lists its five columns explicitly in
          // this order; reordering the SELECT means changing these numbers too.
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfName = 1;
          final int _cursorIndexOfWaypointCount = 2;
          final int _cursorIndexOfTrackCount = 3;
          final int _cursorIndexOfAreaCount = 4;
          final List<MapWithCounts> _result = new ArrayList<MapWithCounts>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MapWithCounts _item;
            final int _tmpId;
            // Ids and counts are read with getInt; only the name can come back as null.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpWaypointCount;
            _tmpWaypointCount = _cursor.getInt(_cursorIndexOfWaypointCount);
            final int _tmpTrackCount;
            _tmpTrackCount = _cursor.getInt(_cursorIndexOfTrackCount);
            final int _tmpAreaCount;
            _tmpAreaCount = _cursor.getInt(_cursorIndexOfAreaCount);
            // The last four constructor arguments are always null here; only the id, the name and
            // the three counts come from the query.
            _item = new MapWithCounts(_tmpId,_tmpName,_tmpWaypointCount,_tmpTrackCount,_tmpAreaCount,null,null,null,null);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the map with this id, or null when none has it; the id is bound at index 1 without a
   * null check.
   */
  @Override
  public MyMap getMyMapById(final int id) {
    final String _sql = "SELECT * FROM MyMap WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final MyMap _result;
      // At most one row exists because of LIMIT 1, so a single moveToFirst decides between a MyMap
      // and null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result = new MyMap(_tmpId,_tmpName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list; the two converters this class uses are created as its own fields.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

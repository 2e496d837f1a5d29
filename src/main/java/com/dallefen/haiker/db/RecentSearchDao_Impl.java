/*
 * Room-style data access for the RecentSearch table. It converts RecentSearch objects to and from
 * rows, using one RecentSearchDataConverters instance for the type and figureType columns in both
 * directions. Writes (insert, deleteOldest, clearHistory) each run in their own transaction.
 * addSearch wraps RecentSearchDaoDefaults.addSearch in an outer transaction, so every DAO call
 * that default makes commits or rolls back together. Reads either return a count at once or,
 * through getRecentSearches, a Flow over the 20 newest rows, built from a Callable that re-runs
 * the same query.
 */
package com.dallefen.haiker.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dallefen.haiker.db.model.RecentSearch;
import com.dallefen.haiker.model.AppFigureType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;
public final class RecentSearchDao_Impl implements RecentSearchDao {

    /**
     * Database used for every transaction and query below; all helper statements are bound to it
     * in the constructor.
     */
    private final RoomDatabase __db;

    /**
     * Reused insert helper; its bind fills the nine placeholders of its INSERT statement in column
     * order.
     */
    private final EntityInsertionAdapter __insertionAdapterOfRecentSearch;

    /**
     * Shared statement that is acquired and released around each clearHistory call instead of
     * being compiled each time.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearHistory;

    /**
     * Same acquire/release pattern as the clear statement, for deleteOldest.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteOldest;

    /**
     * Returns an empty list because the only converter this DAO needs is constructed directly as a
     * field below.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Single converter instance shared by the insert binding and the read mapping, so enum values
     * are written and read back with the same string form.
     */
    private final RecentSearchDataConverters __recentSearchDataConverters = new RecentSearchDataConverters();

    /**
     * Creates the insertion adapter and both shared statements once per DAO; they are reused for
     * every later call.
     */
    public RecentSearchDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfRecentSearch = new EntityInsertionAdapter(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, Object obj) {
                bind(statement, (RecentSearch) obj);
            }

            @Override
            public final String createQuery() {
                // nullif turns a bound id of 0 into SQL NULL, so an entity that has not been saved
                // yet (id 0) is inserted without a literal 0 key; OR ABORT makes a constraint
                // conflict fail the statement with an exception.
                return "INSERT OR ABORT INTO `RecentSearch` (`id`,`timestamp`,`type`,`name`,`description`,`latitude`,`longitude`,`figureId`,`figureType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            // Placeholder indexes 1 to 9 must stay in the same order as the column list in
            // createQuery; reordering either one alone would store values in the wrong columns.
            public final void bind(SupportSQLiteStatement statement, RecentSearch recentSearch) {
                statement.bindLong(1, recentSearch.getId());
                statement.bindLong(2, recentSearch.getTimestamp());
                // The enum is converted to its stored string first; if the converter yields null,
                // the column gets SQL NULL.
                String fromRecentSearchType = __recentSearchDataConverters.fromRecentSearchType(recentSearch.getType());
                if (fromRecentSearchType == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, fromRecentSearchType);
                }
                if (recentSearch.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, recentSearch.getName());
                }
                if (recentSearch.getDescription() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, recentSearch.getDescription());
                }
                // Latitude and longitude are boxed Doubles, so a missing coordinate is stored as
                // NULL rather than 0.0, and the reader maps it back to null.
                if (recentSearch.getLatitude() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindDouble(6, recentSearch.getLatitude());
                }
                if (recentSearch.getLongitude() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindDouble(7, recentSearch.getLongitude());
                }
                if (recentSearch.getFigureId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, recentSearch.getFigureId());
                }
                // figureType goes through the converter the same way type does; a null result is
                // stored as NULL.
                String fromAppFigureType = __recentSearchDataConverters.fromAppFigureType(recentSearch.getFigureType());
                if (fromAppFigureType == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, fromAppFigureType);
                }
            }
        };
        this.__preparedStmtOfDeleteOldest = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                // The subquery picks the one row with the smallest timestamp; on an empty table it
                // matches nothing and no row is deleted. If several rows share the oldest
                // timestamp, the ORDER BY gives no tie-breaker, so which of them is removed is
                // left to SQLite.
                return "DELETE FROM RecentSearch WHERE id IN (SELECT id FROM RecentSearch ORDER BY timestamp ASC LIMIT 1)";
            }
        };
        this.__preparedStmtOfClearHistory = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                return "DELETE FROM RecentSearch";
            }
        };
    }

    @Override
    public final void insert(RecentSearch recentSearch) {
        this.__db.assertNotSuspendingTransaction();
        // setTransactionSuccessful is reached only if the insert returns normally, so an aborted
        // insert makes endTransaction roll back instead of commit.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfRecentSearch.insert(recentSearch);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final void deleteOldest() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts and released in the finally
        // block after endTransaction, so it goes back to the shared slot even if the delete
        // throws.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteOldest.acquire();
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteOldest.release(statement);
        }
    }

    @Override
    public final int count() {
        // Read-only query with no arguments, so no transaction is opened.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM RecentSearch", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // COUNT(*) yields one row even on an empty table (for example 0 rows gives 0); the
            // moveToFirst check still returns 0 if no row comes back.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            // The cursor is closed and the query released on every path, including when getInt
            // throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void clearHistory() {
        this.__db.assertNotSuspendingTransaction();
        // Deletes every row; follows the same acquire, transaction, release order as deleteOldest.
        SupportSQLiteStatement statement = this.__preparedStmtOfClearHistory.acquire();
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearHistory.release(statement);
        }
    }

    @Override
    public final void addSearch(RecentSearch recentSearch) {
        // The outer transaction groups whatever the default implementation does, so a failure part
        // way leaves the table unchanged.
        this.__db.beginTransaction();
        try {
            RecentSearchDaoDefaults.addSearch(this, recentSearch);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final Flow getRecentSearches() {
        // Newest first and capped at 20 rows, so the returned list never has more than 20 entries.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM RecentSearch ORDER BY timestamp DESC LIMIT 20", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"RecentSearch"}, new Callable<List<RecentSearch>>() {
            @Override
            protected final void finalize() {
                query.release();
            }

            @Override
            public final List<RecentSearch> call() {
                // Each call() opens a fresh cursor over the same query and closes it in the
                // finally block.
                Cursor cursor = DBUtil.query(RecentSearchDao_Impl.this.__db, query, false, null);
                try {
                    // Columns are looked up by name once per call, so the mapping does not depend
                    // on the column order that SELECT * returns.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    int figureIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "figureId");
                    int figureTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "figureType");
                    // Pre-sized to the cursor's row count, at most 20 here.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // id and timestamp are read without a NULL check, unlike the nullable
                        // columns that follow.
                        long id = cursor.getLong(idIndex);
                        long timestamp = cursor.getLong(timestampIndex);
                        // A NULL column gives a null name, which is passed to the converter as is;
                        // the converter decides what Type that becomes.
                        String typeName = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                        RecentSearch.Type recentSearchType = __recentSearchDataConverters.toRecentSearchType(typeName);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        // A NULL coordinate becomes a null Double rather than the 0.0 that
                        // getDouble would return.
                        Double latitude = cursor.isNull(latitudeIndex) ? null : Double.valueOf(cursor.getDouble(latitudeIndex));
                        Double longitude = cursor.isNull(longitudeIndex) ? null : Double.valueOf(cursor.getDouble(longitudeIndex));
                        String figureId = cursor.isNull(figureIdIndex) ? null : cursor.getString(figureIdIndex);
                        String figureTypeName = cursor.isNull(figureTypeIndex) ? null : cursor.getString(figureTypeIndex);
                        AppFigureType figureType = __recentSearchDataConverters.toAppFigureType(figureTypeName);
                        // Each row is rebuilt with the same argument order the constructor uses
                        // for writing.
                        arrayList.add(new RecentSearch(id, timestamp, recentSearchType, name, description, latitude, longitude, figureId, figureType));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
        });
    }
}

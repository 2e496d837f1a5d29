/*
 * Room's generated database class for AppDatabase, kept by hand in the style of Room 2.6: it
 * creates the four tables the DAO implementations read and write, and hands out one instance of
 * each DAO.
 */
package com.dallefen.haiker.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room runtime instantiates this class and calls createOpenHelper and
 * createInvalidationTracker when the database is built. The open callbacks below run when the file
 * is first opened.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // This order is shared by drop, clear, invalidation tracking and validation, and the column
  // arrays in onValidateSchema are indexed by position in it.
  private static final String[] TABLES = {"Track", "WayPoint", "MyMap", "RecentSearch"};

  // volatile so that the unsynchronized first read in figuresDao sees a fully built instance
  // published by another thread.
  private volatile FiguresDao _figuresDao;

  private volatile RecentSearchDao _recentSearchDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate's version and the two hashes are checked by RoomOpenHelper against the file.
    // The first hash must equal the identity_hash that createAllTables writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column names here must include every name listed for the same table in onValidateSchema,
        // or a freshly created file would fail validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Track` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `color` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `coordinates` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `isVisible` INTEGER NOT NULL, `type` TEXT NOT NULL, `photos` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `WayPoint` (`id` TEXT NOT NULL, `groupId` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `coordinate` TEXT NOT NULL, `color` INTEGER NOT NULL, `icon` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `isVisible` INTEGER NOT NULL, `photos` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `MyMap` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `RecentSearch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `latitude` REAL, `longitude` REAL, `figureId` TEXT, `figureType` TEXT)");
        // room_master_table keeps the schema hash in a single row keyed 42, and INSERT OR REPLACE
        // keeps it at one row however often this runs.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd2f1a7c4e0b9a6d3c8e5f2b1a4d7c0e9')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops only the four entity tables; room_master_table is not in TABLES and stays.
        for (String _table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
        // mCallbacks is the callback list from the builder, including the DatabaseCallback added
        // in getDatabase. It is read into a local once, so the null check and the loop see the
        // same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker is initialised, so the tracker works on
        // this connection before any callback runs queries.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes any full-text-search sync triggers Room created before migrations run; none of
        // these four tables is a full-text table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      /** Each table must exist and hold every column the DAO implementations use. */
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Lists names only, in TABLES order. Types, nullability, keys and extra columns are not
        // compared, so a Track table with eleven columns passes and one missing photos fails.
        final String[][] _columns = {
            {"id", "name", "description", "color", "groupId", "coordinates", "createdAt", "isVisible", "type", "photos"},
            {"id", "groupId", "name", "description", "coordinate", "color", "icon", "createdAt", "isVisible", "photos"},
            {"id", "name"},
            {"id", "timestamp", "type", "name", "description", "latitude", "longitude", "figureId", "figureType"}};
        for (int _i = 0; _i < TABLES.length; _i++) {
          final TableInfo _existing = TableInfo.read(db, TABLES[_i]);
          // The first table that lacks an expected name stops the loop. The message then shows the
          // expected names next to the TableInfo read from the file.
          if (!_existing.columns.keySet().containsAll(Arrays.asList(_columns[_i]))) {
            return new RoomOpenHelper.ValidationResult(false, TABLES[_i] + ".\n Expected:\n" + Arrays.toString(_columns[_i]) + "\n Found:\n" + _existing);
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d2f1a7c4e0b9a6d3c8e5f2b1a4d7c0e9", "5b0e8c3f7a2d9e4b1c6f0a3d8e5b2c7f");
    // The helper comes from the factory in the configuration, so the file is opened under
    // config.name by whatever SupportSQLiteOpenHelper the builder set up.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no full-text shadow tables and no views, so each of
    // the four tables is observed directly.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Room throws if this runs on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open after endTransaction. The checkpoint before it writes the WAL back into the
      // main file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO interface to the converter classes that its implementation reports.
    _typeConvertersMap.put(FiguresDao.class, FiguresDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecentSearchDao.class, RecentSearchDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so upgrades rely only on the manual steps from
    // Migrations.ALL.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public FiguresDao figuresDao() {
    // Double-checked lazy creation: the fast path skips locking once the field is set. The second
    // check under the lock stops two threads from each building a FiguresDao_Impl.
    if (_figuresDao != null) {
      return _figuresDao;
    } else {
      synchronized(this) {
        if(_figuresDao == null) {
          _figuresDao = new FiguresDao_Impl(this);
        }
        return _figuresDao;
      }
    }
  }

  @Override
  public RecentSearchDao recentSearchDao() {
    // Same lazy pattern as figuresDao, locking on the database object itself.
    if (_recentSearchDao != null) {
      return _recentSearchDao;
    } else {
      synchronized(this) {
        if(_recentSearchDao == null) {
          _recentSearchDao = new RecentSearchDao_Impl(this);
        }
        return _recentSearchDao;
      }
    }
  }
}

/*
 * Backs a Room database of four tables: attachment, inspect, issue and trajectory.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates exactly those
 * tables, then builds the SQLite helper from the supplied configuration. The invalidation tracker
 * watches the same four table names, and clearAllTables empties them inside one transaction. Each
 * DAO is created once, on first request, and shared after that.
 */
package com.telrolia.inspectbase.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.telrolia.inspectbase.database.dao.AttachmentDao;
import com.telrolia.inspectbase.database.dao.AttachmentDao_Impl;
import com.telrolia.inspectbase.database.dao.InspectDao;
import com.telrolia.inspectbase.database.dao.InspectDao_Impl;
import com.telrolia.inspectbase.database.dao.IssueDao;
import com.telrolia.inspectbase.database.dao.IssueDao_Impl;
import com.telrolia.inspectbase.database.dao.TrajectoryDao;
import com.telrolia.inspectbase.database.dao.TrajectoryDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InspectDatabase_Impl extends InspectDatabase {
  // Each DAO field stays null until its accessor first runs; volatile lets the unlocked first read
  // see an instance set by another thread inside the synchronized block.
  private volatile AttachmentDao _attachmentDao;

  private volatile InspectDao _inspectDao;

  private volatile IssueDao _issueDao;

  private volatile TrajectoryDao _trajectoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1. The first hash string matches the value that
    // createAllTables writes into room_master_table, and RoomOpenHelper compares the stored value
    // against these strings on open, so the hashes and the schema have to change together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes the statements harmless to re-run; each table uses a NOT NULL TEXT
        // id as its primary key and has no foreign keys or indices, matching the empty sets in
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachment` (`id` TEXT NOT NULL, `relateId` TEXT, `path` TEXT NOT NULL, `url` TEXT, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inspect` (`id` TEXT NOT NULL, `orgId` TEXT NOT NULL, `inspectId` TEXT, `inspectType` TEXT NOT NULL, `startPosition` TEXT, `endPosition` TEXT, `userInfo` TEXT NOT NULL, `relation` TEXT, `taskName` TEXT, `taskPointList` TEXT, `inspectDuration` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `distance` REAL NOT NULL, `keyPoint` TEXT NOT NULL, `endTime` INTEGER, `isDelete` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `issue` (`id` TEXT NOT NULL, `localInspectId` TEXT NOT NULL, `position` TEXT, `time` INTEGER NOT NULL, `issueJson` TEXT, `relationData` TEXT, `reportType` INTEGER NOT NULL, `isDealBySelf` INTEGER NOT NULL, `isUploaded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trajectory` (`id` TEXT NOT NULL, `orgId` TEXT NOT NULL, `userInfo` TEXT NOT NULL, `localInspectId` TEXT NOT NULL, `path` TEXT, `isUploaded` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the same id if this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f2b455517ef7972d7014d348ba70c678')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The table list here must match createAllTables, or a destructive migration would leave
        // stale tables behind.
        _db.execSQL("DROP TABLE IF EXISTS `attachment`");
        _db.execSQL("DROP TABLE IF EXISTS `inspect`");
        _db.execSQL("DROP TABLE IF EXISTS `issue`");
        _db.execSQL("DROP TABLE IF EXISTS `trajectory`");
        // Registered callbacks are told about the destructive migration only after all four tables
        // are gone; a null list simply skips them.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Tables are already built in createAllTables, so creation only forwards the event to any
        // callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and the invalidation tracker are set up before callbacks run, so
        // a callback can already query through this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Full-text sync triggers are dropped before any migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Each table is checked the same way: build the expected TableInfo, read the real one with
        // TableInfo.read and compare. Column arguments are the name, the type affinity, NOT NULL,
        // the primary key position (1 for id, 0 otherwise) and the default (null). Map capacities
        // equal the column counts: 6, 16, 9 and 7.
        final HashMap<String, TableInfo.Column> _columnsattachment = new HashMap<String, TableInfo.Column>(6);
        _columnsattachment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsattachment.put("relateId", new TableInfo.Column("relateId", "TEXT", false, 0, null, 1));
        _columnsattachment.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
        _columnsattachment.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsattachment.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsattachment.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysattachment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesattachment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoattachment = new TableInfo("attachment", _columnsattachment, _foreignKeysattachment, _indicesattachment);
        final TableInfo _existingattachment = TableInfo.read(_db, "attachment");
        // The first mismatch returns at once with expected and found schemas; for example, if
        // attachment lacked its url column, the result would be false and inspect, issue and
        // trajectory would not be checked.
        if (! _infoattachment.equals(_existingattachment)) {
          return new RoomOpenHelper.ValidationResult(false, "attachment(com.telrolia.inspectbase.database.entity.Attachment).\n"
                  + " Expected:\n" + _infoattachment + "\n"
                  + " Found:\n" + _existingattachment);
        }
        // The inspect table has 16 columns; nullable ones such as endTime and inspectId are marked
        // false for NOT NULL, matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsinspect = new HashMap<String, TableInfo.Column>(16);
        _columnsinspect.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsinspect.put("orgId", new TableInfo.Column("orgId", "TEXT", true, 0, null, 1));
        _columnsinspect.put("inspectId", new TableInfo.Column("inspectId", "TEXT", false, 0, null, 1));
        _columnsinspect.put("inspectType", new TableInfo.Column("inspectType", "TEXT", true, 0, null, 1));
        _columnsinspect.put("startPosition", new TableInfo.Column("startPosition", "TEXT", false, 0, null, 1));
        _columnsinspect.put("endPosition", new TableInfo.Column("endPosition", "TEXT", false, 0, null, 1));
        _columnsinspect.put("userInfo", new TableInfo.Column("userInfo", "TEXT", true, 0, null, 1));
        _columnsinspect.put("relation", new TableInfo.Column("relation", "TEXT", false, 0, null, 1));
        _columnsinspect.put("taskName", new TableInfo.Column("taskName", "TEXT", false, 0, null, 1));
        _columnsinspect.put("taskPointList", new TableInfo.Column("taskPointList", "TEXT", false, 0, null, 1));
        _columnsinspect.put("inspectDuration", new TableInfo.Column("inspectDuration", "TEXT", true, 0, null, 1));
        _columnsinspect.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
        _columnsinspect.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, 1));
        _columnsinspect.put("keyPoint", new TableInfo.Column("keyPoint", "TEXT", true, 0, null, 1));
        _columnsinspect.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0, null, 1));
        _columnsinspect.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysinspect = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesinspect = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoinspect = new TableInfo("inspect", _columnsinspect, _foreignKeysinspect, _indicesinspect);
        final TableInfo _existinginspect = TableInfo.read(_db, "inspect");
        if (! _infoinspect.equals(_existinginspect)) {
          return new RoomOpenHelper.ValidationResult(false, "inspect(com.telrolia.inspectbase.database.entity.Inspect).\n"
                  + " Expected:\n" + _infoinspect + "\n"
                  + " Found:\n" + _existinginspect);
        }
        // The issue table is checked against its 9 columns; INTEGER columns such as isUploaded are
        // NOT NULL, as in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsissue = new HashMap<String, TableInfo.Column>(9);
        _columnsissue.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsissue.put("localInspectId", new TableInfo.Column("localInspectId", "TEXT", true, 0, null, 1));
        _columnsissue.put("position", new TableInfo.Column("position", "TEXT", false, 0, null, 1));
        _columnsissue.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsissue.put("issueJson", new TableInfo.Column("issueJson", "TEXT", false, 0, null, 1));
        _columnsissue.put("relationData", new TableInfo.Column("relationData", "TEXT", false, 0, null, 1));
        _columnsissue.put("reportType", new TableInfo.Column("reportType", "INTEGER", true, 0, null, 1));
        _columnsissue.put("isDealBySelf", new TableInfo.Column("isDealBySelf", "INTEGER", true, 0, null, 1));
        _columnsissue.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysissue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesissue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoissue = new TableInfo("issue", _columnsissue, _foreignKeysissue, _indicesissue);
        final TableInfo _existingissue = TableInfo.read(_db, "issue");
        if (! _infoissue.equals(_existingissue)) {
          return new RoomOpenHelper.ValidationResult(false, "issue(com.telrolia.inspectbase.database.entity.Issue).\n"
                  + " Expected:\n" + _infoissue + "\n"
                  + " Found:\n" + _existingissue);
        }
        // The trajectory table is checked against its 7 columns; only path is nullable.
        final HashMap<String, TableInfo.Column> _columnstrajectory = new HashMap<String, TableInfo.Column>(7);
        _columnstrajectory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnstrajectory.put("orgId", new TableInfo.Column("orgId", "TEXT", true, 0, null, 1));
        _columnstrajectory.put("userInfo", new TableInfo.Column("userInfo", "TEXT", true, 0, null, 1));
        _columnstrajectory.put("localInspectId", new TableInfo.Column("localInspectId", "TEXT", true, 0, null, 1));
        _columnstrajectory.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        _columnstrajectory.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0, null, 1));
        _columnstrajectory.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeystrajectory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicestrajectory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infotrajectory = new TableInfo("trajectory", _columnstrajectory, _foreignKeystrajectory, _indicestrajectory);
        final TableInfo _existingtrajectory = TableInfo.read(_db, "trajectory");
        if (! _infotrajectory.equals(_existingtrajectory)) {
          return new RoomOpenHelper.ValidationResult(false, "trajectory(com.telrolia.inspectbase.database.entity.Trajectory).\n"
                  + " Expected:\n" + _infotrajectory + "\n"
                  + " Found:\n" + _existingtrajectory);
        }
        // All four tables matched, so validation passes with no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f2b455517ef7972d7014d348ba70c678", "a338129a435b61dafa3fb871bcfd12e3");
    // The open helper gets the database name and context from the configuration, and
    // RoomOpenHelper as its callback, so creation, upgrade and open all go through the delegate
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the helper's type is chosen by whoever built
    // the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty; the tracked names must
    // match the real table names for change notifications to fire.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "attachment","inspect","issue","trajectory");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls made on the main thread, as Room does for work on the main thread unless the
    // database allows it.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All four DELETEs run in one transaction, so either every table is emptied or, if one fails,
    // none is.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `attachment`");
      _db.execSQL("DELETE FROM `inspect`");
      _db.execSQL("DELETE FROM `issue`");
      _db.execSQL("DELETE FROM `trajectory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint writes logged changes back into the main file; the returned cursor
      // is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in an
      // outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converters its implementation declares it needs, so Room
    // can check them against the converters supplied in the configuration.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AttachmentDao.class, AttachmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InspectDao.class, InspectDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IssueDao.class, IssueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TrajectoryDao.class, TrajectoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AttachmentDao attachmentDao() {
    // Double-checked locking: the fast path returns without locking once set; inside the lock the
    // null check is repeated so two racing threads still create only one instance.
    if (_attachmentDao != null) {
      return _attachmentDao;
    } else {
      synchronized(this) {
        if(_attachmentDao == null) {
          _attachmentDao = new AttachmentDao_Impl(this);
        }
        return _attachmentDao;
      }
    }
  }

  @Override
  public InspectDao inspectDao() {
    // Same locking as attachmentDao, so at most one InspectDao_Impl exists per database.
    if (_inspectDao != null) {
      return _inspectDao;
    } else {
      synchronized(this) {
        if(_inspectDao == null) {
          _inspectDao = new InspectDao_Impl(this);
        }
        return _inspectDao;
      }
    }
  }

  @Override
  public IssueDao issueDao() {
    // Same locking as attachmentDao, so at most one IssueDao_Impl exists per database.
    if (_issueDao != null) {
      return _issueDao;
    } else {
      synchronized(this) {
        if(_issueDao == null) {
          _issueDao = new IssueDao_Impl(this);
        }
        return _issueDao;
      }
    }
  }

  @Override
  public TrajectoryDao trajectoryDao() {
    // Same locking as attachmentDao, so at most one TrajectoryDao_Impl exists per database.
    if (_trajectoryDao != null) {
      return _trajectoryDao;
    } else {
      synchronized(this) {
        if(_trajectoryDao == null) {
          _trajectoryDao = new TrajectoryDao_Impl(this);
        }
        return _trajectoryDao;
      }
    }
  }
}

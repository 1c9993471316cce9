/*
 * Lets Room create, drop and check the loginquitlog, moduleaccesslog and netlog tables at schema
 * version 1, watch them for changes and empty them on request. createOpenHelper gives Room a
 * delegate that acts at each stage of the file's life: createAllTables runs on a new file,
 * onValidateSchema compares each table on disk with the expected columns, and onOpen binds the
 * connection to the invalidation tracker. The three DAOs all belong to this instance and share the
 * lock on it. Each is built on its first request and reused after that.
 */
package com.telrolia.log;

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
import com.telrolia.log.dao.LoginQuitLogDao;
import com.telrolia.log.dao.LoginQuitLogDaoImpl;
import com.telrolia.log.dao.ModuleAccessLogDao;
import com.telrolia.log.dao.ModuleAccessLogDaoImpl;
import com.telrolia.log.dao.NetLogDaoImpl;
import com.telrolia.log.dao.NetLogDao;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database over the loginquitlog, moduleaccesslog and netlog tables, at schema version 1,
 * in the form room-compiler 2.6.1 generates for AppDatabase. Room.databaseBuilder loads it by
 * name. DAOs are created lazily, one per database instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set once, under the lock on this object. Volatile lets the
  // unlocked fast path in the getters see only a fully built DAO.
  private volatile LoginQuitLogDao _loginQuitLogDao;

  private volatile ModuleAccessLogDao _moduleAccessLogDao;

  private volatile NetLogDao _netLogDao;

  // Room calls this while building the database. The returned helper opens the file lazily, and
  // creating, upgrading and opening the file all go through the RoomOpenHelper callback built
  // here.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 is the schema version this code expects. RoomOpenHelper compares it with the version
    // stored in the file and, when they differ, looks for a migration path. This database has
    // none, because getAutoMigrations is empty and the builder adds no migrations.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      // Runs on a brand-new file, inside the transaction that creates it. IF NOT EXISTS keeps a
      // second run from failing on tables that already exist.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // TEXT columns carry no NOT NULL and so accept null, while every INTEGER column is NOT
        // NULL, matching the primitive long and int fields of LoginLog.
        db.execSQL("CREATE TABLE IF NOT EXISTS `loginquitlog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appId` TEXT, `appName` TEXT, `sysId` TEXT, `sysName` TEXT, `userName` TEXT, `userId` TEXT, `realName` TEXT, `userAgent` TEXT, `createdTime` INTEGER NOT NULL, `state` INTEGER NOT NULL, `loginType` INTEGER NOT NULL, `isUpload` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `moduleaccesslog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appId` TEXT, `appName` TEXT, `sysId` TEXT, `sysName` TEXT, `userName` TEXT, `userId` TEXT, `realName` TEXT, `userAgent` TEXT, `moduleName` TEXT, `vcName` TEXT, `className` TEXT, `route` TEXT, `url` TEXT, `createdTime` INTEGER NOT NULL, `isUpload` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `netlog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appId` TEXT, `appName` TEXT, `sysId` TEXT, `sysName` TEXT, `userName` TEXT, `userId` TEXT, `realName` TEXT, `userAgent` TEXT, `netType` TEXT, `method` TEXT, `resource` TEXT, `request` TEXT, `response` TEXT, `respCode` TEXT, `createdTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `isUpload` INTEGER NOT NULL)");
        // Room keeps the schema identity hash in room_master_table. On each open it reads the hash
        // back and rejects the file when it differs from the first hash passed to RoomOpenHelper
        // below.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd73e252f9f82c4e8b7a0cbf79a5c680d')");
      }

      // Used only for destructive recreation, which the builder in AppDatabase does not enable.
      // The tables are dropped first, then every registered callback is told through
      // onDestructiveMigration.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The drop order does not matter, because no table has a foreign key to another.
        db.execSQL("DROP TABLE IF EXISTS `loginquitlog`");
        db.execSQL("DROP TABLE IF EXISTS `moduleaccesslog`");
        db.execSQL("DROP TABLE IF EXISTS `netlog`");
        // The callback list is read once into a local, so the null check and the loop see the same
        // list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file only, so builder callbacks can seed the fresh
      // tables. Reopening an existing file does not reach this method.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, after the version and identity hash checks have passed.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker is initialised, because
        // internalInitInvalidationTracker sets up its bookkeeping on this same connection, and
        // later DAO queries run through it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Drops Room's full-text-search sync triggers before a migration. No FTS table is declared
      // here, so onPostMigrate has no triggers to recreate and stays empty.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Called after migrations to prove the file matches these entities. Each table is read back
      // with TableInfo.read and compared with the expected shape, and the first mismatch ends the
      // check with an Expected/Found report.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Capacity 13 equals the column count. The Column arguments are name, type affinity, NOT
        // NULL flag, primary-key position (1 for id, 0 otherwise), default value (none) and
        // origin.
        final HashMap<String, TableInfo.Column> _columnsLoginLog = new HashMap<String, TableInfo.Column>(13);
        _columnsLoginLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginLog.put("appId", new TableInfo.Column("appId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginLog.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginLog.put("sysId", new TableInfo.Column("sysId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginLog.put("sysName", new TableInfo.Column("sysName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginLog.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginLog.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginLog.put("realName", new TableInfo.Column("realName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginLog.put("userAgent", new TableInfo.Column("userAgent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // createdTime and the other primitive-backed columns are NOT NULL (true). A migration that
        // added one of them without NOT NULL would fail this check even if its data were fine.
        _columnsLoginLog.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginLog.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginLog.put("loginType", new TableInfo.Column("loginType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginLog.put("isUpload", new TableInfo.Column("isUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so an index added by hand to the table on disk
        // would make equals fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoginLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoginLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoginLog = new TableInfo("loginquitlog", _columnsLoginLog, _foreignKeysLoginLog, _indicesLoginLog);
        // Reads the table's actual columns, keys and indices from the open file.
        final TableInfo _existingLoginLog = TableInfo.read(db, "loginquitlog");
        if (!_infoLoginLog.equals(_existingLoginLog)) {
          // The message names the table and its entity class and prints both shapes. Room turns an
          // invalid result into an exception, so the open fails.
          return new RoomOpenHelper.ValidationResult(false, "loginquitlog(com.telrolia.log.entity.LoginLog).\n"
                  + " Expected:\n" + _infoLoginLog + "\n"
                  + " Found:\n" + _existingLoginLog);
        }
        // The same check for moduleaccesslog, with 16 columns: id, eight app and user columns,
        // five module columns, createdTime and isUpload (1+8+5+1+1).
        final HashMap<String, TableInfo.Column> _columnsModuleAccessLog = new HashMap<String, TableInfo.Column>(16);
        _columnsModuleAccessLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleAccessLog.put("appId", new TableInfo.Column("appId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleAccessLog.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleAccessLog.put("sysId", new TableInfo.Column("sysId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleAccessLog.put("sysName", new TableInfo.Column("sysName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleAccessLog.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleAccessLog.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleAccessLog.put("realName", new TableInfo.Column("realName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleAccessLog.put("userAgent", new TableInfo.Column("userAgent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleAccessLog.put("moduleName", new TableInfo.Column("moduleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleAccessLog.put("vcName", new TableInfo.Column("vcName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleAccessLog.put("className", new TableInfo.Column("className", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleAccessLog.put("route", new TableInfo.Column("route", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleAccessLog.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleAccessLog.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleAccessLog.put("isUpload", new TableInfo.Column("isUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModuleAccessLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModuleAccessLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModuleAccessLog = new TableInfo("moduleaccesslog", _columnsModuleAccessLog, _foreignKeysModuleAccessLog, _indicesModuleAccessLog);
        final TableInfo _existingModuleAccessLog = TableInfo.read(db, "moduleaccesslog");
        if (!_infoModuleAccessLog.equals(_existingModuleAccessLog)) {
          return new RoomOpenHelper.ValidationResult(false, "moduleaccesslog(com.telrolia.log.entity.ModuleAccessLog).\n"
                  + " Expected:\n" + _infoModuleAccessLog + "\n"
                  + " Found:\n" + _existingModuleAccessLog);
        }
        // netlog has 18 columns: id, eight app and user columns, six request columns, then
        // createdTime, endTime and isUpload (1+8+6+3).
        final HashMap<String, TableInfo.Column> _columnsNetLogEntry = new HashMap<String, TableInfo.Column>(18);
        _columnsNetLogEntry.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetLogEntry.put("appId", new TableInfo.Column("appId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetLogEntry.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetLogEntry.put("sysId", new TableInfo.Column("sysId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetLogEntry.put("sysName", new TableInfo.Column("sysName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetLogEntry.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetLogEntry.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetLogEntry.put("realName", new TableInfo.Column("realName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetLogEntry.put("userAgent", new TableInfo.Column("userAgent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetLogEntry.put("netType", new TableInfo.Column("netType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetLogEntry.put("method", new TableInfo.Column("method", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetLogEntry.put("resource", new TableInfo.Column("resource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetLogEntry.put("request", new TableInfo.Column("request", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetLogEntry.put("response", new TableInfo.Column("response", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetLogEntry.put("respCode", new TableInfo.Column("respCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetLogEntry.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetLogEntry.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetLogEntry.put("isUpload", new TableInfo.Column("isUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNetLogEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNetLogEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNetLogEntry = new TableInfo("netlog", _columnsNetLogEntry, _foreignKeysNetLogEntry, _indicesNetLogEntry);
        final TableInfo _existingNetLogEntry = TableInfo.read(db, "netlog");
        if (!_infoNetLogEntry.equals(_existingNetLogEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "netlog(com.telrolia.log.entity.NetLogEntry).\n"
                  + " Expected:\n" + _infoNetLogEntry + "\n"
                  + " Found:\n" + _existingNetLogEntry);
        }
        // Reached only when all three tables matched. The message is null because there is nothing
        // to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d73e252f9f82c4e8b7a0cbf79a5c680d", "9605838389edfb35ce9a8acf71cc89f0");
    // The callback goes into a configuration that carries the file name from the builder (log.db).
    // The factory in the Room configuration then turns that into the actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker watches the three tables so that observable queries rerun after writes to them.
  // Both maps are empty because there are no FTS shadow tables and no views.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "loginquitlog","moduleaccesslog","netlog");
  }

  // Wipes every row of the three tables in one transaction, then compacts the file.
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, because the
    // deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all. An exception skips
      // setTransactionSuccessful, so endTransaction rolls everything back.
      super.beginTransaction();
      // DELETE keeps the AUTOINCREMENT counters. If the largest id in a table was 50 before
      // clearing, the next insert still gets 51.
      _db.execSQL("DELETE FROM `loginquitlog`");
      _db.execSQL("DELETE FROM `moduleaccesslog`");
      _db.execSQL("DELETE FROM `netlog`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is closed even when a DELETE throws.
      super.endTransaction();
      // A full checkpoint copies the write-ahead log back into the main file. The cursor is closed
      // at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When a caller's outer transaction is still open,
      // the rows are deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converter classes its implementation needs, so Room can
  // check when the database is built that the builder supplied them.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LoginQuitLogDao.class, LoginQuitLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ModuleAccessLogDao.class, ModuleAccessLogDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(NetLogDao.class, NetLogDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set here and an empty list in getAutoMigrations, so upgrades of this file
  // depend only on migrations added on the builder.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Returns the DAO without locking once it exists. Otherwise the check repeats under the lock, so
  // two threads racing on first use still share one LoginQuitLogDaoImpl.
  @Override
  public LoginQuitLogDao loginQuitLogDao() {
    if (_loginQuitLogDao != null) {
      return _loginQuitLogDao;
    } else {
      synchronized(this) {
        if(_loginQuitLogDao == null) {
          _loginQuitLogDao = new LoginQuitLogDaoImpl(this);
        }
        return _loginQuitLogDao;
      }
    }
  }

  // Same pattern. The lock is this database object, which all three getters share, so first calls
  // to different DAOs also wait for each other.
  @Override
  public ModuleAccessLogDao moduleAccessLogDao() {
    if (_moduleAccessLogDao != null) {
      return _moduleAccessLogDao;
    } else {
      synchronized(this) {
        if(_moduleAccessLogDao == null) {
          _moduleAccessLogDao = new ModuleAccessLogDaoImpl(this);
        }
        return _moduleAccessLogDao;
      }
    }
  }

  // Same double-checked pattern, for the network log DAO.
  @Override
  public NetLogDao netLogDao() {
    if (_netLogDao != null) {
      return _netLogDao;
    } else {
      synchronized(this) {
        if(_netLogDao == null) {
          _netLogDao = new NetLogDaoImpl(this);
        }
        return _netLogDao;
      }
    }
  }
}

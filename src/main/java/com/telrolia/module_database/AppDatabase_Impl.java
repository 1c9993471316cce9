/*
 * Lets Room create, check and clear the notice, worknotice and workbenchmenu tables at schema
 * version 3, and watch them for changes. createOpenHelper gives Room a delegate that builds all
 * three tables on a new file. After the builder's migrations raise an older file to version 3, the
 * same delegate compares every table with the expected columns. The three DAOs belong to this
 * instance, are built on first request under the lock on it, and are then reused.
 */
package com.telrolia.module_database;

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
import com.telrolia.module_database.dao.NoticeDao;
import com.telrolia.module_database.dao.NoticeDao_Impl;
import com.telrolia.module_database.dao.WorkNoticeDao;
import com.telrolia.module_database.dao.WorkNoticeDaoImpl;
import com.telrolia.module_database.workbenchmenu.dao.WorkBenchMenuDao;
import com.telrolia.module_database.workbenchmenu.dao.WorkBenchMenuDaoImpl;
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
 * Room database over the notice, worknotice and workbenchmenu tables, at schema version 3, in the
 * form room-compiler 2.6.1 generates for AppDatabase. Room.databaseBuilder loads it by name. DAOs
 * are created lazily, one per database instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is set at most once, under the lock on this object. Volatile lets the unlocked
  // read in the getters see only a finished DAO.
  private volatile NoticeDao _noticeDao;

  private volatile WorkNoticeDao _workNoticeDao;

  private volatile WorkBenchMenuDao _workBenchMenuDao;

  // Room calls this while building the database. Every later create, upgrade and open of ecloud.db
  // goes through the RoomOpenHelper callback built here.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 3 is the target. A file stored at 1 or 2 is raised through the builder's migrations,
    // a file already at 3 skips them, and a higher version has no path and fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      // Runs only when the file is new, and builds the version 3 tables directly, with no
      // migration involved. IF NOT EXISTS keeps a repeated run from failing.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Every INTEGER column here is NOT NULL and every TEXT column is nullable. A migration
        // that creates or alters these tables has to match that exactly to pass onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `notice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `noticeId` TEXT, `userId` TEXT, `sysId` TEXT, `depId` TEXT, `senderId` TEXT, `senderName` TEXT, `senderSex` TEXT, `senderDepPath` TEXT, `noticeType` TEXT, `title` TEXT, `content` TEXT, `receiptTotal` INTEGER NOT NULL, `hasConfirmCount` INTEGER NOT NULL, `needReceipt` INTEGER NOT NULL, `isConfirm` INTEGER NOT NULL, `needSms` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, `tags` TEXT, `attas` TEXT, `isRead` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `worknotice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sysId` TEXT, `userId` TEXT, `workNoticeId` TEXT, `workNoticeTypeId` TEXT, `workNoticeTypeName` TEXT, `workNoticeTypeIcon` TEXT, `avatorUrl` TEXT, `senderName` TEXT, `noticeUrl` TEXT, `title` TEXT, `content` TEXT, `extraContent` TEXT, `createdTime` INTEGER NOT NULL, `isRead` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `workbenchmenu` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appId` TEXT, `depId` TEXT, `groupId` TEXT, `groupName` TEXT, `groupSort` INTEGER NOT NULL, `menuId` TEXT, `menuParentId` TEXT, `iconUrl` TEXT, `name` TEXT, `route` TEXT, `url` TEXT, `menuType` INTEGER NOT NULL, `menuSort` INTEGER NOT NULL, `andPkg` TEXT, `andApkUrl` TEXT, `andScheme` TEXT, `userId` TEXT, `status` INTEGER NOT NULL)");
        // room_master_table stores the identity hash. On open Room compares it with the first hash
        // given to RoomOpenHelper and rejects a file whose hash differs.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9b1f6c0e4a7d2e58c3b6a1f0d4e7c2a9')");
      }

      // Used only for destructive recreation, which the builder in AppDatabase does not enable.
      // After the drops, each registered callback hears onDestructiveMigration.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `notice`");
        db.execSQL("DROP TABLE IF EXISTS `worknotice`");
        db.execSQL("DROP TABLE IF EXISTS `workbenchmenu`");
        // The callback list is read once into a local, so the null check and the loop use the same
        // list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file, never on an upgraded or reopened one. A callback
      // that seeds data here therefore never sees a migrated file.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, after the version and identity checks have passed.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker is initialised, because
        // internalInitInvalidationTracker prepares its change bookkeeping on this same connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Drops Room's full-text-search sync triggers before the 1→2 and 2→3 migrations run. No FTS
      // table is declared, so onPostMigrate has nothing to rebuild and is empty.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Runs after migrations to prove that the upgraded file matches the entities. A migration
      // that left any column with a different type, NOT NULL flag or key position is caught here,
      // and the open fails with the Expected/Found report.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Capacity 21 equals the column count. The Column arguments are name, type affinity, NOT
        // NULL flag, primary-key position (1 only for id), default value (none) and origin.
        final HashMap<String, TableInfo.Column> _columnsNotice = new HashMap<String, TableInfo.Column>(21);
        _columnsNotice.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("noticeId", new TableInfo.Column("noticeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("sysId", new TableInfo.Column("sysId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("depId", new TableInfo.Column("depId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("senderId", new TableInfo.Column("senderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("senderName", new TableInfo.Column("senderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("senderSex", new TableInfo.Column("senderSex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("senderDepPath", new TableInfo.Column("senderDepPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("noticeType", new TableInfo.Column("noticeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // receiptTotal and the other INTEGER columns must read back as NOT NULL. A column added by
        // ALTER TABLE without NOT NULL would fail here.
        _columnsNotice.put("receiptTotal", new TableInfo.Column("receiptTotal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("hasConfirmCount", new TableInfo.Column("hasConfirmCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("needReceipt", new TableInfo.Column("needReceipt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("isConfirm", new TableInfo.Column("isConfirm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("needSms", new TableInfo.Column("needSms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("attas", new TableInfo.Column("attas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so an index created on disk, for example by a
        // migration, makes equals fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotice = new TableInfo("notice", _columnsNotice, _foreignKeysNotice, _indicesNotice);
        // Reads the live table's columns, keys and indices from the open file.
        final TableInfo _existingNotice = TableInfo.read(db, "notice");
        // The first table that differs ends the check. The message names the table and its entity
        // class, and Room turns the failed result into an exception that stops the open.
        if (!_infoNotice.equals(_existingNotice)) {
          return new RoomOpenHelper.ValidationResult(false, "notice(com.telrolia.module_database.db.entity.Notice).\n"
                  + " Expected:\n" + _infoNotice + "\n"
                  + " Found:\n" + _existingNotice);
        }
        // worknotice has 15 columns: id, twelve TEXT columns, then createdTime and isRead. A
        // version 2 file reaches this check only after the 2→3 migration, so that migration's
        // table must match column for column.
        final HashMap<String, TableInfo.Column> _columnsWorkNotice = new HashMap<String, TableInfo.Column>(15);
        _columnsWorkNotice.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkNotice.put("sysId", new TableInfo.Column("sysId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkNotice.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkNotice.put("workNoticeId", new TableInfo.Column("workNoticeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkNotice.put("workNoticeTypeId", new TableInfo.Column("workNoticeTypeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkNotice.put("workNoticeTypeName", new TableInfo.Column("workNoticeTypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkNotice.put("workNoticeTypeIcon", new TableInfo.Column("workNoticeTypeIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkNotice.put("avatorUrl", new TableInfo.Column("avatorUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkNotice.put("senderName", new TableInfo.Column("senderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkNotice.put("noticeUrl", new TableInfo.Column("noticeUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkNotice.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkNotice.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkNotice.put("extraContent", new TableInfo.Column("extraContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkNotice.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkNotice.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkNotice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorkNotice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorkNotice = new TableInfo("worknotice", _columnsWorkNotice, _foreignKeysWorkNotice, _indicesWorkNotice);
        final TableInfo _existingWorkNotice = TableInfo.read(db, "worknotice");
        if (!_infoWorkNotice.equals(_existingWorkNotice)) {
          return new RoomOpenHelper.ValidationResult(false, "worknotice(com.telrolia.module_database.db.entity.WorkNotice).\n"
                  + " Expected:\n" + _infoWorkNotice + "\n"
                  + " Found:\n" + _existingWorkNotice);
        }
        // workbenchmenu has 19 columns, and the builder's 1→2 migration must leave exactly this
        // shape. Besides id, the NOT NULL INTEGER columns are groupSort, menuType, menuSort and
        // status.
        final HashMap<String, TableInfo.Column> _columnsWorkBenchMenu = new HashMap<String, TableInfo.Column>(19);
        _columnsWorkBenchMenu.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("appId", new TableInfo.Column("appId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("depId", new TableInfo.Column("depId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("groupSort", new TableInfo.Column("groupSort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("menuId", new TableInfo.Column("menuId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("menuParentId", new TableInfo.Column("menuParentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("route", new TableInfo.Column("route", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("menuType", new TableInfo.Column("menuType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("menuSort", new TableInfo.Column("menuSort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("andPkg", new TableInfo.Column("andPkg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("andApkUrl", new TableInfo.Column("andApkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("andScheme", new TableInfo.Column("andScheme", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkBenchMenu.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkBenchMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorkBenchMenu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorkBenchMenu = new TableInfo("workbenchmenu", _columnsWorkBenchMenu, _foreignKeysWorkBenchMenu, _indicesWorkBenchMenu);
        final TableInfo _existingWorkBenchMenu = TableInfo.read(db, "workbenchmenu");
        if (!_infoWorkBenchMenu.equals(_existingWorkBenchMenu)) {
          return new RoomOpenHelper.ValidationResult(false, "workbenchmenu(com.telrolia.module_database.workbench.model.WorkBenchMenu).\n"
                  + " Expected:\n" + _infoWorkBenchMenu + "\n"
                  + " Found:\n" + _existingWorkBenchMenu);
        }
        // Reached only when all three tables matched, so there is no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9b1f6c0e4a7d2e58c3b6a1f0d4e7c2a9", "5e2a7c9d1b3f4e6a8c0d2f4b6a8e0c1d");
    // The callback goes into a configuration carrying the builder's file name (ecloud.db). The
    // factory in the Room configuration turns it into the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Watches the three tables so observable queries rerun after writes to them. The maps are empty
  // because there are no FTS shadow tables and no views.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notice","worknotice","workbenchmenu");
  }

  // Deletes every row of all three tables in one transaction, then compacts the file.
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, because the
    // deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes commit together. If any of them throws, setTransactionSuccessful is skipped
      // and endTransaction rolls all three back.
      super.beginTransaction();
      // DELETE leaves the AUTOINCREMENT counters alone. If the largest notice id was 120 before
      // clearing, the next notice inserted gets 121.
      _db.execSQL("DELETE FROM `notice`");
      _db.execSQL("DELETE FROM `worknotice`");
      _db.execSQL("DELETE FROM `workbenchmenu`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction closes even on failure.
      super.endTransaction();
      // A full checkpoint moves the write-ahead log into the main file. The cursor is closed at
      // once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If a caller still holds an outer one, the rows are
      // gone but the file keeps its size.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation requires, so Room can
  // check when the database is built that the builder supplied them.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NoticeDao.class, NoticeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WorkNoticeDao.class, WorkNoticeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WorkBenchMenuDao.class, WorkBenchMenuDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set here and an empty list in getAutoMigrations: there are no automatic
  // migrations, so the two migrations added on the builder are the only upgrade path.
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
  // concurrent first calls still end up with one NoticeDao_Impl.
  @Override
  public NoticeDao getNoticeDao() {
    if (_noticeDao != null) {
      return _noticeDao;
    } else {
      synchronized(this) {
        if(_noticeDao == null) {
          _noticeDao = new NoticeDao_Impl(this);
        }
        return _noticeDao;
      }
    }
  }

  // Same pattern. All three getters lock this database object, so first calls to different DAOs
  // wait for each other.
  @Override
  public WorkNoticeDao getWorkNoticeDao() {
    if (_workNoticeDao != null) {
      return _workNoticeDao;
    } else {
      synchronized(this) {
        if(_workNoticeDao == null) {
          _workNoticeDao = new WorkNoticeDaoImpl(this);
        }
        return _workNoticeDao;
      }
    }
  }

  // Same double-checked pattern, for the workbench menu DAO.
  @Override
  public WorkBenchMenuDao getWorkBenchMenuDao() {
    if (_workBenchMenuDao != null) {
      return _workBenchMenuDao;
    } else {
      synchronized(this) {
        if(_workBenchMenuDao == null) {
          _workBenchMenuDao = new WorkBenchMenuDaoImpl(this);
        }
        return _workBenchMenuDao;
      }
    }
  }
}

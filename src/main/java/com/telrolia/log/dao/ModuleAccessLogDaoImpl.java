/*
 * Implements ModuleAccessLogDao on the `moduleaccesslog` table of a Room database. Writes go
 * through adapters built in the constructor, each pairing fixed SQL with a bind method that maps
 * the entity's 16 fields to numbered parameters in column order, and each write runs in its own
 * transaction that rolls back if the statement throws. The read runs a pooled query, resolves
 * column indexes by name once, then copies each cursor row into a new entity. Insert, update and
 * the read loop share one column layout, so a schema change must be mirrored in both SQL strings,
 * both bind methods and the read loop.
 */
package com.telrolia.log.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrolia.log.entity.ModuleAccessLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ModuleAccessLogDaoImpl implements ModuleAccessLogDao {
  // Database used by every adapter and by the read query; it also supplies each transaction opened
  // here.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ModuleAccessLog> __insertionAdapterOfModuleAccessLog;

  private final EntityDeletionOrUpdateAdapter<ModuleAccessLog> __deletionAdapterOfModuleAccessLog;

  private final EntityDeletionOrUpdateAdapter<ModuleAccessLog> __updateAdapterOfModuleAccessLog;

  // Adapters are created once per DAO and hold the SQL and bind logic that every later write call
  // reuses.
  public ModuleAccessLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModuleAccessLog = new EntityInsertionAdapter<ModuleAccessLog>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL so the database assigns the key; a nonzero id is
        // inserted as given, and OR ABORT then makes a clash with an existing row throw.
        return "INSERT OR ABORT INTO `moduleaccesslog` (`id`,`appId`,`appName`,`sysId`,`sysName`,`userName`,`userId`,`realName`,`userAgent`,`moduleName`,`vcName`,`className`,`route`,`url`,`createdTime`,`isUpload`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModuleAccessLog value) {
        // Parameters 1 to 16 follow the column list in order: id, then thirteen nullable strings
        // at 2 to 14, then createdTime at 15 and isUpload at 16.
        stmt.bindLong(1, value.id);
        // bindString does not accept null, so each string field is checked and bound as NULL when
        // absent; the same pattern repeats for every string column.
        if (value.appId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appId);
        }
        if (value.appName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.appName);
        }
        if (value.sysId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sysId);
        }
        if (value.sysName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sysName);
        }
        if (value.userName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userName);
        }
        if (value.userId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.userId);
        }
        if (value.realName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.realName);
        }
        if (value.userAgent == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.userAgent);
        }
        if (value.moduleName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.moduleName);
        }
        if (value.vcName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.vcName);
        }
        if (value.className == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.className);
        }
        if (value.route == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.route);
        }
        if (value.url == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.url);
        }
        // Primitive fields cannot be null and go straight to bindLong.
        stmt.bindLong(15, value.createdTime);
        stmt.bindLong(16, value.isUpload);
      }
    };
    this.__deletionAdapterOfModuleAccessLog = new EntityDeletionOrUpdateAdapter<ModuleAccessLog>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only; an entity must carry its stored key for this to hit a row.
        return "DELETE FROM `moduleaccesslog` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModuleAccessLog value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfModuleAccessLog = new EntityDeletionOrUpdateAdapter<ModuleAccessLog>(__db) {
      @Override
      public String createQuery() {
        // id is both set at parameter 1 and matched at parameter 17 from the same field, so the
        // key stays the same while every other column is overwritten, null fields becoming NULL.
        return "UPDATE OR ABORT `moduleaccesslog` SET `id` = ?,`appId` = ?,`appName` = ?,`sysId` = ?,`sysName` = ?,`userName` = ?,`userId` = ?,`realName` = ?,`userAgent` = ?,`moduleName` = ?,`vcName` = ?,`className` = ?,`route` = ?,`url` = ?,`createdTime` = ?,`isUpload` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModuleAccessLog value) {
        stmt.bindLong(1, value.id);
        if (value.appId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appId);
        }
        if (value.appName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.appName);
        }
        if (value.sysId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sysId);
        }
        if (value.sysName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sysName);
        }
        if (value.userName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userName);
        }
        if (value.userId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.userId);
        }
        if (value.realName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.realName);
        }
        if (value.userAgent == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.userAgent);
        }
        if (value.moduleName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.moduleName);
        }
        if (value.vcName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.vcName);
        }
        if (value.className == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.className);
        }
        if (value.route == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.route);
        }
        if (value.url == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.url);
        }
        stmt.bindLong(15, value.createdTime);
        stmt.bindLong(16, value.isUpload);
        stmt.bindLong(17, value.id);
      }
    };
  }

  // Empty because every mapped field is a string or primitive that binds without conversion.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(ModuleAccessLog moduleAccessLog) {
    // Room guard that throws if a suspending (coroutine) transaction is active, because this
    // method opens its own blocking one; update and getUnuploaded check the same.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses insert rather than insertAndReturnId, so the key the database assigns is not passed
      // back and the entity's id field keeps the value it had.
      __insertionAdapterOfModuleAccessLog.insert(moduleAccessLog);
      // Reached only if the insert returned; if it threw, endTransaction in finally rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ModuleAccessLog moduleAccessLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE for this one entity and discards the changed-row count, so an id matching
      // no row changes nothing and raises no error. Example: an entity read by getUnuploaded with
      // id 7 and isUpload set to 1 rewrites row 7 and drops out of the next getUnuploaded result.
      __updateAdapterOfModuleAccessLog.handle(moduleAccessLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ModuleAccessLog> getUnuploaded() {
    // Only rows whose isUpload is 0 come back, newest createdTime first; with times 100, 300 and
    // 200 the order is 300, 200, 100.
    final String _sql = "select * from moduleaccesslog where isUpload=0 order by createdTime desc";
    // Borrows a pooled statement with zero bind arguments; it must be released in the finally
    // block to return to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned rather than first copied; null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name once before the loop, and a missing column throws here
      // instead of a wrong field being read later.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfSysId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysId");
      final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
      final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
      final int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleName");
      final int _cursorIndexOfVcName = CursorUtil.getColumnIndexOrThrow(_cursor, "vcName");
      final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "className");
      final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpload");
      // Capacity comes from the row count; an empty result yields an empty list, never null.
      final List<ModuleAccessLog> _result = new ArrayList<ModuleAccessLog>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row once and stops when
      // none remain.
      while (_cursor.moveToNext()) {
        final ModuleAccessLog _item;
        _item = new ModuleAccessLog();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // Each string column is checked with isNull so an SQL NULL becomes a Java null rather than
        // being read through getString.
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _item.appId = null;
        } else {
          _item.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfAppName)) {
          _item.appName = null;
        } else {
          _item.appName = _cursor.getString(_cursorIndexOfAppName);
        }
        if (_cursor.isNull(_cursorIndexOfSysId)) {
          _item.sysId = null;
        } else {
          _item.sysId = _cursor.getString(_cursorIndexOfSysId);
        }
        if (_cursor.isNull(_cursorIndexOfSysName)) {
          _item.sysName = null;
        } else {
          _item.sysName = _cursor.getString(_cursorIndexOfSysName);
        }
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _item.userName = null;
        } else {
          _item.userName = _cursor.getString(_cursorIndexOfUserName);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfRealName)) {
          _item.realName = null;
        } else {
          _item.realName = _cursor.getString(_cursorIndexOfRealName);
        }
        if (_cursor.isNull(_cursorIndexOfUserAgent)) {
          _item.userAgent = null;
        } else {
          _item.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
        }
        if (_cursor.isNull(_cursorIndexOfModuleName)) {
          _item.moduleName = null;
        } else {
          _item.moduleName = _cursor.getString(_cursorIndexOfModuleName);
        }
        if (_cursor.isNull(_cursorIndexOfVcName)) {
          _item.vcName = null;
        } else {
          _item.vcName = _cursor.getString(_cursorIndexOfVcName);
        }
        if (_cursor.isNull(_cursorIndexOfClassName)) {
          _item.className = null;
        } else {
          _item.className = _cursor.getString(_cursorIndexOfClassName);
        }
        if (_cursor.isNull(_cursorIndexOfRoute)) {
          _item.route = null;
        } else {
          _item.route = _cursor.getString(_cursorIndexOfRoute);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        // Read as an int; given the WHERE clause, each row returned here holds 0.
        _item.isUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is closed and the pooled statement handed back
      // on every path.
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Stores and reads network log rows in the SQLite table netlog through Room. The constructor
 * builds one insert adapter and one delete adapter over the shared RoomDatabase. insert and
 * deleteAll each run their adapter inside a database transaction, so a write that throws is rolled
 * back. getAll and getUnuploaded each acquire a pooled query, copy every cursor row into a new
 * NetLogEntry column by column, then close the cursor and release the query. The insert column
 * list, the bind positions and the column names looked up by the readers must stay in step with
 * one another.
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

import com.telrolia.log.entity.NetLogEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NetLogDaoImpl implements NetLogDao {
  /**
   * Every transaction and query in this class goes through this one database instance.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor so the same insert statement serves every call to insert.
   */
  private final EntityInsertionAdapter<NetLogEntry> __insertionAdapterOfNetLogEntry;

  /**
   * Created once like the insert adapter; it only deletes and is never used for updates here.
   */
  private final EntityDeletionOrUpdateAdapter<NetLogEntry> __deletionAdapterOfNetLogEntry;

  public NetLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNetLogEntry = new EntityInsertionAdapter<NetLogEntry>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so SQLite picks the key when id is an integer
        // primary key. Any other id is written as given, and OR ABORT makes a clash with an
        // existing id raise an error instead of replacing that row. The 18 placeholders match bind
        // positions 1 to 18 in column order.
        return "INSERT OR ABORT INTO `netlog` (`id`,`appId`,`appName`,`sysId`,`sysName`,`userName`,`userId`,`realName`,`userAgent`,`netType`,`method`,`resource`,`request`,`response`,`respCode`,`createdTime`,`endTime`,`isUpload`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetLogEntry value) {
        // Position 1 is the value nullif tests, so an entry left with id 0 receives a new key from
        // the database.
        stmt.bindLong(1, value.id);
        // Each nullable string is bound with bindNull when it is null, because bindString does not
        // accept null; the same check repeats for positions 2 to 15.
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
        if (value.netType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.netType);
        }
        if (value.method == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.method);
        }
        if (value.resource == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.resource);
        }
        if (value.request == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.request);
        }
        if (value.response == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.response);
        }
        if (value.respCode == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.respCode);
        }
        // The two times and the upload flag are primitives, so they are always bound as numbers
        // and never as NULL.
        stmt.bindLong(16, value.createdTime);
        stmt.bindLong(17, value.endTime);
        stmt.bindLong(18, value.isUpload);
      }
    };
    this.__deletionAdapterOfNetLogEntry = new EntityDeletionOrUpdateAdapter<NetLogEntry>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so the other fields of a passed entry play no part in
        // which row is removed.
        return "DELETE FROM `netlog` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetLogEntry value) {
        // An entry whose id matches no row deletes nothing and raises no error.
        stmt.bindLong(1, value.id);
      }
    };
  }

  /**
   * Returns no converter classes, since every column maps directly onto a String, long or int
   * field.
   */
  public static List<Class<?>> getRequiredConverters()
  {
    return Collections.emptyList();
  }

  @Override
  public void insert(final NetLogEntry netLogEntry) {
    // Checked before the transaction starts, so a call from a disallowed context fails before any
    // database work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, for example on an id already in the table, setTransactionSuccessful is
      // skipped and endTransaction in the finally block rolls the insert back before the exception
      // reaches the caller.
      __insertionAdapterOfNetLogEntry.insert(netLogEntry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<NetLogEntry> netLogEntries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete statement once per entry inside one transaction, so either every matching
      // row goes or, if any step throws, none do; an empty list removes nothing.
      __deletionAdapterOfNetLogEntry.handleMultiple(netLogEntries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NetLogEntry> getAll() {
    // There is no ORDER BY, so rows come back in whatever order SQLite yields them.
    final String _sql = "select * from netlog";
    // The query takes zero arguments; it comes from a shared pool and must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop. getColumnIndexOrThrow throws when a
      // name is missing, so renaming a table column without changing these strings makes every
      // read fail.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfSysId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysId");
      final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
      final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
      final int _cursorIndexOfNetType = CursorUtil.getColumnIndexOrThrow(_cursor, "netType");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
      final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      final int _cursorIndexOfRespCode = CursorUtil.getColumnIndexOrThrow(_cursor, "respCode");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpload");
      // Sized to the row count so the list does not have to grow while rows are added.
      final List<NetLogEntry> _result = new ArrayList<NetLogEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NetLogEntry _item;
        _item = new NetLogEntry();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // Each text column is checked with isNull first so a NULL in the table stays null in the
        // entry; the same check repeats for every string field.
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
        if (_cursor.isNull(_cursorIndexOfNetType)) {
          _item.netType = null;
        } else {
          _item.netType = _cursor.getString(_cursorIndexOfNetType);
        }
        if (_cursor.isNull(_cursorIndexOfMethod)) {
          _item.method = null;
        } else {
          _item.method = _cursor.getString(_cursorIndexOfMethod);
        }
        if (_cursor.isNull(_cursorIndexOfResource)) {
          _item.resource = null;
        } else {
          _item.resource = _cursor.getString(_cursorIndexOfResource);
        }
        if (_cursor.isNull(_cursorIndexOfRequest)) {
          _item.request = null;
        } else {
          _item.request = _cursor.getString(_cursorIndexOfRequest);
        }
        if (_cursor.isNull(_cursorIndexOfResponse)) {
          _item.response = null;
        } else {
          _item.response = _cursor.getString(_cursorIndexOfResponse);
        }
        if (_cursor.isNull(_cursorIndexOfRespCode)) {
          _item.respCode = null;
        } else {
          _item.respCode = _cursor.getString(_cursorIndexOfRespCode);
        }
        // These columns are read straight into primitive fields with no NULL check, matching the
        // way insert always binds them as numbers.
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.isUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both a normal return and an exception, including a failed column lookup, so the
      // cursor is closed and the pooled query goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NetLogEntry> getUnuploaded() {
    // Only rows whose isUpload is exactly 0 are returned, so a row with 1 or any other value is
    // left out. They are sorted newest first: created times 100, 300 and 200 come back as 300,
    // 200, 100.
    final String _sql = "select * from netlog where isUpload=0 order by createdTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The row mapping from here on is the same as in getAll, so a column change must be made in
      // both methods.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfSysId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysId");
      final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
      final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
      final int _cursorIndexOfNetType = CursorUtil.getColumnIndexOrThrow(_cursor, "netType");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
      final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      final int _cursorIndexOfRespCode = CursorUtil.getColumnIndexOrThrow(_cursor, "respCode");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpload");
      final List<NetLogEntry> _result = new ArrayList<NetLogEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NetLogEntry _item;
        _item = new NetLogEntry();
        _item.id = _cursor.getLong(_cursorIndexOfId);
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
        if (_cursor.isNull(_cursorIndexOfNetType)) {
          _item.netType = null;
        } else {
          _item.netType = _cursor.getString(_cursorIndexOfNetType);
        }
        if (_cursor.isNull(_cursorIndexOfMethod)) {
          _item.method = null;
        } else {
          _item.method = _cursor.getString(_cursorIndexOfMethod);
        }
        if (_cursor.isNull(_cursorIndexOfResource)) {
          _item.resource = null;
        } else {
          _item.resource = _cursor.getString(_cursorIndexOfResource);
        }
        if (_cursor.isNull(_cursorIndexOfRequest)) {
          _item.request = null;
        } else {
          _item.request = _cursor.getString(_cursorIndexOfRequest);
        }
        if (_cursor.isNull(_cursorIndexOfResponse)) {
          _item.response = null;
        } else {
          _item.response = _cursor.getString(_cursorIndexOfResponse);
        }
        if (_cursor.isNull(_cursorIndexOfRespCode)) {
          _item.respCode = null;
        } else {
          _item.respCode = _cursor.getString(_cursorIndexOfRespCode);
        }
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.isUpload = _cursor.getInt(_cursorIndexOfIsUpload);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

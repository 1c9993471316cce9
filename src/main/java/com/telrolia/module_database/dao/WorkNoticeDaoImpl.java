/*
 * Implements WorkNoticeDao on a Room database by mapping the worknotice table to WorkNotice
 * objects through explicitly bound SQLite statements. The constructor builds three statement
 * holders that the write methods reuse: an insertion adapter, a deletion adapter keyed on id, and
 * a shared update statement that marks notices read. Each write opens its own transaction. Reads
 * bind their filter keys into a pooled RoomSQLiteQuery, copy each cursor row field by field into a
 * new WorkNotice, and release the cursor and query in finally. The fifteen column names used for
 * binding and reading must match the worknotice table that WorkNoticeMigration creates.
 */
package com.telrolia.module_database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrolia.module_database.db.entity.WorkNotice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WorkNoticeDaoImpl implements WorkNoticeDao {
  /**
   * The one database that every statement, query and transaction in this class runs against, kept
   * for the object's lifetime.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement and binds one WorkNotice to it. Both insert and insertAll reuse
   * this same holder.
   */
  private final EntityInsertionAdapter<WorkNotice> __insertionAdapterOfWorkNotice;

  /**
   * Deletes by primary key only, so the other fields of the passed WorkNotice are ignored. An
   * object whose id matches no stored row deletes nothing.
   */
  private final EntityDeletionOrUpdateAdapter<WorkNotice> __deletionAdapterOfWorkNotice;

  /**
   * One compiled statement is reused across markAllRead calls. It must be released after each use so
   * the next call can acquire it again.
   */
  private final SharedSQLiteStatement __updateAdapterOfMarkRead;

  /**
   * Ties all three statement holders to the same database the read methods query, so reads and
   * writes share its connection and its transactions.
   */
  public WorkNoticeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkNotice = new EntityInsertionAdapter<WorkNotice>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT throws when a row with the same id already exists. nullif(?, 0) turns an
        // id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT value. For example, a new
        // WorkNotice with id 0 gets a fresh id, while one read back with id 7 is inserted as row 7
        // and aborts if row 7 is still stored.
        return "INSERT OR ABORT INTO `worknotice` (`id`,`sysId`,`userId`,`workNoticeId`,`workNoticeTypeId`,`workNoticeTypeName`,`workNoticeTypeIcon`,`avatorUrl`,`senderName`,`noticeUrl`,`title`,`content`,`extraContent`,`createdTime`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkNotice value) {
        // Placeholder 1 feeds the nullif above, so an id of 0 here means the database chooses the
        // id.
        stmt.bindLong(1, value.id);
        // Each call binds all fifteen placeholders, using bindNull for a null field. Because the
        // statement is reused, this keeps any value bound for the previous row from remaining.
        if (value.sysId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sysId);
        }
        if (value.userId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userId);
        }
        if (value.workNoticeId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.workNoticeId);
        }
        if (value.workNoticeTypeId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.workNoticeTypeId);
        }
        if (value.workNoticeTypeName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.workNoticeTypeName);
        }
        if (value.workNoticeTypeIcon == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.workNoticeTypeIcon);
        }
        if (value.avatorUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.avatorUrl);
        }
        if (value.senderName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.senderName);
        }
        if (value.noticeUrl == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.noticeUrl);
        }
        if (value.title == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.title);
        }
        if (value.content == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.content);
        }
        if (value.extraContent == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.extraContent);
        }
        // createdTime and isRead are primitives and are always bound, which matches their NOT NULL
        // columns.
        stmt.bindLong(14, value.createdTime);
        final int _tmp;
        // SQLite has no boolean type, so isRead is stored as 1 for true and 0 for false. The
        // readers below turn any nonzero value back into true.
        _tmp = value.isRead ? 1 : 0;
        stmt.bindLong(15, _tmp);
      }
    };
    this.__deletionAdapterOfWorkNotice = new EntityDeletionOrUpdateAdapter<WorkNotice>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `worknotice` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkNotice value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfMarkRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets isRead on every row of one sysId and userId pair in a single statement. A null
        // argument matches no row, because = NULL is never true in SQL.
        final String _query = "update worknotice set isRead = 1 where sysId =? and userId = ?";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed, because every WorkNotice field is stored directly as TEXT or
   * INTEGER.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Only the first row the cursor returns is mapped. If several rows share the three keys, the
   * query has no ORDER BY to fix which row that is. No match gives null.
   */
  @Override
  public WorkNotice findByKeys(String sysId, String userId, String workNoticeId) {
    final String _sql = "select * from worknotice where sysId = ? and userId = ? and workNoticeId = ?";
    // Takes a pooled query object sized for three arguments. It must be released in finally so it
    // goes back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null key is bound as NULL, and a column = NULL is never true, so any null argument makes
    // this method return null.
    if (sysId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sysId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (workNoticeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workNoticeId);
    }
    // Room's check that this blocking read is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // throws here instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSysId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfWorkNoticeId = CursorUtil.getColumnIndexOrThrow(_cursor, "workNoticeId");
      final int _cursorIndexOfWorkNoticeTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "workNoticeTypeId");
      final int _cursorIndexOfWorkNoticeTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "workNoticeTypeName");
      final int _cursorIndexOfWorkNoticeTypeIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "workNoticeTypeIcon");
      final int _cursorIndexOfAvatorUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatorUrl");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfNoticeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeUrl");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfExtraContent = CursorUtil.getColumnIndexOrThrow(_cursor, "extraContent");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final WorkNotice _result;
      // moveToFirst is false on an empty result, which produces the null return that callers treat
      // as no stored row.
      if(_cursor.moveToFirst()) {
        _result = new WorkNotice();
        // id is read without a null check because the column is the NOT NULL primary key.
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSysId)) {
          _result.sysId = null;
        } else {
          _result.sysId = _cursor.getString(_cursorIndexOfSysId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfWorkNoticeId)) {
          _result.workNoticeId = null;
        } else {
          _result.workNoticeId = _cursor.getString(_cursorIndexOfWorkNoticeId);
        }
        if (_cursor.isNull(_cursorIndexOfWorkNoticeTypeId)) {
          _result.workNoticeTypeId = null;
        } else {
          _result.workNoticeTypeId = _cursor.getString(_cursorIndexOfWorkNoticeTypeId);
        }
        if (_cursor.isNull(_cursorIndexOfWorkNoticeTypeName)) {
          _result.workNoticeTypeName = null;
        } else {
          _result.workNoticeTypeName = _cursor.getString(_cursorIndexOfWorkNoticeTypeName);
        }
        if (_cursor.isNull(_cursorIndexOfWorkNoticeTypeIcon)) {
          _result.workNoticeTypeIcon = null;
        } else {
          _result.workNoticeTypeIcon = _cursor.getString(_cursorIndexOfWorkNoticeTypeIcon);
        }
        if (_cursor.isNull(_cursorIndexOfAvatorUrl)) {
          _result.avatorUrl = null;
        } else {
          _result.avatorUrl = _cursor.getString(_cursorIndexOfAvatorUrl);
        }
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _result.senderName = null;
        } else {
          _result.senderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        if (_cursor.isNull(_cursorIndexOfNoticeUrl)) {
          _result.noticeUrl = null;
        } else {
          _result.noticeUrl = _cursor.getString(_cursorIndexOfNoticeUrl);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfExtraContent)) {
          _result.extraContent = null;
        } else {
          _result.extraContent = _cursor.getString(_cursorIndexOfExtraContent);
        }
        _result.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        final int _tmp;
        // For example, a stored 1 reads back as true and a stored 0 as false.
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _result.isRead = _tmp != 0;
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
   * A failing insert throws before setTransactionSuccessful, so endTransaction rolls it back. When
   * called inside an outer transaction, as WorkNoticeRepository.save does, this becomes a nested
   * transaction and commits only when the outer one does.
   */
  @Override
  public void insert(WorkNotice workNotice) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkNotice.insert(workNotice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id equals the passed object's id, inside its own transaction.
   */
  @Override
  public void delete(WorkNotice workNotice) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfWorkNotice.handle(workNotice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All rows go in under one transaction. If any insert aborts, for example on an id that is
   * already stored, none of the list is kept. An empty list commits an empty transaction.
   */
  @Override
  public void insertAll(List<WorkNotice> workNotices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkNotice.insert(workNotices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The arguments are bound before the transaction opens. The shared statement is released in
   * finally after endTransaction, so it is returned even when the update throws.
   */
  @Override
  public void markAllRead(String sysId, String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateAdapterOfMarkRead.acquire();
    int _argIndex = 1;
    if (sysId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sysId);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateAdapterOfMarkRead.release(_stmt);
    }
  }

  /**
   * Returns every notice of one sysId and userId, newest createdTime first. No match, or a null
   * argument, gives an empty list rather than null.
   */
  @Override
  public List<WorkNotice> findAllBySysAndUser(String sysId, String userId) {
    final String _sql = "select * from worknotice where sysId = ? and userId = ? order by createdTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sysId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sysId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSysId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfWorkNoticeId = CursorUtil.getColumnIndexOrThrow(_cursor, "workNoticeId");
      final int _cursorIndexOfWorkNoticeTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "workNoticeTypeId");
      final int _cursorIndexOfWorkNoticeTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "workNoticeTypeName");
      final int _cursorIndexOfWorkNoticeTypeIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "workNoticeTypeIcon");
      final int _cursorIndexOfAvatorUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatorUrl");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfNoticeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeUrl");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfExtraContent = CursorUtil.getColumnIndexOrThrow(_cursor, "extraContent");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // The list is sized to the row count up front, so adding rows never has to grow it.
      final List<WorkNotice> _result = new ArrayList<WorkNotice>(_cursor.getCount());
      // The cursor starts before the first row, so this loop visits each row once and none on an
      // empty cursor.
      while(_cursor.moveToNext()) {
        final WorkNotice _item;
        _item = new WorkNotice();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSysId)) {
          _item.sysId = null;
        } else {
          _item.sysId = _cursor.getString(_cursorIndexOfSysId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfWorkNoticeId)) {
          _item.workNoticeId = null;
        } else {
          _item.workNoticeId = _cursor.getString(_cursorIndexOfWorkNoticeId);
        }
        if (_cursor.isNull(_cursorIndexOfWorkNoticeTypeId)) {
          _item.workNoticeTypeId = null;
        } else {
          _item.workNoticeTypeId = _cursor.getString(_cursorIndexOfWorkNoticeTypeId);
        }
        if (_cursor.isNull(_cursorIndexOfWorkNoticeTypeName)) {
          _item.workNoticeTypeName = null;
        } else {
          _item.workNoticeTypeName = _cursor.getString(_cursorIndexOfWorkNoticeTypeName);
        }
        if (_cursor.isNull(_cursorIndexOfWorkNoticeTypeIcon)) {
          _item.workNoticeTypeIcon = null;
        } else {
          _item.workNoticeTypeIcon = _cursor.getString(_cursorIndexOfWorkNoticeTypeIcon);
        }
        if (_cursor.isNull(_cursorIndexOfAvatorUrl)) {
          _item.avatorUrl = null;
        } else {
          _item.avatorUrl = _cursor.getString(_cursorIndexOfAvatorUrl);
        }
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _item.senderName = null;
        } else {
          _item.senderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        if (_cursor.isNull(_cursorIndexOfNoticeUrl)) {
          _item.noticeUrl = null;
        } else {
          _item.noticeUrl = _cursor.getString(_cursorIndexOfNoticeUrl);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfExtraContent)) {
          _item.extraContent = null;
        } else {
          _item.extraContent = _cursor.getString(_cursorIndexOfExtraContent);
        }
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _item.isRead = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

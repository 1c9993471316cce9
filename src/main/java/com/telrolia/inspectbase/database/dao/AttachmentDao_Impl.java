/*
 * Implements the attachment data-access interface on a Room database. Each operation is a
 * suspending call run through CoroutinesRoom.execute. Writes run inside an explicit transaction on
 * the database given to the constructor, and reads run outside one. Insert, delete and update of a
 * whole Attachment go through adapters that bind its six fields in column order. Deleting by
 * relateId and updating the url by path reuse shared prepared statements, which each call
 * acquires, binds, executes and releases. Two queries turn cursor rows back into Attachment
 * objects: one by relateId, and one that joins inspect, issue and attachment.
 */
package com.telrolia.inspectbase.database.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.telrolia.inspectbase.database.entity.Attachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AttachmentDao_Impl implements AttachmentDao{
  /**
   * The database that every adapter and shared statement is built against and that every call
   * below executes on.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the insert statement for one Attachment. insertAttachment uses it to get the
   * new row id.
   */
  private final EntityInsertionAdapter<Attachment> __insertionAdapterOfAttachment;

  private final EntityDeletionOrUpdateAdapter<Attachment> __deletionAdapterOfAttachment;

  private final EntityDeletionOrUpdateAdapter<Attachment> __updateAdapterOfAttachment;

  /**
   * Compiled once and reused across calls. Each use must acquire it and later release it, so two
   * callers never share bound arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAttachmentByRelateId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAttachmentUrlByPath;

  public AttachmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE skips a row that would break a constraint instead of raising an error. The
    // caller then gets no exception, only the id result reported by insertAndReturnId.
    this.__insertionAdapterOfAttachment = new EntityInsertionAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `attachment` (`id`,`relateId`,`path`,`url`,`type`,`time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
        // Each nullable string is checked first because bindString does not accept null, so an
        // absent value is stored as SQL NULL instead.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getRelateId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRelateId());
        }
        if (value.getPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPath());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        // Type and time are primitives with no null case. The int type is widened to a long for
        // binding.
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getTime());
      }
    };
    // Matches rows on id alone. The other fields of the passed Attachment play no part in the
    // delete.
    this.__deletionAdapterOfAttachment = new EntityDeletionOrUpdateAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `attachment` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfAttachment = new EntityDeletionOrUpdateAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        // The SET list rewrites every column, including id, while the WHERE clause locates the row
        // by id. OR ABORT stops this one statement if a constraint is violated.
        return "UPDATE OR ABORT `attachment` SET `id` = ?,`relateId` = ?,`path` = ?,`url` = ?,`type` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getRelateId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRelateId());
        }
        if (value.getPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPath());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getTime());
        // The seventh placeholder is the WHERE id and repeats the same value as the first. If id
        // is null, `id = NULL` is never true in SQL, so no row is updated.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAttachmentByRelateId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from attachment where relateId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAttachmentUrlByPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update attachment set url=? where path=?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAttachment(final Attachment attachment,
      final Continuation<? super Long> $completion) {
    // Passing true makes Room run the callable as a write in transaction mode, and the explicit
    // begin and end below wrap the single insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfAttachment.insertAndReturnId(attachment);
          // Marking success before endTransaction makes the insert commit. If insertAndReturnId
          // throws, the finally block ends the transaction without success and it rolls back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAttachment(final Attachment attachment,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of affected rows, which is discarded here, so deleting a
          // missing id passes silently.
          __deletionAdapterOfAttachment.handle(attachment);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAttachment(final Attachment attachment,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // As with delete, the count of updated rows is dropped, and a row whose id does not
          // match leaves the table unchanged.
          __updateAdapterOfAttachment.handle(attachment);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAttachmentByRelateId(final String relateId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Arguments are bound before the transaction starts. The statement is released only after
        // endTransaction in the finally block, so it is returned for reuse even when the delete
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAttachmentByRelateId.acquire();
        int _argIndex = 1;
        // A null relateId binds NULL, and `relateId=NULL` matches nothing, so no row is deleted.
        if (relateId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, relateId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAttachmentByRelateId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAttachmentByRelateId(final String relateId,
      final Continuation<? super List<Attachment>> $completion) {
    // The pooled query is acquired per call with room for one argument. The finally block in the
    // callable releases it once the cursor is read.
    final String _sql = "select * from attachment where relateId=? order by time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null relateId the comparison is never true, so the result is an empty list rather
    // than an error.
    if (relateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, relateId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing false runs the read outside a transaction. The cancellation signal ties the query to
    // the caller's coroutine.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Attachment>>() {
      @Override
      public List<Attachment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop. A missing column throws
          // here instead of failing later row by row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRelateId = CursorUtil.getColumnIndexOrThrow(_cursor, "relateId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          // The list is sized to the row count up front, and because rows come back ordered by
          // time ascending, the oldest attachment is first.
          final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpRelateId;
            if (_cursor.isNull(_cursorIndexOfRelateId)) {
              _tmpRelateId = null;
            } else {
              _tmpRelateId = _cursor.getString(_cursorIndexOfRelateId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _result.add(new Attachment(_tmpId,_tmpRelateId,_tmpPath,_tmpUrl,_tmpType,_tmpTime));
          }
          return _result;
        } finally {
          // The cursor is closed first and then the pooled query is released, both in finally, so
          // neither leaks when mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAttachmentUrlByPath(final String url, final String path,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The same acquire, bind, execute and release sequence as the relateId delete, with url as
        // argument 1 and path as argument 2 to match the SQL.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAttachmentUrlByPath.acquire();
        int _argIndex = 1;
        if (url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, url);
        }
        _argIndex = 2;
        // A null path binds NULL and matches no row, so nothing is updated. A null url instead
        // clears the url of every row with that path.
        if (path == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, path);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateAttachmentUrlByPath.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getUnUploadedAttachmentByLocalInspectId(final String localInspectId,
      final Continuation<? super List<Attachment>> $completion) {
    // The left joins run from inspect through its issues to their attachments, and the WHERE
    // clause then keeps only rows with a real path and no url. For example, if two issues of
    // inspect A point at attachments with the same path, grouping by path returns one row for that
    // file.
    final String _sql = "select * from inspect left join issue on issue.localInspectId=inspect.id left join attachment on issue.id==attachment.relateId where attachment.path is not null and inspect.id==? and attachment.url is null group by attachment.path";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localInspectId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localInspectId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Attachment>>() {
      @Override
      public List<Attachment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // select * over three tables yields several columns sharing the names id and time, so
          // the same name is looked up more than once here.
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRelateId = CursorUtil.getColumnIndexOrThrow(_cursor, "relateId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          // Attachments are rebuilt from the values held in the _tmp variables. Reads whose
          // results are not assigned have no effect on the output.
          final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            // Columns of the joined tables are read but not mapped
            if (!_cursor.isNull(_cursorIndexOfId_1)) {
              _cursor.getString(_cursorIndexOfId_1);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            if (!_cursor.isNull(_cursorIndexOfId_2)) {
              _cursor.getString(_cursorIndexOfId_2);
            }
            final String _tmpRelateId;
            if (_cursor.isNull(_cursorIndexOfRelateId)) {
              _tmpRelateId = null;
            } else {
              _tmpRelateId = _cursor.getString(_cursorIndexOfRelateId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            // This second time value is read and discarded. The time passed to the constructor is
            // the one taken earlier into _tmpTime.
            _cursor.getLong(_cursorIndexOfTime_1);
            _result.add(new Attachment(_tmpId,_tmpRelateId,_tmpPath,_tmpUrl,_tmpType,_tmpTime));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Attachment's fields are strings and primitives that bind directly, so no type converters are
   * listed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

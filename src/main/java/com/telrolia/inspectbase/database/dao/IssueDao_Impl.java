/*
 * Implements IssueDao on Room for the `issue` table, mapping each Issue's nine properties to
 * columns of the same names. Writes use statements wired up in the constructor: entity adapters
 * for whole-row insert, delete and update, and two shared statements for bulk operations keyed by
 * localInspectId. Each write runs through CoroutinesRoom.execute with the transaction flag set,
 * inside its own begin, mark-successful and end block, so an exception leaves nothing committed.
 * Reads bind their arguments to a pooled RoomSQLiteQuery, run it through CoroutinesRoom.execute,
 * and turn each cursor row into a new Issue using one shared column-by-column mapping. The cursor
 * and the query are released in finally blocks on every path.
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

import com.telrolia.inspectbase.database.entity.Issue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * 问题表
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IssueDao_Impl implements IssueDao {
  // The database that every adapter and query runs against. It also supplies the beginTransaction,
  // setTransactionSuccessful and endTransaction calls that each write method wraps around its
  // statement.
  private final RoomDatabase db;

  // Holds the nine-column INSERT. insert(issue) binds the entity through the bind method below and
  // executes it, so adding a column means changing the SQL text, the bind indexes and the read
  // mapping together.
  private final EntityInsertionAdapter<Issue> __insertionAdapterOfIssue;

  // Deletes one row matched on id alone. Every other field of the Issue passed to deleteIssue is
  // ignored, so a stale copy of an issue still deletes the current row.
  private final EntityDeletionOrUpdateAdapter<Issue> __deletionAdapterOfIssue;

  // Rewrites all nine columns of the row whose id equals the Issue's id. Any field left null in
  // the Issue is written as SQL NULL, not skipped.
  private final EntityDeletionOrUpdateAdapter<Issue> __updateAdapterOfIssue;

  // Reusable statement that sets isUploaded to 1 for every issue of one localInspectId. Each call
  // acquires it, binds the single argument, runs it and releases it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIssueUploadStatus;

  // Reusable statement that deletes every issue of one localInspectId. It uses the same acquire,
  // bind and release cycle as the upload-status statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteIssueByLocalInspectId;

  // Only wires each adapter and shared statement to the database. Their SQL comes from the
  // createQuery overrides, so the text there is the single source for each statement.
  public IssueDao_Impl(final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfIssue = new EntityInsertionAdapter<Issue>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint violation makes the insert throw. The caller's transaction
        // then never reaches setTransactionSuccessful, so nothing is committed. The column order
        // here must match bind indexes 1 to 9 below, e.g. position is column 3 and must be bound
        // at index 3.
        return "INSERT OR ABORT INTO `issue` (`id`,`localInspectId`,`position`,`time`,`issueJson`,`relationData`,`reportType`,`isDealBySelf`,`isUploaded`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Issue value) {
        // Each nullable String column gets its own branch. A null value becomes SQL NULL through
        // bindNull, and bindString only ever receives a non-null value.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getLocalInspectId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getLocalInspectId());
        }
        if (value.getPosition() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getPosition());
        }
        // time is a primitive long, so it is bound directly with no null branch. reportType and
        // isDealBySelf at indexes 7 and 8 are handled the same way.
        statement.bindLong(4, value.getTime());
        if (value.getIssueJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getIssueJson());
        }
        if (value.getRelationData() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getRelationData());
        }
        statement.bindLong(7, value.getReportType());
        // isDealBySelf is an int, not a boolean. Its numeric value is stored unchanged, e.g. 2
        // stays 2, and the dealt-by-self query later treats any nonzero value as set.
        statement.bindLong(8, value.isDealBySelf());
        final int _tmp;
        // SQLite has no boolean type, so isUploaded is stored as 1 or 0. Readers map it back with
        // != 0, so true is written as 1 and read back as true.
        _tmp = value.isUploaded() ? 1 : 0;
        statement.bindLong(9, _tmp);
      }
    };
    this.__deletionAdapterOfIssue = new EntityDeletionOrUpdateAdapter<Issue>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row. A null id binds NULL, and `id` = NULL is never true in
        // SQL, so such a delete removes nothing.
        return "DELETE FROM `issue` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Issue value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfIssue = new EntityDeletionOrUpdateAdapter<Issue>(__db) {
      @Override
      public String createQuery() {
        // id appears twice. Placeholder 1 sets it and placeholder 10 finds the row, and both are
        // bound from the same getId(), so an update rewrites a row in place and never changes its
        // id. OR ABORT makes a constraint violation throw instead of being silently skipped.
        return "UPDATE OR ABORT `issue` SET `id` = ?,`localInspectId` = ?,`position` = ?,`time` = ?,`issueJson` = ?,`relationData` = ?,`reportType` = ?,`isDealBySelf` = ?,`isUploaded` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Issue value) {
        // Indexes 1 to 9 mirror the insertion adapter exactly. Keep the two binds in step when the
        // entity changes, or the update will write values into the wrong columns.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getLocalInspectId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getLocalInspectId());
        }
        if (value.getPosition() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getPosition());
        }
        statement.bindLong(4, value.getTime());
        if (value.getIssueJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getIssueJson());
        }
        if (value.getRelationData() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getRelationData());
        }
        statement.bindLong(7, value.getReportType());
        statement.bindLong(8, value.isDealBySelf());
        final int _tmp;
        _tmp = value.isUploaded() ? 1 : 0;
        statement.bindLong(9, _tmp);
        // The WHERE id is bound at index 10, after the nine SET values. With a null id the
        // condition matches no row, and the update changes nothing.
        if (value.getId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateIssueUploadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag on every issue of the inspect, whatever each row's current value. Rows
        // already at 1 are rewritten with 1, so running it twice gives the same result.
        final String _query = "update issue set isUploaded=1 where localInspectId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteIssueByLocalInspectId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every issue of the inspect in one statement. A null argument binds NULL, which
        // matches no row.
        final String _query = "delete from issue where localInspectId=?";
        return _query;
      }
    };
  }

  // Object as the return type plus the trailing Continuation is Kotlin's suspend calling
  // convention. The value returned is either Unit or a suspension marker. Passing true tells Room
  // this block is a write that belongs in a transaction.
  @Override
  public Object insertIssue(final Issue issue, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful is reached only if insert returns normally. An exception skips
        // it, so endTransaction in finally rolls the insert back instead of committing it.
        db.beginTransaction();
        try {
          __insertionAdapterOfIssue.insert(issue);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes by the Issue's id through the deletion adapter. handle returns the number of affected
  // rows, and this method drops it, so deleting an id that does not exist completes without any
  // error.
  @Override
  public Object deleteIssue(final Issue issue, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // Even though only one row is touched, this runs in its own transaction, like every
          // other write in this class.
          __deletionAdapterOfIssue.handle(issue);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  // Writes all nine columns of the row with the same id. If no row has that id, zero rows change
  // and no error is raised, because the count from handle is discarded.
  @Override
  public Object updateIssue(final Issue issue, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __updateAdapterOfIssue.handle(issue);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  // Marks every issue of one inspect as uploaded. The number of changed rows is not returned, so a
  // caller cannot tell whether any issues existed.
  @Override
  public Object updateIssueUploadStatus(final String localInspectId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement, which makes the release in finally
        // mandatory. The argument is bound before the transaction begins.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIssueUploadStatus.acquire();
        // A null localInspectId binds NULL. `localInspectId=NULL` is never true, so the update
        // changes no rows.
        if (localInspectId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, localInspectId);
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          // Release runs on every path, including when executeUpdateDelete throws, so the shared
          // statement is returned for the next caller.
          __preparedStmtOfUpdateIssueUploadStatus.release(_stmt);
        }
      }
    }, continuation);
  }

  // Deletes all issues of one inspect in a single transaction, so either every matching row goes
  // or, on failure, none do. It follows the same acquire, bind, execute and release order as
  // updateIssueUploadStatus.
  @Override
  public Object deleteIssueByLocalInspectId(final String localInspectId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIssueByLocalInspectId.acquire();
        if (localInspectId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, localInspectId);
        }
        db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of deleted rows, and that count is discarded
          // here.
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          __preparedStmtOfDeleteIssueByLocalInspectId.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns the inspect's issues whose reportType is none of 2, 3 or 4. For example, rows with
  // reportType 1, 2 and 5 yield a list of the 1 and 5 rows. The order is not guaranteed because
  // the query has no ORDER BY.
  @Override
  public Object getIssueExceptOtherTypeByLocalInspectId(final String localInspectId,
      final Continuation<? super List<Issue>> continuation) {
    final String _sql = "select * from issue where localInspectId=? and reportType!=2 and reportType!=3 and reportType!=4";
    // The query comes from Room's pool with one argument slot and is bound here, before the block
    // runs. The block releases it in finally, so it must not be used after the query completes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null localInspectId binds NULL. `localInspectId=NULL` is never true, so the result is an
    // empty list, not every row.
    if (localInspectId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, localInspectId);
    }
    // The signal is passed to CoroutinesRoom.execute along with the block. The false flag marks
    // this as a read that runs without a transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<Issue>>() {
      @Override
      public List<Issue> call() throws Exception {
        // The cursor is read directly without being copied. It is closed in finally even if
        // mapping a row throws.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Columns are looked up by name, so select * works whatever order the table's columns
          // are in. getColumnIndexOrThrow throws if a named column is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfIssueJson = CursorUtil.getColumnIndexOrThrow(_cursor, "issueJson");
          final int _cursorIndexOfRelationData = CursorUtil.getColumnIndexOrThrow(_cursor, "relationData");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
          final int _cursorIndexOfIsDealBySelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isDealBySelf");
          final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
          // The list is pre-sized to the row count. No matching rows gives an empty list, never
          // null.
          final List<Issue> _result = new ArrayList<Issue>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Issue _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpLocalInspectId;
            if (_cursor.isNull(_cursorIndexOfLocalInspectId)) {
              _tmpLocalInspectId = null;
            } else {
              _tmpLocalInspectId = _cursor.getString(_cursorIndexOfLocalInspectId);
            }
            final String _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            }
            final long _tmpTime;
            // time, reportType and isDealBySelf are read without a null check because the Issue
            // fields they fill are primitives.
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpIssueJson;
            if (_cursor.isNull(_cursorIndexOfIssueJson)) {
              _tmpIssueJson = null;
            } else {
              _tmpIssueJson = _cursor.getString(_cursorIndexOfIssueJson);
            }
            final String _tmpRelationData;
            if (_cursor.isNull(_cursorIndexOfRelationData)) {
              _tmpRelationData = null;
            } else {
              _tmpRelationData = _cursor.getString(_cursorIndexOfRelationData);
            }
            final int _tmpReportType;
            _tmpReportType = _cursor.getInt(_cursorIndexOfReportType);
            final int _tmpIsDealBySelf;
            _tmpIsDealBySelf = _cursor.getInt(_cursorIndexOfIsDealBySelf);
            final boolean _tmpIsUploaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
            // Any nonzero stored value counts as uploaded: 1 gives true, 0 gives false, and 2
            // would also give true.
            _tmpIsUploaded = _tmp != 0;
            // Constructor arguments follow the INSERT column order: id, localInspectId, position,
            // time, issueJson, relationData, reportType, isDealBySelf, isUploaded.
            _item = new Issue(_tmpId,_tmpLocalInspectId,_tmpPosition,_tmpTime,_tmpIssueJson,_tmpRelationData,_tmpReportType,_tmpIsDealBySelf,_tmpIsUploaded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Works like getIssueExceptOtherTypeByLocalInspectId but excludes only reportType 4. For
  // example, rows with reportType 2, 3 and 4 yield the 2 and 3 rows.
  @Override
  public Object getIssueExceptSnapShot(final String localInspectId,
      final Continuation<? super List<Issue>> continuation) {
    final String _sql = "select * from issue where localInspectId=? and reportType!=4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // As in the other queries, a null id binds NULL and returns an empty list.
    if (localInspectId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, localInspectId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<Issue>>() {
      @Override
      public List<Issue> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfIssueJson = CursorUtil.getColumnIndexOrThrow(_cursor, "issueJson");
          final int _cursorIndexOfRelationData = CursorUtil.getColumnIndexOrThrow(_cursor, "relationData");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
          final int _cursorIndexOfIsDealBySelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isDealBySelf");
          final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
          final List<Issue> _result = new ArrayList<Issue>(_cursor.getCount());
          // Each row becomes a new Issue through the same mapping used by every list query here. A
          // change to the entity must be made in all of these copies.
          while (_cursor.moveToNext()) {
            final Issue _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpLocalInspectId;
            if (_cursor.isNull(_cursorIndexOfLocalInspectId)) {
              _tmpLocalInspectId = null;
            } else {
              _tmpLocalInspectId = _cursor.getString(_cursorIndexOfLocalInspectId);
            }
            final String _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpIssueJson;
            if (_cursor.isNull(_cursorIndexOfIssueJson)) {
              _tmpIssueJson = null;
            } else {
              _tmpIssueJson = _cursor.getString(_cursorIndexOfIssueJson);
            }
            final String _tmpRelationData;
            if (_cursor.isNull(_cursorIndexOfRelationData)) {
              _tmpRelationData = null;
            } else {
              _tmpRelationData = _cursor.getString(_cursorIndexOfRelationData);
            }
            final int _tmpReportType;
            _tmpReportType = _cursor.getInt(_cursorIndexOfReportType);
            final int _tmpIsDealBySelf;
            _tmpIsDealBySelf = _cursor.getInt(_cursorIndexOfIsDealBySelf);
            final boolean _tmpIsUploaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
            _tmpIsUploaded = _tmp != 0;
            _item = new Issue(_tmpId,_tmpLocalInspectId,_tmpPosition,_tmpTime,_tmpIssueJson,_tmpRelationData,_tmpReportType,_tmpIsDealBySelf,_tmpIsUploaded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns every issue of the inspect, with no filter on reportType or either flag. It is the
  // superset of every other localInspectId query in this class.
  @Override
  public Object getIssueByLocalInspectId(final String localInspectId,
      final Continuation<? super List<Issue>> continuation) {
    final String _sql = "select * from issue where localInspectId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (localInspectId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, localInspectId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<Issue>>() {
      @Override
      public List<Issue> call() throws Exception {
        // Same cursor lifecycle as the other reads: indexes by name, one Issue per row, and the
        // cursor and query released in finally.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfIssueJson = CursorUtil.getColumnIndexOrThrow(_cursor, "issueJson");
          final int _cursorIndexOfRelationData = CursorUtil.getColumnIndexOrThrow(_cursor, "relationData");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
          final int _cursorIndexOfIsDealBySelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isDealBySelf");
          final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
          final List<Issue> _result = new ArrayList<Issue>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Issue _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpLocalInspectId;
            if (_cursor.isNull(_cursorIndexOfLocalInspectId)) {
              _tmpLocalInspectId = null;
            } else {
              _tmpLocalInspectId = _cursor.getString(_cursorIndexOfLocalInspectId);
            }
            final String _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpIssueJson;
            if (_cursor.isNull(_cursorIndexOfIssueJson)) {
              _tmpIssueJson = null;
            } else {
              _tmpIssueJson = _cursor.getString(_cursorIndexOfIssueJson);
            }
            final String _tmpRelationData;
            if (_cursor.isNull(_cursorIndexOfRelationData)) {
              _tmpRelationData = null;
            } else {
              _tmpRelationData = _cursor.getString(_cursorIndexOfRelationData);
            }
            final int _tmpReportType;
            _tmpReportType = _cursor.getInt(_cursorIndexOfReportType);
            final int _tmpIsDealBySelf;
            _tmpIsDealBySelf = _cursor.getInt(_cursorIndexOfIsDealBySelf);
            final boolean _tmpIsUploaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
            _tmpIsUploaded = _tmp != 0;
            _item = new Issue(_tmpId,_tmpLocalInspectId,_tmpPosition,_tmpTime,_tmpIssueJson,_tmpRelationData,_tmpReportType,_tmpIsDealBySelf,_tmpIsUploaded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns only rows whose isUploaded is exactly 0. Writes store 0 or 1, so after
  // updateIssueUploadStatus runs for the same localInspectId this returns an empty list until new
  // issues are inserted with the flag false.
  @Override
  public Object getUnUploadedIssueByLocalInspectId(final String localInspectId,
      final Continuation<? super List<Issue>> continuation) {
    // The filter compares against 0, so a row with any nonzero value is left out, matching the !=
    // 0 read rule.
    final String _sql = "select * from issue where localInspectId=? and isUploaded=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (localInspectId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, localInspectId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<Issue>>() {
      @Override
      public List<Issue> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfIssueJson = CursorUtil.getColumnIndexOrThrow(_cursor, "issueJson");
          final int _cursorIndexOfRelationData = CursorUtil.getColumnIndexOrThrow(_cursor, "relationData");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
          final int _cursorIndexOfIsDealBySelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isDealBySelf");
          final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
          final List<Issue> _result = new ArrayList<Issue>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Issue _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpLocalInspectId;
            if (_cursor.isNull(_cursorIndexOfLocalInspectId)) {
              _tmpLocalInspectId = null;
            } else {
              _tmpLocalInspectId = _cursor.getString(_cursorIndexOfLocalInspectId);
            }
            final String _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpIssueJson;
            if (_cursor.isNull(_cursorIndexOfIssueJson)) {
              _tmpIssueJson = null;
            } else {
              _tmpIssueJson = _cursor.getString(_cursorIndexOfIssueJson);
            }
            final String _tmpRelationData;
            if (_cursor.isNull(_cursorIndexOfRelationData)) {
              _tmpRelationData = null;
            } else {
              _tmpRelationData = _cursor.getString(_cursorIndexOfRelationData);
            }
            final int _tmpReportType;
            _tmpReportType = _cursor.getInt(_cursorIndexOfReportType);
            final int _tmpIsDealBySelf;
            _tmpIsDealBySelf = _cursor.getInt(_cursorIndexOfIsDealBySelf);
            final boolean _tmpIsUploaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
            _tmpIsUploaded = _tmp != 0;
            _item = new Issue(_tmpId,_tmpLocalInspectId,_tmpPosition,_tmpTime,_tmpIssueJson,_tmpRelationData,_tmpReportType,_tmpIsDealBySelf,_tmpIsUploaded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Keeps rows whose isDealBySelf is any nonzero value and drops rows with 0. For example, stored
  // values 0, 1 and 2 yield the 1 and 2 rows.
  @Override
  public Object getDealBySelfIssueListByLocalInspectId(final String localInspectId,
      final Continuation<? super List<Issue>> continuation) {
    // != 0 rather than = 1, so any nonzero int written through isDealBySelf counts.
    final String _sql = "select * from issue where localInspectId=? and isDealBySelf!=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (localInspectId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, localInspectId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<Issue>>() {
      @Override
      public List<Issue> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfIssueJson = CursorUtil.getColumnIndexOrThrow(_cursor, "issueJson");
          final int _cursorIndexOfRelationData = CursorUtil.getColumnIndexOrThrow(_cursor, "relationData");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
          final int _cursorIndexOfIsDealBySelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isDealBySelf");
          final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
          final List<Issue> _result = new ArrayList<Issue>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Issue _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpLocalInspectId;
            if (_cursor.isNull(_cursorIndexOfLocalInspectId)) {
              _tmpLocalInspectId = null;
            } else {
              _tmpLocalInspectId = _cursor.getString(_cursorIndexOfLocalInspectId);
            }
            final String _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpIssueJson;
            if (_cursor.isNull(_cursorIndexOfIssueJson)) {
              _tmpIssueJson = null;
            } else {
              _tmpIssueJson = _cursor.getString(_cursorIndexOfIssueJson);
            }
            final String _tmpRelationData;
            if (_cursor.isNull(_cursorIndexOfRelationData)) {
              _tmpRelationData = null;
            } else {
              _tmpRelationData = _cursor.getString(_cursorIndexOfRelationData);
            }
            final int _tmpReportType;
            _tmpReportType = _cursor.getInt(_cursorIndexOfReportType);
            final int _tmpIsDealBySelf;
            _tmpIsDealBySelf = _cursor.getInt(_cursorIndexOfIsDealBySelf);
            final boolean _tmpIsUploaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
            _tmpIsUploaded = _tmp != 0;
            _item = new Issue(_tmpId,_tmpLocalInspectId,_tmpPosition,_tmpTime,_tmpIssueJson,_tmpRelationData,_tmpReportType,_tmpIsDealBySelf,_tmpIsUploaded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns the inspect's issues of exactly one reportType. For example, reportType 3 yields only
  // rows stored with 3.
  @Override
  public Object getIssueListByReportType(final String localInspectId, final int reportType,
      final Continuation<? super List<Issue>> continuation) {
    // In SQLite `==` means the same as `=`. Argument 1 is localInspectId and argument 2 is
    // reportType.
    final String _sql = "select * from issue where localInspectId=? and reportType==?";
    // acquire gets 2 because the query has two placeholders. Both indexes must be bound before it
    // runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (localInspectId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, localInspectId);
    }
    // reportType is a primitive int, so it is bound as a long with no null branch.
    _statement.bindLong(2, reportType);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<Issue>>() {
      @Override
      public List<Issue> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfIssueJson = CursorUtil.getColumnIndexOrThrow(_cursor, "issueJson");
          final int _cursorIndexOfRelationData = CursorUtil.getColumnIndexOrThrow(_cursor, "relationData");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
          final int _cursorIndexOfIsDealBySelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isDealBySelf");
          final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
          final List<Issue> _result = new ArrayList<Issue>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Issue _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpLocalInspectId;
            if (_cursor.isNull(_cursorIndexOfLocalInspectId)) {
              _tmpLocalInspectId = null;
            } else {
              _tmpLocalInspectId = _cursor.getString(_cursorIndexOfLocalInspectId);
            }
            final String _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpIssueJson;
            if (_cursor.isNull(_cursorIndexOfIssueJson)) {
              _tmpIssueJson = null;
            } else {
              _tmpIssueJson = _cursor.getString(_cursorIndexOfIssueJson);
            }
            final String _tmpRelationData;
            if (_cursor.isNull(_cursorIndexOfRelationData)) {
              _tmpRelationData = null;
            } else {
              _tmpRelationData = _cursor.getString(_cursorIndexOfRelationData);
            }
            final int _tmpReportType;
            _tmpReportType = _cursor.getInt(_cursorIndexOfReportType);
            final int _tmpIsDealBySelf;
            _tmpIsDealBySelf = _cursor.getInt(_cursorIndexOfIsDealBySelf);
            final boolean _tmpIsUploaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
            _tmpIsUploaded = _tmp != 0;
            _item = new Issue(_tmpId,_tmpLocalInspectId,_tmpPosition,_tmpTime,_tmpIssueJson,_tmpRelationData,_tmpReportType,_tmpIsDealBySelf,_tmpIsUploaded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Looks up one issue by id. It returns the mapped first row, or null when no row matches,
  // including when id is null.
  @Override
  public Object getIssueById(final String id, final Continuation<? super Issue> continuation) {
    final String _sql = "select * from issue where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Issue>() {
      @Override
      public Issue call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfIssueJson = CursorUtil.getColumnIndexOrThrow(_cursor, "issueJson");
          final int _cursorIndexOfRelationData = CursorUtil.getColumnIndexOrThrow(_cursor, "relationData");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
          final int _cursorIndexOfIsDealBySelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isDealBySelf");
          final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
          final Issue _result;
          // moveToFirst reads only the first row. If several rows shared an id, the rest would be
          // ignored and no error would be raised.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpLocalInspectId;
            if (_cursor.isNull(_cursorIndexOfLocalInspectId)) {
              _tmpLocalInspectId = null;
            } else {
              _tmpLocalInspectId = _cursor.getString(_cursorIndexOfLocalInspectId);
            }
            final String _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpIssueJson;
            if (_cursor.isNull(_cursorIndexOfIssueJson)) {
              _tmpIssueJson = null;
            } else {
              _tmpIssueJson = _cursor.getString(_cursorIndexOfIssueJson);
            }
            final String _tmpRelationData;
            if (_cursor.isNull(_cursorIndexOfRelationData)) {
              _tmpRelationData = null;
            } else {
              _tmpRelationData = _cursor.getString(_cursorIndexOfRelationData);
            }
            final int _tmpReportType;
            _tmpReportType = _cursor.getInt(_cursorIndexOfReportType);
            final int _tmpIsDealBySelf;
            _tmpIsDealBySelf = _cursor.getInt(_cursorIndexOfIsDealBySelf);
            final boolean _tmpIsUploaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
            _tmpIsUploaded = _tmp != 0;
            _result = new Issue(_tmpId,_tmpLocalInspectId,_tmpPosition,_tmpTime,_tmpIssueJson,_tmpRelationData,_tmpReportType,_tmpIsDealBySelf,_tmpIsUploaded);
          } else {
            // An absent id yields null rather than an exception, so callers must handle the null
            // case.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Lists the type converters this DAO depends on. The list is empty because every column maps
  // directly to String, long, int or a 0/1 boolean.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

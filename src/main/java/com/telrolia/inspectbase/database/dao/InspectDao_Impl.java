/*
 * Maps rows of the inspect table to and from Inspect objects and exposes every read and write as a
 * suspend-style call that takes a Continuation. Writes go through three entity adapters (insert,
 * delete by id, full-row update) and three shared single-purpose statements, each run inside its
 * own explicit transaction via CoroutinesRoom.execute with the transaction flag set. Reads bind
 * arguments to a pooled RoomSQLiteQuery, then, inside a Callable, walk a cursor and rebuild each
 * row with the same sixteen-column mapping. The state shared across calls is the database handle,
 * the prepared adapters and statements, and one InspectTaskPointConverter that turns the task
 * point list into a string column and back.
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

import com.telrolia.inspectbase.data.api.response.InspectTaskPointResponse;
import com.telrolia.inspectbase.database.converters.InspectTaskPointConverter;
import com.telrolia.inspectbase.database.entity.Inspect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InspectDao_Impl implements InspectDao {
  // Database that every adapter, shared statement and query here runs against; the write paths
  // also call its beginTransaction, setTransactionSuccessful and endTransaction directly, so all
  // writes go through this one handle.
  private final RoomDatabase __db;

  // Pairs the INSERT text with the code that copies an Inspect's sixteen properties into its
  // placeholders; insertInspect is the only method that uses it.
  private final EntityInsertionAdapter<Inspect> __insertionAdapterOfInspect;

  // A single converter instance serves both directions: the insert and update adapters turn
  // taskPointList into a string for column 10, and every query parses that string back into a list
  // before building the Inspect.
  private final InspectTaskPointConverter __inspectTaskPointConverter = new InspectTaskPointConverter();

  // Removes a row by matching the id column alone; none of the other properties of the passed
  // Inspect take part in the match.
  private final EntityDeletionOrUpdateAdapter<Inspect> __deletionAdapterOfInspect;

  // Rewrites all sixteen columns of the row whose id equals the passed object's id, so it is a
  // whole-row overwrite rather than a partial update.
  private final EntityDeletionOrUpdateAdapter<Inspect> __updateAdapterOfInspect;

  // Shared compiled statement that physically removes one row by id, unlike the flag-setting
  // statement further down, which leaves the row in the table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteInspectById;

  // Shared compiled statement that changes only the endTime column of one row, leaving every other
  // column as stored.
  private final SharedSQLiteStatement __preparedStmtOfUpdateInspectEndTime;

  // Shared compiled statement that sets the isDelete column of one row to 1 without removing the
  // row.
  private final SharedSQLiteStatement __preparedStmtOfUpdateInspectIsDelete;

  // Only the SQL text and binding code are supplied here; each adapter and shared statement is
  // built once per DAO instance and then reused by every call, so a change to a column means
  // changing the text and the index numbers together.
  public InspectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter used by insertInspect; its createQuery fixes the column order that the
    // bind method below must follow slot by slot.
    this.__insertionAdapterOfInspect = new EntityInsertionAdapter<Inspect>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind indexes below: id is 1, taskPointList 10,
        // inspectDuration 11, startTime 12, distance 13, keyPoint 14, endTime 15 and isDelete 16.
        // OR ABORT makes a constraint conflict fail the statement with an exception instead of
        // replacing or skipping the row.
        return "INSERT OR ABORT INTO `inspect` (`id`,`orgId`,`inspectId`,`inspectType`,`startPosition`,`endPosition`,`userInfo`,`relation`,`taskName`,`taskPointList`,`inspectDuration`,`startTime`,`distance`,`keyPoint`,`endTime`,`isDelete`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called for each inserted object. Placeholder indexes are 1-based and must line up with the
      // column list above; inserting a new column in the middle shifts every index after it.
      @Override
      public void bind(SupportSQLiteStatement stmt, Inspect value) {
        // Every nullable text property follows this pattern: a null value is bound as SQL NULL,
        // anything else as text, so no placeholder is ever left unbound.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getOrgId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrgId());
        }
        if (value.getInspectId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInspectId());
        }
        if (value.getInspectType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInspectType());
        }
        if (value.getStartPosition() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStartPosition());
        }
        if (value.getEndPosition() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEndPosition());
        }
        if (value.getUserInfo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserInfo());
        }
        if (value.getRelation() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRelation());
        }
        if (value.getTaskName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTaskName());
        }
        // The converter runs first and its result decides the branch: a null result stores NULL in
        // taskPointList, any string is stored as text and later handed back to
        // jsonStringToPointList on read.
        final String _tmp = __inspectTaskPointConverter.pointListToJsonString(value.getTaskPointList());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        if (value.getInspectDuration() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getInspectDuration());
        }
        // startTime and distance are bound with no null check, so these getters always yield a
        // value; distance is bound as a double, while the queries below read it back with
        // getFloat.
        stmt.bindLong(12, value.getStartTime());
        stmt.bindDouble(13, value.getDistance());
        if (value.getKeyPoint() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getKeyPoint());
        }
        // endTime is a nullable Long: null is stored as SQL NULL, which the "endTime=0" and
        // "endTime!=0" filters in the queries below both leave out, because comparing NULL with 0
        // is never true in SQL.
        if (value.getEndTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getEndTime());
        }
        // The boolean goes in as integer 1 or 0, matching the literal 0 and 1 used by the isDelete
        // filters and the flag update statement.
        final int _tmp_1 = value.isDelete() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
      }
    };
    // Deletion adapter used by deleteInspect; it binds only the id of the passed object.
    this.__deletionAdapterOfInspect = new EntityDeletionOrUpdateAdapter<Inspect>(__db) {
      @Override
      public String createQuery() {
        // Only id is compared; when no row has that id the statement changes nothing and raises no
        // error.
        return "DELETE FROM `inspect` WHERE `id` = ?";
      }

      // Binds a single slot; a null id binds NULL, and since "id = NULL" is never true in SQL,
      // such an object deletes nothing.
      @Override
      public void bind(SupportSQLiteStatement stmt, Inspect value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Update adapter used by updateInspect; it binds the full row plus the id again for the WHERE
    // clause.
    this.__updateAdapterOfInspect = new EntityDeletionOrUpdateAdapter<Inspect>(__db) {
      @Override
      public String createQuery() {
        // Seventeen placeholders: sixteen for the SET list in column order and a final one for the
        // WHERE. OR ABORT turns a constraint conflict into an exception; an object whose id
        // matches no row updates nothing.
        return "UPDATE OR ABORT `inspect` SET `id` = ?,`orgId` = ?,`inspectId` = ?,`inspectType` = ?,`startPosition` = ?,`endPosition` = ?,`userInfo` = ?,`relation` = ?,`taskName` = ?,`taskPointList` = ?,`inspectDuration` = ?,`startTime` = ?,`distance` = ?,`keyPoint` = ?,`endTime` = ?,`isDelete` = ? WHERE `id` = ?";
      }

      // Indexes 1 to 16 are bound exactly as in the insert adapter, so both bind methods must
      // change together when a column is added, removed or reordered.
      @Override
      public void bind(SupportSQLiteStatement stmt, Inspect value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getOrgId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrgId());
        }
        if (value.getInspectId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInspectId());
        }
        if (value.getInspectType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInspectType());
        }
        if (value.getStartPosition() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStartPosition());
        }
        if (value.getEndPosition() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEndPosition());
        }
        if (value.getUserInfo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserInfo());
        }
        if (value.getRelation() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRelation());
        }
        if (value.getTaskName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTaskName());
        }
        final String _tmp = __inspectTaskPointConverter.pointListToJsonString(value.getTaskPointList());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        if (value.getInspectDuration() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getInspectDuration());
        }
        stmt.bindLong(12, value.getStartTime());
        stmt.bindDouble(13, value.getDistance());
        if (value.getKeyPoint() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getKeyPoint());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getEndTime());
        }
        final int _tmp_1 = value.isDelete() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        // Slot 17 feeds "WHERE id = ?" from the same getter as slot 1. With id "a1" both slots get
        // "a1", so the row is found by its current id and keeps that id.
        if (value.getId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getId());
        }
      }
    };
    // Its single placeholder is the id; a NULL id matches no row.
    this.__preparedStmtOfDeleteInspectById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from inspect where id=?";
        return _query;
      }
    };
    // Placeholder 1 is the new endTime and placeholder 2 the id; updateInspectEndTime binds them
    // in that order.
    this.__preparedStmtOfUpdateInspectEndTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update inspect set endTime=? where id=?";
        return _query;
      }
    };
    // The 1 is a literal in the SQL, so this statement can only set the flag, never clear it; its
    // only placeholder is the id.
    this.__preparedStmtOfUpdateInspectIsDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update inspect set isDelete=1 where id=?";
        return _query;
      }
    };
  }

  // Suspends until the row is written and then completes with Unit. Passing true as the second
  // argument tells CoroutinesRoom.execute that the callable performs a transactional write.
  @Override
  public Object insertInspect(final Inspect inspect,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, for example on the OR ABORT conflict, setTransactionSuccessful is
        // skipped, so endTransaction in the finally rolls back and the exception reaches the
        // caller's coroutine.
        __db.beginTransaction();
        try {
          __insertionAdapterOfInspect.insert(inspect);
          // Marking success must come after the insert and before endTransaction; endTransaction
          // without this call discards the insert.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Removes the row with the object's id. handle returns the number of affected rows, but the
  // value is dropped, so deleting an object that has no row completes normally.
  @Override
  public Object deleteInspect(final Inspect inspect,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same begin, mark, end sequence as insertInspect: a throwing delete leaves the
        // transaction unmarked and endTransaction rolls it back.
        __db.beginTransaction();
        try {
          __deletionAdapterOfInspect.handle(inspect);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Same effect as deleteInspect but takes the id directly and goes through the shared delete
  // statement instead of an adapter.
  @Override
  public Object deleteInspectById(final String id,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement; the finally below releases it whether
        // the delete succeeds or throws, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInspectById.acquire();
        // A null id binds NULL, which matches no row, so the call then completes without removing
        // anything.
        if (id == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, id);
        }
        // Binding happens before the transaction begins; only executeUpdateDelete touches the
        // table, so the transaction covers just the delete itself.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction runs before release, so the commit or rollback has finished before the
          // statement is handed back for reuse.
          __db.endTransaction();
          __preparedStmtOfDeleteInspectById.release(_stmt);
        }
      }
    }, continuation);
  }

  // Whole-row overwrite matched by id. Because null properties are written as NULL, a caller
  // changing one field must pass an Inspect with every other field already filled from the stored
  // row.
  @Override
  public Object updateInspect(final Inspect inspect,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // A failure inside handle, such as an OR ABORT conflict, skips setTransactionSuccessful
        // and the update is rolled back by the finally.
        __db.beginTransaction();
        try {
          __updateAdapterOfInspect.handle(inspect);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Changes only endTime of the row with this id. For example, id "a1" with endTime 5000 turns a
  // row whose endTime was 0 into one that the "endTime!=0" and "endTime>0" queries return.
  @Override
  public Object updateInspectEndTime(final String id, final long endTime,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired outside the try, released in the finally; the release must stay paired with
        // this acquire on every path.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInspectEndTime.acquire();
        // endTime is a primitive long here, so unlike the update adapter this path never writes
        // NULL into the column.
        _stmt.bindLong(1, endTime);
        if (id == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, id);
        }
        __db.beginTransaction();
        try {
          // The count of changed rows is ignored: an unknown id changes nothing and the call still
          // completes with Unit.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateInspectEndTime.release(_stmt);
        }
      }
    }, continuation);
  }

  // Flags the row with this id as deleted while keeping it. Afterwards getDeletedInspect returns
  // it and the two "NotDelete" queries stop returning it, while both getAllInspect variants still
  // do.
  @Override
  public Object updateInspectIsDelete(final String id,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same acquire and release discipline as the other shared statements; only the id slot
        // needs binding because the 1 is fixed in the SQL.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInspectIsDelete.acquire();
        if (id == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, id);
        }
        __db.beginTransaction();
        try {
          // Setting a flag that is already 1 rewrites the same value; the result is the same and
          // no error is raised.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateInspectIsDelete.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns the flagged rows of one orgId and userInfo, oldest startTime first; it is the only
  // query here sorted ascending. The list is empty, never null, when nothing matches.
  @Override
  public Object getDeletedInspect(final String orgId, final String userInfo,
      final Continuation<? super List<Inspect>> continuation) {
    // Both filters use "=", so a null orgId or userInfo binds NULL and the query returns an empty
    // list instead of matching rows with NULL in those columns.
    final String _sql = "select * from inspect where orgId=? and userInfo=? and isDelete=1 order by startTime asc";
    // Takes a pooled query object sized for two arguments; it is bound here on the calling thread
    // and released in the finally of call, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (orgId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, orgId);
    }
    if (userInfo == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userInfo);
    }
    // A fresh signal per call, handed to CoroutinesRoom.execute together with the callable so the
    // read is tied to the calling coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks a plain read: execute does not treat the callable as a transactional write, and
    // the callable opens no transaction itself.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Inspect>>() {
      @Override
      public List<Inspect> call() throws Exception {
        // The third argument false means the cursor is used as returned rather than copied into
        // memory first; it stays open until the finally closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved once per query by name, not per row; each lookup throws
          // if the name is absent from the result, which surfaces as an exception from the
          // suspended call.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
          final int _cursorIndexOfInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectId");
          final int _cursorIndexOfInspectType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectType");
          final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
          final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
          final int _cursorIndexOfUserInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfo");
          final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
          final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "taskName");
          final int _cursorIndexOfTaskPointList = CursorUtil.getColumnIndexOrThrow(_cursor, "taskPointList");
          final int _cursorIndexOfInspectDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectDuration");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfKeyPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "keyPoint");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
          // getCount only pre-sizes the list; rows are appended in cursor order as moveToNext
          // walks from the first row until it returns false.
          final List<Inspect> _result = new ArrayList<Inspect>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Inspect _item;
            final String _tmpId;
            // Each nullable text column is checked with isNull first, so SQL NULL becomes a Java
            // null instead of going through getString.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpOrgId;
            if (_cursor.isNull(_cursorIndexOfOrgId)) {
              _tmpOrgId = null;
            } else {
              _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
            }
            final String _tmpInspectId;
            if (_cursor.isNull(_cursorIndexOfInspectId)) {
              _tmpInspectId = null;
            } else {
              _tmpInspectId = _cursor.getString(_cursorIndexOfInspectId);
            }
            final String _tmpInspectType;
            if (_cursor.isNull(_cursorIndexOfInspectType)) {
              _tmpInspectType = null;
            } else {
              _tmpInspectType = _cursor.getString(_cursorIndexOfInspectType);
            }
            final String _tmpStartPosition;
            if (_cursor.isNull(_cursorIndexOfStartPosition)) {
              _tmpStartPosition = null;
            } else {
              _tmpStartPosition = _cursor.getString(_cursorIndexOfStartPosition);
            }
            final String _tmpEndPosition;
            if (_cursor.isNull(_cursorIndexOfEndPosition)) {
              _tmpEndPosition = null;
            } else {
              _tmpEndPosition = _cursor.getString(_cursorIndexOfEndPosition);
            }
            final String _tmpUserInfo;
            if (_cursor.isNull(_cursorIndexOfUserInfo)) {
              _tmpUserInfo = null;
            } else {
              _tmpUserInfo = _cursor.getString(_cursorIndexOfUserInfo);
            }
            final String _tmpRelation;
            if (_cursor.isNull(_cursorIndexOfRelation)) {
              _tmpRelation = null;
            } else {
              _tmpRelation = _cursor.getString(_cursorIndexOfRelation);
            }
            final String _tmpTaskName;
            if (_cursor.isNull(_cursorIndexOfTaskName)) {
              _tmpTaskName = null;
            } else {
              _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTaskPointList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTaskPointList);
            }
            final List<InspectTaskPointResponse> _tmpTaskPointList;
            // The raw column text, possibly null, goes straight to the converter; whatever list it
            // returns is passed unchanged to the Inspect constructor.
            _tmpTaskPointList = __inspectTaskPointConverter.jsonStringToPointList(_tmp);
            final String _tmpInspectDuration;
            if (_cursor.isNull(_cursorIndexOfInspectDuration)) {
              _tmpInspectDuration = null;
            } else {
              _tmpInspectDuration = _cursor.getString(_cursorIndexOfInspectDuration);
            }
            final long _tmpStartTime;
            // startTime and distance are read without isNull checks, matching the writes, which
            // always store a value. distance comes back through getFloat, so the double bound on
            // insert is narrowed to float here.
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final float _tmpDistance;
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            final String _tmpKeyPoint;
            if (_cursor.isNull(_cursorIndexOfKeyPoint)) {
              _tmpKeyPoint = null;
            } else {
              _tmpKeyPoint = _cursor.getString(_cursorIndexOfKeyPoint);
            }
            // A boxed Long keeps the difference between a stored 0 and a stored NULL: 0 comes back
            // as 0, NULL as null.
            final Long _tmpEndTime;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmpEndTime = null;
            } else {
              _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final boolean _tmpIsDelete;
            final int _tmp_1;
            // Any nonzero integer maps to true; rows written by this class only ever hold 0 or 1.
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp_1 != 0;
            // Arguments follow the Inspect constructor's parameter order, not the cursor's column
            // order; the index variables above are what tie each value to its column.
            _item = new Inspect(_tmpId,_tmpOrgId,_tmpInspectId,_tmpInspectType,_tmpStartPosition,_tmpEndPosition,_tmpUserInfo,_tmpRelation,_tmpTaskName,_tmpTaskPointList,_tmpInspectDuration,_tmpStartTime,_tmpDistance,_tmpKeyPoint,_tmpEndTime,_tmpIsDelete);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query returned even when a column lookup or the
          // converter throws, so a failing read leaks neither.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Rows of one orgId, userInfo and inspectType that have a nonzero endTime and a clear delete
  // flag, newest startTime first; the list is empty when nothing matches.
  @Override
  public Object getFinishedButNotDeleteInspect(final String orgId, final String userInfo,
      final String inspectType, final Continuation<? super List<Inspect>> continuation) {
    // "endTime!=0" leaves out rows with endTime 0 and also rows with NULL endTime. A negative
    // endTime passes here but not in findFinishedInspect, which requires endTime>0.
    final String _sql = "select * from inspect where orgId=? and userInfo=? and inspectType=? and endTime!=0 and isDelete=0 order by startTime desc";
    // Three placeholders, bound below in the order they appear in the SQL: orgId, userInfo,
    // inspectType.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (orgId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, orgId);
    }
    if (userInfo == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userInfo);
    }
    // A null inspectType binds NULL and "inspectType=NULL" is never true, so the result is empty
    // even if the org and user have matching rows.
    if (inspectType == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, inspectType);
    }
    // The signal and the read flag play the same roles as in getDeletedInspect.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Inspect>>() {
      @Override
      public List<Inspect> call() throws Exception {
        // From here the callable repeats getDeletedInspect's steps: resolve the sixteen column
        // indexes, map each row, then close and release in the finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
          final int _cursorIndexOfInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectId");
          final int _cursorIndexOfInspectType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectType");
          final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
          final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
          final int _cursorIndexOfUserInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfo");
          final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
          final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "taskName");
          final int _cursorIndexOfTaskPointList = CursorUtil.getColumnIndexOrThrow(_cursor, "taskPointList");
          final int _cursorIndexOfInspectDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectDuration");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfKeyPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "keyPoint");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
          // Rows arrive already sorted by the SQL, newest startTime first, and the loop keeps that
          // order in the list.
          final List<Inspect> _result = new ArrayList<Inspect>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Inspect _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpOrgId;
            if (_cursor.isNull(_cursorIndexOfOrgId)) {
              _tmpOrgId = null;
            } else {
              _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
            }
            final String _tmpInspectId;
            if (_cursor.isNull(_cursorIndexOfInspectId)) {
              _tmpInspectId = null;
            } else {
              _tmpInspectId = _cursor.getString(_cursorIndexOfInspectId);
            }
            final String _tmpInspectType;
            if (_cursor.isNull(_cursorIndexOfInspectType)) {
              _tmpInspectType = null;
            } else {
              _tmpInspectType = _cursor.getString(_cursorIndexOfInspectType);
            }
            final String _tmpStartPosition;
            if (_cursor.isNull(_cursorIndexOfStartPosition)) {
              _tmpStartPosition = null;
            } else {
              _tmpStartPosition = _cursor.getString(_cursorIndexOfStartPosition);
            }
            final String _tmpEndPosition;
            if (_cursor.isNull(_cursorIndexOfEndPosition)) {
              _tmpEndPosition = null;
            } else {
              _tmpEndPosition = _cursor.getString(_cursorIndexOfEndPosition);
            }
            final String _tmpUserInfo;
            if (_cursor.isNull(_cursorIndexOfUserInfo)) {
              _tmpUserInfo = null;
            } else {
              _tmpUserInfo = _cursor.getString(_cursorIndexOfUserInfo);
            }
            final String _tmpRelation;
            if (_cursor.isNull(_cursorIndexOfRelation)) {
              _tmpRelation = null;
            } else {
              _tmpRelation = _cursor.getString(_cursorIndexOfRelation);
            }
            final String _tmpTaskName;
            if (_cursor.isNull(_cursorIndexOfTaskName)) {
              _tmpTaskName = null;
            } else {
              _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTaskPointList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTaskPointList);
            }
            final List<InspectTaskPointResponse> _tmpTaskPointList;
            // The converter is called for every row, including rows whose taskPointList is NULL,
            // so it receives null in that case.
            _tmpTaskPointList = __inspectTaskPointConverter.jsonStringToPointList(_tmp);
            final String _tmpInspectDuration;
            if (_cursor.isNull(_cursorIndexOfInspectDuration)) {
              _tmpInspectDuration = null;
            } else {
              _tmpInspectDuration = _cursor.getString(_cursorIndexOfInspectDuration);
            }
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final float _tmpDistance;
            // As in the other queries, the float read here narrows the double stored on insert.
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            final String _tmpKeyPoint;
            if (_cursor.isNull(_cursorIndexOfKeyPoint)) {
              _tmpKeyPoint = null;
            } else {
              _tmpKeyPoint = _cursor.getString(_cursorIndexOfKeyPoint);
            }
            final Long _tmpEndTime;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmpEndTime = null;
            } else {
              _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            // The flag is mapped even though the SQL already restricts it to 0, so every Inspect
            // returned here has isDelete false.
            _tmpIsDelete = _tmp_1 != 0;
            _item = new Inspect(_tmpId,_tmpOrgId,_tmpInspectId,_tmpInspectType,_tmpStartPosition,_tmpEndPosition,_tmpUserInfo,_tmpRelation,_tmpTaskName,_tmpTaskPointList,_tmpInspectDuration,_tmpStartTime,_tmpDistance,_tmpKeyPoint,_tmpEndTime,_tmpIsDelete);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Released in the same order as elsewhere: cursor first, then the pooled query.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Same as getFinishedButNotDeleteInspect without the inspectType filter, so rows of every type
  // for this org and user appear together, newest startTime first.
  @Override
  public Object getAllTypeFinishedButNotDeleteInspect(final String orgId, final String userInfo,
      final Continuation<? super List<Inspect>> continuation) {
    // Two placeholders only; the endTime and isDelete conditions are written as literals, so rows
    // with NULL endTime are left out just as in the typed variant.
    final String _sql = "select * from inspect where orgId=? and userInfo=? and endTime!=0 and isDelete=0 order by startTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (orgId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, orgId);
    }
    if (userInfo == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userInfo);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Plain read with a per-call cancellation signal, the same as the other list queries.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Inspect>>() {
      @Override
      public List<Inspect> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
          final int _cursorIndexOfInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectId");
          final int _cursorIndexOfInspectType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectType");
          final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
          final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
          final int _cursorIndexOfUserInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfo");
          final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
          final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "taskName");
          final int _cursorIndexOfTaskPointList = CursorUtil.getColumnIndexOrThrow(_cursor, "taskPointList");
          final int _cursorIndexOfInspectDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectDuration");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfKeyPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "keyPoint");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
          // The mapping below is the same sixteen-column mapping as the other list queries; a
          // change to the Inspect constructor has to be made in every copy of it.
          final List<Inspect> _result = new ArrayList<Inspect>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Inspect _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpOrgId;
            if (_cursor.isNull(_cursorIndexOfOrgId)) {
              _tmpOrgId = null;
            } else {
              _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
            }
            final String _tmpInspectId;
            if (_cursor.isNull(_cursorIndexOfInspectId)) {
              _tmpInspectId = null;
            } else {
              _tmpInspectId = _cursor.getString(_cursorIndexOfInspectId);
            }
            final String _tmpInspectType;
            if (_cursor.isNull(_cursorIndexOfInspectType)) {
              _tmpInspectType = null;
            } else {
              _tmpInspectType = _cursor.getString(_cursorIndexOfInspectType);
            }
            final String _tmpStartPosition;
            if (_cursor.isNull(_cursorIndexOfStartPosition)) {
              _tmpStartPosition = null;
            } else {
              _tmpStartPosition = _cursor.getString(_cursorIndexOfStartPosition);
            }
            final String _tmpEndPosition;
            if (_cursor.isNull(_cursorIndexOfEndPosition)) {
              _tmpEndPosition = null;
            } else {
              _tmpEndPosition = _cursor.getString(_cursorIndexOfEndPosition);
            }
            final String _tmpUserInfo;
            if (_cursor.isNull(_cursorIndexOfUserInfo)) {
              _tmpUserInfo = null;
            } else {
              _tmpUserInfo = _cursor.getString(_cursorIndexOfUserInfo);
            }
            final String _tmpRelation;
            if (_cursor.isNull(_cursorIndexOfRelation)) {
              _tmpRelation = null;
            } else {
              _tmpRelation = _cursor.getString(_cursorIndexOfRelation);
            }
            final String _tmpTaskName;
            if (_cursor.isNull(_cursorIndexOfTaskName)) {
              _tmpTaskName = null;
            } else {
              _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTaskPointList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTaskPointList);
            }
            final List<InspectTaskPointResponse> _tmpTaskPointList;
            // A NULL taskPointList reaches the converter as null here as well.
            _tmpTaskPointList = __inspectTaskPointConverter.jsonStringToPointList(_tmp);
            final String _tmpInspectDuration;
            if (_cursor.isNull(_cursorIndexOfInspectDuration)) {
              _tmpInspectDuration = null;
            } else {
              _tmpInspectDuration = _cursor.getString(_cursorIndexOfInspectDuration);
            }
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final float _tmpDistance;
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            final String _tmpKeyPoint;
            if (_cursor.isNull(_cursorIndexOfKeyPoint)) {
              _tmpKeyPoint = null;
            } else {
              _tmpKeyPoint = _cursor.getString(_cursorIndexOfKeyPoint);
            }
            final Long _tmpEndTime;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmpEndTime = null;
            } else {
              _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            // Always false in this result, since the SQL keeps only rows with isDelete 0.
            _tmpIsDelete = _tmp_1 != 0;
            _item = new Inspect(_tmpId,_tmpOrgId,_tmpInspectId,_tmpInspectType,_tmpStartPosition,_tmpEndPosition,_tmpUserInfo,_tmpRelation,_tmpTaskName,_tmpTaskPointList,_tmpInspectDuration,_tmpStartTime,_tmpDistance,_tmpKeyPoint,_tmpEndTime,_tmpIsDelete);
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

  // All rows of one orgId and userInfo regardless of endTime or the delete flag, newest startTime
  // first; flagged rows are included, unlike the "NotDelete" queries.
  @Override
  public Object getAllInspect(final String orgId, final String userInfo,
      final Continuation<? super List<Inspect>> continuation) {
    // With no endTime condition, rows whose endTime is NULL are included here, while the finished
    // and unfinished filters above leave them out.
    final String _sql = "select * from inspect where orgId=? and userInfo=? order by startTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (orgId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, orgId);
    }
    if (userInfo == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userInfo);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Inspect>>() {
      @Override
      public List<Inspect> call() throws Exception {
        // Same read path as the other list queries: cursor opened here, closed in the finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
          final int _cursorIndexOfInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectId");
          final int _cursorIndexOfInspectType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectType");
          final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
          final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
          final int _cursorIndexOfUserInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfo");
          final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
          final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "taskName");
          final int _cursorIndexOfTaskPointList = CursorUtil.getColumnIndexOrThrow(_cursor, "taskPointList");
          final int _cursorIndexOfInspectDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectDuration");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfKeyPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "keyPoint");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
          // An empty result gives an empty list of capacity 0, never null.
          final List<Inspect> _result = new ArrayList<Inspect>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Inspect _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpOrgId;
            if (_cursor.isNull(_cursorIndexOfOrgId)) {
              _tmpOrgId = null;
            } else {
              _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
            }
            final String _tmpInspectId;
            if (_cursor.isNull(_cursorIndexOfInspectId)) {
              _tmpInspectId = null;
            } else {
              _tmpInspectId = _cursor.getString(_cursorIndexOfInspectId);
            }
            final String _tmpInspectType;
            if (_cursor.isNull(_cursorIndexOfInspectType)) {
              _tmpInspectType = null;
            } else {
              _tmpInspectType = _cursor.getString(_cursorIndexOfInspectType);
            }
            final String _tmpStartPosition;
            if (_cursor.isNull(_cursorIndexOfStartPosition)) {
              _tmpStartPosition = null;
            } else {
              _tmpStartPosition = _cursor.getString(_cursorIndexOfStartPosition);
            }
            final String _tmpEndPosition;
            if (_cursor.isNull(_cursorIndexOfEndPosition)) {
              _tmpEndPosition = null;
            } else {
              _tmpEndPosition = _cursor.getString(_cursorIndexOfEndPosition);
            }
            final String _tmpUserInfo;
            if (_cursor.isNull(_cursorIndexOfUserInfo)) {
              _tmpUserInfo = null;
            } else {
              _tmpUserInfo = _cursor.getString(_cursorIndexOfUserInfo);
            }
            final String _tmpRelation;
            if (_cursor.isNull(_cursorIndexOfRelation)) {
              _tmpRelation = null;
            } else {
              _tmpRelation = _cursor.getString(_cursorIndexOfRelation);
            }
            final String _tmpTaskName;
            if (_cursor.isNull(_cursorIndexOfTaskName)) {
              _tmpTaskName = null;
            } else {
              _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTaskPointList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTaskPointList);
            }
            final List<InspectTaskPointResponse> _tmpTaskPointList;
            // Converter output is stored as returned; each row gets its own list from its own
            // column text.
            _tmpTaskPointList = __inspectTaskPointConverter.jsonStringToPointList(_tmp);
            final String _tmpInspectDuration;
            if (_cursor.isNull(_cursorIndexOfInspectDuration)) {
              _tmpInspectDuration = null;
            } else {
              _tmpInspectDuration = _cursor.getString(_cursorIndexOfInspectDuration);
            }
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final float _tmpDistance;
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            final String _tmpKeyPoint;
            if (_cursor.isNull(_cursorIndexOfKeyPoint)) {
              _tmpKeyPoint = null;
            } else {
              _tmpKeyPoint = _cursor.getString(_cursorIndexOfKeyPoint);
            }
            final Long _tmpEndTime;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmpEndTime = null;
            } else {
              _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            // Both true and false appear in this result, because the SQL puts no condition on the
            // flag.
            _tmpIsDelete = _tmp_1 != 0;
            _item = new Inspect(_tmpId,_tmpOrgId,_tmpInspectId,_tmpInspectType,_tmpStartPosition,_tmpEndPosition,_tmpUserInfo,_tmpRelation,_tmpTaskName,_tmpTaskPointList,_tmpInspectDuration,_tmpStartTime,_tmpDistance,_tmpKeyPoint,_tmpEndTime,_tmpIsDelete);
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

  // Unfinished rows (endTime exactly 0) of one orgId, userInfo and inspectType that started
  // strictly before the given time, newest first. The delete flag is not checked, so flagged rows
  // can appear.
  @Override
  public Object getUnFinishedInspectBeforeTheTime(final String orgId, final String userInfo,
      final String inspectType, final long startTime,
      final Continuation<? super List<Inspect>> continuation) {
    // "startTime < ?" is strict: with startTime 1000 a row started at 999 is returned and one
    // started at 1000 is not. "endTime=0" leaves out both finished rows and rows with NULL
    // endTime.
    final String _sql = "select * from inspect where orgId=? and userInfo=? and inspectType=? and startTime < ? and endTime=0 order by startTime desc";
    // Four placeholders: three strings followed by the time value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    if (orgId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, orgId);
    }
    if (userInfo == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userInfo);
    }
    if (inspectType == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, inspectType);
    }
    // The time goes in slot 4, after orgId, userInfo and inspectType; it is a primitive long, so
    // it is never bound as NULL.
    int _argIndex = 4;
    _statement.bindLong(_argIndex, startTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Inspect>>() {
      @Override
      public List<Inspect> call() throws Exception {
        // Same read, map, close and release sequence as the other list queries.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
          final int _cursorIndexOfInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectId");
          final int _cursorIndexOfInspectType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectType");
          final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
          final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
          final int _cursorIndexOfUserInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfo");
          final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
          final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "taskName");
          final int _cursorIndexOfTaskPointList = CursorUtil.getColumnIndexOrThrow(_cursor, "taskPointList");
          final int _cursorIndexOfInspectDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectDuration");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfKeyPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "keyPoint");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
          final List<Inspect> _result = new ArrayList<Inspect>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Inspect _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpOrgId;
            if (_cursor.isNull(_cursorIndexOfOrgId)) {
              _tmpOrgId = null;
            } else {
              _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
            }
            final String _tmpInspectId;
            if (_cursor.isNull(_cursorIndexOfInspectId)) {
              _tmpInspectId = null;
            } else {
              _tmpInspectId = _cursor.getString(_cursorIndexOfInspectId);
            }
            final String _tmpInspectType;
            if (_cursor.isNull(_cursorIndexOfInspectType)) {
              _tmpInspectType = null;
            } else {
              _tmpInspectType = _cursor.getString(_cursorIndexOfInspectType);
            }
            final String _tmpStartPosition;
            if (_cursor.isNull(_cursorIndexOfStartPosition)) {
              _tmpStartPosition = null;
            } else {
              _tmpStartPosition = _cursor.getString(_cursorIndexOfStartPosition);
            }
            final String _tmpEndPosition;
            if (_cursor.isNull(_cursorIndexOfEndPosition)) {
              _tmpEndPosition = null;
            } else {
              _tmpEndPosition = _cursor.getString(_cursorIndexOfEndPosition);
            }
            final String _tmpUserInfo;
            if (_cursor.isNull(_cursorIndexOfUserInfo)) {
              _tmpUserInfo = null;
            } else {
              _tmpUserInfo = _cursor.getString(_cursorIndexOfUserInfo);
            }
            final String _tmpRelation;
            if (_cursor.isNull(_cursorIndexOfRelation)) {
              _tmpRelation = null;
            } else {
              _tmpRelation = _cursor.getString(_cursorIndexOfRelation);
            }
            final String _tmpTaskName;
            if (_cursor.isNull(_cursorIndexOfTaskName)) {
              _tmpTaskName = null;
            } else {
              _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTaskPointList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTaskPointList);
            }
            final List<InspectTaskPointResponse> _tmpTaskPointList;
            // Converter output is passed straight into the constructor, as elsewhere.
            _tmpTaskPointList = __inspectTaskPointConverter.jsonStringToPointList(_tmp);
            final String _tmpInspectDuration;
            if (_cursor.isNull(_cursorIndexOfInspectDuration)) {
              _tmpInspectDuration = null;
            } else {
              _tmpInspectDuration = _cursor.getString(_cursorIndexOfInspectDuration);
            }
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final float _tmpDistance;
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            final String _tmpKeyPoint;
            if (_cursor.isNull(_cursorIndexOfKeyPoint)) {
              _tmpKeyPoint = null;
            } else {
              _tmpKeyPoint = _cursor.getString(_cursorIndexOfKeyPoint);
            }
            final Long _tmpEndTime;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmpEndTime = null;
            } else {
              _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            // The flag is read as stored; it may be true here because the SQL does not filter on
            // it.
            _tmpIsDelete = _tmp_1 != 0;
            _item = new Inspect(_tmpId,_tmpOrgId,_tmpInspectId,_tmpInspectType,_tmpStartPosition,_tmpEndPosition,_tmpUserInfo,_tmpRelation,_tmpTaskName,_tmpTaskPointList,_tmpInspectDuration,_tmpStartTime,_tmpDistance,_tmpKeyPoint,_tmpEndTime,_tmpIsDelete);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The pooled query goes back only after the cursor is closed.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Unfinished rows (endTime exactly 0) of one orgId, userInfo and inspectType whose startTime
  // falls within a closed range, newest first. As in the query above, flagged rows are not
  // filtered out.
  @Override
  public Object getUnFinishedInspectByTimePeriod(final String orgId, final String userInfo,
      final String inspectType, final long startTimeFrom, final long startTimeTo,
      final Continuation<? super List<Inspect>> continuation) {
    // Both bounds are inclusive: from 1000 to 2000 returns rows started at 1000, 1500 or 2000 but
    // not 2001. When from is greater than to, no row can meet both conditions and the list is
    // empty.
    final String _sql = "select * from inspect where orgId=? and userInfo=? and inspectType=? and startTime>=? and startTime <= ? and endTime=0 order by startTime desc";
    // Five placeholders: three strings, then the lower and upper time bounds.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    if (orgId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, orgId);
    }
    if (userInfo == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userInfo);
    }
    if (inspectType == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, inspectType);
    }
    // The lower bound goes in slot 4 and the upper in slot 5; passing them swapped produces the
    // empty result described above.
    int _argIndex = 4;
    _statement.bindLong(_argIndex, startTimeFrom);
    _argIndex = 5;
    _statement.bindLong(_argIndex, startTimeTo);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Inspect>>() {
      @Override
      public List<Inspect> call() throws Exception {
        // Mapping and cleanup follow the same steps as the other list queries.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
          final int _cursorIndexOfInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectId");
          final int _cursorIndexOfInspectType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectType");
          final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
          final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
          final int _cursorIndexOfUserInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfo");
          final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
          final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "taskName");
          final int _cursorIndexOfTaskPointList = CursorUtil.getColumnIndexOrThrow(_cursor, "taskPointList");
          final int _cursorIndexOfInspectDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectDuration");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfKeyPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "keyPoint");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
          final List<Inspect> _result = new ArrayList<Inspect>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Inspect _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpOrgId;
            if (_cursor.isNull(_cursorIndexOfOrgId)) {
              _tmpOrgId = null;
            } else {
              _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
            }
            final String _tmpInspectId;
            if (_cursor.isNull(_cursorIndexOfInspectId)) {
              _tmpInspectId = null;
            } else {
              _tmpInspectId = _cursor.getString(_cursorIndexOfInspectId);
            }
            final String _tmpInspectType;
            if (_cursor.isNull(_cursorIndexOfInspectType)) {
              _tmpInspectType = null;
            } else {
              _tmpInspectType = _cursor.getString(_cursorIndexOfInspectType);
            }
            final String _tmpStartPosition;
            if (_cursor.isNull(_cursorIndexOfStartPosition)) {
              _tmpStartPosition = null;
            } else {
              _tmpStartPosition = _cursor.getString(_cursorIndexOfStartPosition);
            }
            final String _tmpEndPosition;
            if (_cursor.isNull(_cursorIndexOfEndPosition)) {
              _tmpEndPosition = null;
            } else {
              _tmpEndPosition = _cursor.getString(_cursorIndexOfEndPosition);
            }
            final String _tmpUserInfo;
            if (_cursor.isNull(_cursorIndexOfUserInfo)) {
              _tmpUserInfo = null;
            } else {
              _tmpUserInfo = _cursor.getString(_cursorIndexOfUserInfo);
            }
            final String _tmpRelation;
            if (_cursor.isNull(_cursorIndexOfRelation)) {
              _tmpRelation = null;
            } else {
              _tmpRelation = _cursor.getString(_cursorIndexOfRelation);
            }
            final String _tmpTaskName;
            if (_cursor.isNull(_cursorIndexOfTaskName)) {
              _tmpTaskName = null;
            } else {
              _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTaskPointList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTaskPointList);
            }
            final List<InspectTaskPointResponse> _tmpTaskPointList;
            // Converter output is passed on unchanged, as in every other query.
            _tmpTaskPointList = __inspectTaskPointConverter.jsonStringToPointList(_tmp);
            final String _tmpInspectDuration;
            if (_cursor.isNull(_cursorIndexOfInspectDuration)) {
              _tmpInspectDuration = null;
            } else {
              _tmpInspectDuration = _cursor.getString(_cursorIndexOfInspectDuration);
            }
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final float _tmpDistance;
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            final String _tmpKeyPoint;
            if (_cursor.isNull(_cursorIndexOfKeyPoint)) {
              _tmpKeyPoint = null;
            } else {
              _tmpKeyPoint = _cursor.getString(_cursorIndexOfKeyPoint);
            }
            final Long _tmpEndTime;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmpEndTime = null;
            } else {
              _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp_1 != 0;
            _item = new Inspect(_tmpId,_tmpOrgId,_tmpInspectId,_tmpInspectType,_tmpStartPosition,_tmpEndPosition,_tmpUserInfo,_tmpRelation,_tmpTaskName,_tmpTaskPointList,_tmpInspectDuration,_tmpStartTime,_tmpDistance,_tmpKeyPoint,_tmpEndTime,_tmpIsDelete);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cleanup in the finally, so a failure in the loop still closes the cursor and releases
          // the query.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Looks up one row by id and resolves to that Inspect, or to null when no row has the id or the
  // id is null.
  @Override
  public Object getInspectByLocalInspectId(final String id,
      final Continuation<? super Inspect> continuation) {
    // "limit 1" caps the result at one row, and the branch below only ever reads the first.
    final String _sql = "select * from inspect where id=? limit 1";
    // One placeholder for the id; the query object is pooled and released in the finally, as in
    // the list queries.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Inspect>() {
      @Override
      public Inspect call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
          final int _cursorIndexOfInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectId");
          final int _cursorIndexOfInspectType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectType");
          final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
          final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
          final int _cursorIndexOfUserInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfo");
          final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
          final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "taskName");
          final int _cursorIndexOfTaskPointList = CursorUtil.getColumnIndexOrThrow(_cursor, "taskPointList");
          final int _cursorIndexOfInspectDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectDuration");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfKeyPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "keyPoint");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
          // A single Inspect rather than a list, assigned on both branches below so it is
          // definitely set before the return.
          final Inspect _result;
          // moveToFirst returns false on an empty result, which gives the null branch instead of
          // an exception.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpOrgId;
            if (_cursor.isNull(_cursorIndexOfOrgId)) {
              _tmpOrgId = null;
            } else {
              _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
            }
            final String _tmpInspectId;
            if (_cursor.isNull(_cursorIndexOfInspectId)) {
              _tmpInspectId = null;
            } else {
              _tmpInspectId = _cursor.getString(_cursorIndexOfInspectId);
            }
            final String _tmpInspectType;
            if (_cursor.isNull(_cursorIndexOfInspectType)) {
              _tmpInspectType = null;
            } else {
              _tmpInspectType = _cursor.getString(_cursorIndexOfInspectType);
            }
            final String _tmpStartPosition;
            if (_cursor.isNull(_cursorIndexOfStartPosition)) {
              _tmpStartPosition = null;
            } else {
              _tmpStartPosition = _cursor.getString(_cursorIndexOfStartPosition);
            }
            final String _tmpEndPosition;
            if (_cursor.isNull(_cursorIndexOfEndPosition)) {
              _tmpEndPosition = null;
            } else {
              _tmpEndPosition = _cursor.getString(_cursorIndexOfEndPosition);
            }
            final String _tmpUserInfo;
            if (_cursor.isNull(_cursorIndexOfUserInfo)) {
              _tmpUserInfo = null;
            } else {
              _tmpUserInfo = _cursor.getString(_cursorIndexOfUserInfo);
            }
            final String _tmpRelation;
            if (_cursor.isNull(_cursorIndexOfRelation)) {
              _tmpRelation = null;
            } else {
              _tmpRelation = _cursor.getString(_cursorIndexOfRelation);
            }
            final String _tmpTaskName;
            if (_cursor.isNull(_cursorIndexOfTaskName)) {
              _tmpTaskName = null;
            } else {
              _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTaskPointList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTaskPointList);
            }
            final List<InspectTaskPointResponse> _tmpTaskPointList;
            // The converter turns the stored text back into the task point list for this single
            // row.
            _tmpTaskPointList = __inspectTaskPointConverter.jsonStringToPointList(_tmp);
            final String _tmpInspectDuration;
            if (_cursor.isNull(_cursorIndexOfInspectDuration)) {
              _tmpInspectDuration = null;
            } else {
              _tmpInspectDuration = _cursor.getString(_cursorIndexOfInspectDuration);
            }
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final float _tmpDistance;
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            final String _tmpKeyPoint;
            if (_cursor.isNull(_cursorIndexOfKeyPoint)) {
              _tmpKeyPoint = null;
            } else {
              _tmpKeyPoint = _cursor.getString(_cursorIndexOfKeyPoint);
            }
            final Long _tmpEndTime;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmpEndTime = null;
            } else {
              _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp_1 != 0;
            _result = new Inspect(_tmpId,_tmpOrgId,_tmpInspectId,_tmpInspectType,_tmpStartPosition,_tmpEndPosition,_tmpUserInfo,_tmpRelation,_tmpTaskName,_tmpTaskPointList,_tmpInspectDuration,_tmpStartTime,_tmpDistance,_tmpKeyPoint,_tmpEndTime,_tmpIsDelete);
          } else {
            // Reached when the id matches nothing; callers must handle a null result.
            _result = null;
          }
          return _result;
        } finally {
          // Closed and released on both the found and the not-found paths.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns the row itself, or null when the row is missing or its endTime
  // is not above 0.
  @Override
  public Object findFinishedInspect(final String id, final Continuation<? super Inspect> continuation) {
    // No limit is set, but only the first matching row is mapped; "endTime>0" also leaves out rows
    // whose endTime is NULL, 0 or negative.
    final String _sql = "select * from inspect where id=? and endTime>0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    // Read path identical in shape to getInspectByLocalInspectId, differing only in the SQL.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Inspect>() {
      @Override
      public Inspect call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
          final int _cursorIndexOfInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectId");
          final int _cursorIndexOfInspectType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectType");
          final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
          final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
          final int _cursorIndexOfUserInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfo");
          final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
          final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "taskName");
          final int _cursorIndexOfTaskPointList = CursorUtil.getColumnIndexOrThrow(_cursor, "taskPointList");
          final int _cursorIndexOfInspectDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectDuration");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfKeyPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "keyPoint");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
          final Inspect _result;
          // When no row matches, the else branch below assigns null, which is the "not finished or
          // not found" result.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpOrgId;
            if (_cursor.isNull(_cursorIndexOfOrgId)) {
              _tmpOrgId = null;
            } else {
              _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
            }
            final String _tmpInspectId;
            if (_cursor.isNull(_cursorIndexOfInspectId)) {
              _tmpInspectId = null;
            } else {
              _tmpInspectId = _cursor.getString(_cursorIndexOfInspectId);
            }
            final String _tmpInspectType;
            if (_cursor.isNull(_cursorIndexOfInspectType)) {
              _tmpInspectType = null;
            } else {
              _tmpInspectType = _cursor.getString(_cursorIndexOfInspectType);
            }
            final String _tmpStartPosition;
            if (_cursor.isNull(_cursorIndexOfStartPosition)) {
              _tmpStartPosition = null;
            } else {
              _tmpStartPosition = _cursor.getString(_cursorIndexOfStartPosition);
            }
            final String _tmpEndPosition;
            if (_cursor.isNull(_cursorIndexOfEndPosition)) {
              _tmpEndPosition = null;
            } else {
              _tmpEndPosition = _cursor.getString(_cursorIndexOfEndPosition);
            }
            final String _tmpUserInfo;
            if (_cursor.isNull(_cursorIndexOfUserInfo)) {
              _tmpUserInfo = null;
            } else {
              _tmpUserInfo = _cursor.getString(_cursorIndexOfUserInfo);
            }
            final String _tmpRelation;
            if (_cursor.isNull(_cursorIndexOfRelation)) {
              _tmpRelation = null;
            } else {
              _tmpRelation = _cursor.getString(_cursorIndexOfRelation);
            }
            final String _tmpTaskName;
            if (_cursor.isNull(_cursorIndexOfTaskName)) {
              _tmpTaskName = null;
            } else {
              _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTaskPointList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTaskPointList);
            }
            final List<InspectTaskPointResponse> _tmpTaskPointList;
            // Converter output is passed on unchanged.
            _tmpTaskPointList = __inspectTaskPointConverter.jsonStringToPointList(_tmp);
            final String _tmpInspectDuration;
            if (_cursor.isNull(_cursorIndexOfInspectDuration)) {
              _tmpInspectDuration = null;
            } else {
              _tmpInspectDuration = _cursor.getString(_cursorIndexOfInspectDuration);
            }
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final float _tmpDistance;
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            final String _tmpKeyPoint;
            if (_cursor.isNull(_cursorIndexOfKeyPoint)) {
              _tmpKeyPoint = null;
            } else {
              _tmpKeyPoint = _cursor.getString(_cursorIndexOfKeyPoint);
            }
            final Long _tmpEndTime;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmpEndTime = null;
            } else {
              _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp_1 != 0;
            _result = new Inspect(_tmpId,_tmpOrgId,_tmpInspectId,_tmpInspectType,_tmpStartPosition,_tmpEndPosition,_tmpUserInfo,_tmpRelation,_tmpTaskName,_tmpTaskPointList,_tmpInspectDuration,_tmpStartTime,_tmpDistance,_tmpKeyPoint,_tmpEndTime,_tmpIsDelete);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released, on every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Every row of the table, for all orgs and users and regardless of endTime or the delete flag.
  // There is no ORDER BY, so the list order is whatever SQLite returns and callers should not rely
  // on it.
  @Override
  public Object getAllInspect(final Continuation<? super List<Inspect>> continuation) {
    // Each column is selected explicitly with an alias equal to its field name, so the name
    // lookups below find the same sixteen names as in the "select *" queries.
    final String _sql = "select `inspect`.`id` AS `id`, `inspect`.`orgId` AS `orgId`, `inspect`.`inspectId` AS `inspectId`, `inspect`.`inspectType` AS `inspectType`, `inspect`.`startPosition` AS `startPosition`, `inspect`.`endPosition` AS `endPosition`, `inspect`.`userInfo` AS `userInfo`, `inspect`.`relation` AS `relation`, `inspect`.`taskName` AS `taskName`, `inspect`.`taskPointList` AS `taskPointList`, `inspect`.`inspectDuration` AS `inspectDuration`, `inspect`.`startTime` AS `startTime`, `inspect`.`distance` AS `distance`, `inspect`.`keyPoint` AS `keyPoint`, `inspect`.`endTime` AS `endTime`, `inspect`.`isDelete` AS `isDelete` from inspect";
    // Zero arguments: nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Inspect>>() {
      @Override
      public List<Inspect> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
          final int _cursorIndexOfInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectId");
          final int _cursorIndexOfInspectType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectType");
          final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
          final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
          final int _cursorIndexOfUserInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfo");
          final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
          final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "taskName");
          final int _cursorIndexOfTaskPointList = CursorUtil.getColumnIndexOrThrow(_cursor, "taskPointList");
          final int _cursorIndexOfInspectDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectDuration");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfKeyPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "keyPoint");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
          // Can grow large, since no filter limits the rows; the whole table is mapped into memory
          // in one list.
          final List<Inspect> _result = new ArrayList<Inspect>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Inspect _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpOrgId;
            if (_cursor.isNull(_cursorIndexOfOrgId)) {
              _tmpOrgId = null;
            } else {
              _tmpOrgId = _cursor.getString(_cursorIndexOfOrgId);
            }
            final String _tmpInspectId;
            if (_cursor.isNull(_cursorIndexOfInspectId)) {
              _tmpInspectId = null;
            } else {
              _tmpInspectId = _cursor.getString(_cursorIndexOfInspectId);
            }
            final String _tmpInspectType;
            if (_cursor.isNull(_cursorIndexOfInspectType)) {
              _tmpInspectType = null;
            } else {
              _tmpInspectType = _cursor.getString(_cursorIndexOfInspectType);
            }
            final String _tmpStartPosition;
            if (_cursor.isNull(_cursorIndexOfStartPosition)) {
              _tmpStartPosition = null;
            } else {
              _tmpStartPosition = _cursor.getString(_cursorIndexOfStartPosition);
            }
            final String _tmpEndPosition;
            if (_cursor.isNull(_cursorIndexOfEndPosition)) {
              _tmpEndPosition = null;
            } else {
              _tmpEndPosition = _cursor.getString(_cursorIndexOfEndPosition);
            }
            final String _tmpUserInfo;
            if (_cursor.isNull(_cursorIndexOfUserInfo)) {
              _tmpUserInfo = null;
            } else {
              _tmpUserInfo = _cursor.getString(_cursorIndexOfUserInfo);
            }
            final String _tmpRelation;
            if (_cursor.isNull(_cursorIndexOfRelation)) {
              _tmpRelation = null;
            } else {
              _tmpRelation = _cursor.getString(_cursorIndexOfRelation);
            }
            final String _tmpTaskName;
            if (_cursor.isNull(_cursorIndexOfTaskName)) {
              _tmpTaskName = null;
            } else {
              _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTaskPointList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTaskPointList);
            }
            final List<InspectTaskPointResponse> _tmpTaskPointList;
            // Converter output is passed on unchanged, as in the other queries.
            _tmpTaskPointList = __inspectTaskPointConverter.jsonStringToPointList(_tmp);
            final String _tmpInspectDuration;
            if (_cursor.isNull(_cursorIndexOfInspectDuration)) {
              _tmpInspectDuration = null;
            } else {
              _tmpInspectDuration = _cursor.getString(_cursorIndexOfInspectDuration);
            }
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final float _tmpDistance;
            _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            final String _tmpKeyPoint;
            if (_cursor.isNull(_cursorIndexOfKeyPoint)) {
              _tmpKeyPoint = null;
            } else {
              _tmpKeyPoint = _cursor.getString(_cursorIndexOfKeyPoint);
            }
            final Long _tmpEndTime;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmpEndTime = null;
            } else {
              _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            }
            final boolean _tmpIsDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
            _tmpIsDelete = _tmp_1 != 0;
            _item = new Inspect(_tmpId,_tmpOrgId,_tmpInspectId,_tmpInspectType,_tmpStartPosition,_tmpEndPosition,_tmpUserInfo,_tmpRelation,_tmpTaskName,_tmpTaskPointList,_tmpInspectDuration,_tmpStartTime,_tmpDistance,_tmpKeyPoint,_tmpEndTime,_tmpIsDelete);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cleanup runs even if mapping throws partway through the table.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list: no converter instances have to be supplied when the database is built,
  // because this class creates its own InspectTaskPointConverter in its field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

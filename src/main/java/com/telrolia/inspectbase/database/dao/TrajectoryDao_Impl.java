/*
 * Implements TrajectoryDao on top of a RoomDatabase. Inserts and updates each run in their own
 * transaction through an adapter, and both adapters fill their column placeholders with
 * bindTrajectory. The three queries each acquire a pooled statement, bind their arguments and hand
 * it to queryTrajectories, which reads the rows into Trajectory objects and then closes the cursor
 * and releases the statement. Each call suspends through CoroutinesRoom.execute instead of
 * blocking the caller.
 */
package com.telrolia.inspectbase.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrolia.inspectbase.database.entity.Trajectory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the `trajectory` table (id, orgId, userInfo, localInspectId, path, isUploaded,
 * createTime), in the form of the other DAOs of InspectDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TrajectoryDao_Impl implements TrajectoryDao {
  private final RoomDatabase __db;

  // Builds and caches the insert statement and binds one Trajectory per call.
  private final EntityInsertionAdapter<Trajectory> __insertionAdapterOfTrajectory;

  // Binds all seven columns plus the key in the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<Trajectory> __updateAdapterOfTrajectory;

  public TrajectoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR ABORT makes a duplicate id fail the statement, and that failure reaches the caller as an
    // exception.
    this.__insertionAdapterOfTrajectory = new EntityInsertionAdapter<Trajectory>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match placeholders 1 to 7 in bindTrajectory.
        return "INSERT OR ABORT INTO `trajectory` (`id`,`orgId`,`userInfo`,`localInspectId`,`path`,`isUploaded`,`createTime`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Trajectory value) {
        bindTrajectory(stmt, value);
      }
    };
    // The row is found by id, and id is also rewritten with its own value, so the key never
    // changes.
    this.__updateAdapterOfTrajectory = new EntityDeletionOrUpdateAdapter<Trajectory>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `trajectory` SET `id` = ?,`orgId` = ?,`userInfo` = ?,`localInspectId` = ?,`path` = ?,`isUploaded` = ?,`createTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Trajectory value) {
        bindTrajectory(stmt, value);
        // Placeholder 8 is the WHERE id, bound to the same id as placeholder 1.
        bindString(stmt, 8, value.getId());
      }
    };
  }

  // Binds SQL NULL for a null value instead of passing null to bindString.
  private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /** Placeholders 1 to 7 in the column order of the insert and the update. */
  private static void bindTrajectory(SupportSQLiteStatement stmt, Trajectory value) {
    bindString(stmt, 1, value.getId());
    bindString(stmt, 2, value.getOrgId());
    bindString(stmt, 3, value.getUserInfo());
    bindString(stmt, 4, value.getLocalInspectId());
    bindString(stmt, 5, value.getPath());
    // Stored as 1 or 0. queryTrajectories reads it back with getInt != 0.
    stmt.bindLong(6, value.isUploaded() ? 1 : 0);
    stmt.bindLong(7, value.getCreateTime());
  }

  @Override
  public Object insertTrajectory(final Trajectory trajectory, final Continuation<? super Unit> continuation) {
    // The true flag runs the block as a write in a transaction, off the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // transaction back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTrajectory.insert(trajectory);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateTrajectory(final Trajectory trajectory, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of updated rows is discarded, so an id with no row changes nothing and
          // raises no error.
          __updateAdapterOfTrajectory.handle(trajectory);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getUnUploadedTrajectory(final String orgId, final String userInfo,
      final Continuation<? super List<Trajectory>> continuation) {
    // The argument count of 2 matches the two placeholders bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from trajectory where orgId=? and userInfo=? and isUploaded=0 order by createTime asc", 2);
    bindString(_statement, 1, orgId);
    bindString(_statement, 2, userInfo);
    return queryTrajectories(_statement, continuation);
  }

  @Override
  public Object getUnUploadedTrajectoryByLocalInspectId(final String localInspectId,
      final Continuation<? super List<Trajectory>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from trajectory where localInspectId=? and isUploaded=0 order by createTime asc", 1);
    bindString(_statement, 1, localInspectId);
    return queryTrajectories(_statement, continuation);
  }

  @Override
  public Object getTrajectoryByLocalInspectId(final String localInspectId,
      final Continuation<? super List<Trajectory>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from trajectory where localInspectId=? order by createTime asc", 1);
    bindString(_statement, 1, localInspectId);
    return queryTrajectories(_statement, continuation);
  }

  private Object queryTrajectories(final RoomSQLiteQuery _statement,
      final Continuation<? super List<Trajectory>> continuation) {
    // Cancelling the calling coroutine uses this signal to cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // False because reads need no transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Trajectory>>() {
      @Override
      public List<Trajectory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each index is looked up by name and throws if a column is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
          final int _cursorIndexOfUserInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfo");
          final int _cursorIndexOfLocalInspectId = CursorUtil.getColumnIndexOrThrow(_cursor, "localInspectId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          // The list is sized to the row count up front.
          final List<Trajectory> _result = new ArrayList<Trajectory>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Values are passed in the constructor's order. A NULL text column becomes null and
            // isUploaded becomes true for any non-zero value.
            _result.add(new Trajectory(
                _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId),
                _cursor.isNull(_cursorIndexOfOrgId) ? null : _cursor.getString(_cursorIndexOfOrgId),
                _cursor.isNull(_cursorIndexOfUserInfo) ? null : _cursor.getString(_cursorIndexOfUserInfo),
                _cursor.isNull(_cursorIndexOfLocalInspectId) ? null : _cursor.getString(_cursorIndexOfLocalInspectId),
                _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath),
                _cursor.getInt(_cursorIndexOfIsUploaded) != 0,
                _cursor.getLong(_cursorIndexOfCreateTime)));
          }
          // With no matching rows the result is an empty list, not null.
          return _result;
        } finally {
          // Runs on success and on failure. The statement goes back to the pool, so it must not be
          // used after this.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Empty because every trajectory column is a string, a boolean or a long and needs no type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

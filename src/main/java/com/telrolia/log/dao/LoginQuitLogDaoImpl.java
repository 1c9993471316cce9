/*
 * Implements LoginQuitLogDao on the `loginquitlog` table of a Room database. The constructor
 * builds adapters that each pair fixed SQL with a bind method copying an entity's fields into
 * numbered parameters in column order. Each public method wraps one adapter call in its own
 * transaction, marks it successful only after the call returns, and ends it in finally, so a
 * thrown error rolls the work back.
 */
package com.telrolia.log.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrolia.log.entity.LoginLog;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LoginQuitLogDaoImpl implements LoginQuitLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LoginLog> __insertionAdapterOfLoginLog;

  private final EntityDeletionOrUpdateAdapter<LoginLog> __deletionAdapterOfLoginLog;

  private final EntityDeletionOrUpdateAdapter<LoginLog> __updateAdapterOfLoginLog;

  public LoginQuitLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoginLog = new EntityInsertionAdapter<LoginLog>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so a new entity gets a key picked by the database
        // instead of a stored 0. OR ABORT makes a clash with an existing key throw, and the
        // transaction then rolls back.
        return "INSERT OR ABORT INTO `loginquitlog` (`id`,`appId`,`appName`,`sysId`,`sysName`,`userName`,`userId`,`realName`,`userAgent`,`createdTime`,`state`,`loginType`,`isUpload`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginLog value) {
        stmt.bindLong(1, value.id);
        // bindString does not accept null, so each nullable string is bound as NULL explicitly;
        // the pattern repeats through parameter 9.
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
        stmt.bindLong(10, value.createdTime);
        stmt.bindLong(11, value.state);
        stmt.bindLong(12, value.loginType);
        stmt.bindLong(13, value.isUpload);
      }
    };
    // Deletes match on id alone, so an entity must carry the key it was stored under; one still
    // holding 0 matches no row.
    this.__deletionAdapterOfLoginLog = new EntityDeletionOrUpdateAdapter<LoginLog>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `loginquitlog` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginLog value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfLoginLog = new EntityDeletionOrUpdateAdapter<LoginLog>(__db) {
      @Override
      public String createQuery() {
        // id is both set at parameter 1 and matched at parameter 14, both bound from value.id, so
        // the row keeps its key while every other column is overwritten.
        return "UPDATE OR ABORT `loginquitlog` SET `id` = ?,`appId` = ?,`appName` = ?,`sysId` = ?,`sysName` = ?,`userName` = ?,`userId` = ?,`realName` = ?,`userAgent` = ?,`createdTime` = ?,`state` = ?,`loginType` = ?,`isUpload` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginLog value) {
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
        stmt.bindLong(10, value.createdTime);
        stmt.bindLong(11, value.state);
        stmt.bindLong(12, value.loginType);
        stmt.bindLong(13, value.isUpload);
        stmt.bindLong(14, value.id);
      }
    };
  }

  // Empty because every mapped field is a string or primitive that binds directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll(List<LoginLog> loginLogList) {
    // Room guard that throws if a suspending (coroutine) transaction is active, since this method
    // opens its own blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per element inside one transaction, so all rows go or none do; an
      // empty list deletes nothing. The returned changed-row count is dropped.
      __deletionAdapterOfLoginLog.handleMultiple(loginLogList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(LoginLog loginLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the new row; for an entity with id 0 this is the key the database
      // chose, e.g. 5 when rows 1 to 4 already exist.
      long _result = __insertionAdapterOfLoginLog.insertAndReturnId(loginLog);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}

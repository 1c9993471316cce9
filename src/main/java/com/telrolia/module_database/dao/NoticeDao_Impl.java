/*
 * Stores notice rows in a Room database and reads them back, keyed by a sysId and userId pair. The
 * constructor builds an insertion adapter, a deletion adapter and shared update statements, all
 * tied to the one database handle, and later calls reuse them instead of compiling SQL again.
 * Writes bind their values, run inside a transaction that commits only if nothing throws, and hand
 * the reusable statement back in finally. Reads bind their arguments into a pooled query, copy
 * each column of each row into a new Notice, and close the cursor and release the query in
 * finally. The list queries split one user's rows by whether senderId equals that user and by the
 * needReceipt, isConfirm and isRead flags; the mark methods move those flags from 0 to 1. Lists
 * come back with the largest createdTime first.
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

import com.telrolia.module_database.db.entity.Notice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements NoticeDao directly against one RoomDatabase. Every method runs synchronously on the
 * calling thread, and the object keeps no state besides the database handle and the reusable
 * statements that the constructor creates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NoticeDao_Impl implements NoticeDao {
  // Every adapter and shared statement below is built on this same database. Each method opens its
  // transaction or query here, so all of this class's writes and reads go through one connection
  // manager.
  private final RoomDatabase __db;

  // Holds the INSERT for the notice table and reuses the compiled statement across calls. Both
  // insert and insertAll go through it, binding one Notice per execution through the bind method
  // below.
  private final EntityInsertionAdapter<Notice> __insertionAdapterOfNotice;

  // Removes rows by primary key only. Its bind reads nothing from the Notice passed in except id,
  // so the other fields of that object don't affect which row is deleted.
  private final EntityDeletionOrUpdateAdapter<Notice> __deletionAdapterOfNotice;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNotices;

  // Holds the hasConfirmCount update. updateConfirmCount acquires it, binds it, runs it and
  // releases it on each call, so the compiled SQL is shared while its bound values belong to one
  // call at a time.
  private final SharedSQLiteStatement __preparedStmtOfUpdateConfirmCount;

  // Holds the isConfirm update used by markConfirmed. It follows the same acquire and release
  // cycle as the other shared statements.
  private final SharedSQLiteStatement __preparedStmtOfMarkConfirmed;

  // Holds the isRead update used by markRead. It touches only the isRead column, so confirmation
  // state is kept separately from read state.
  private final SharedSQLiteStatement __preparedStmtOfMarkRead;

  // Only builds the statement holders and runs no SQL. Each holder compiles its query the first
  // time it is acquired, so creating this object does not touch the database file.
  public NoticeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotice = new EntityInsertionAdapter<Notice>(__db) {
      @Override
      public String createQuery() {
        // The 21 columns are listed in the same order as the bind positions below. nullif(?, 0)
        // sends an id of 0 as NULL, so the database chooses the key for that new row, while any
        // nonzero id is stored as given. OR ABORT makes a constraint clash, such as an id that is
        // already present, throw and back out this statement.
        return "INSERT OR ABORT INTO `notice` (`id`,`noticeId`,`userId`,`sysId`,`depId`,`senderId`,`senderName`,`senderSex`,`senderDepPath`,`noticeType`,`title`,`content`,`receiptTotal`,`hasConfirmCount`,`needReceipt`,`isConfirm`,`needSms`,`createdTime`,`tags`,`attas`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notice value) {
        // Position 1 feeds the nullif in the SQL. A new Notice with id 0 therefore gets a key
        // chosen by the database, while one with id 42 is stored under 42, or aborts if a row with
        // id 42 already exists.
        stmt.bindLong(1, value.id);
        // Each nullable String field is written as SQL NULL through bindNull rather than passed to
        // bindString. The same null check repeats for positions 2 through 12 and for 19 and 20.
        if (value.noticeId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.noticeId);
        }
        if (value.userId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userId);
        }
        if (value.sysId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sysId);
        }
        if (value.depId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.depId);
        }
        if (value.senderId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.senderId);
        }
        if (value.senderName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.senderName);
        }
        if (value.senderSex == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.senderSex);
        }
        if (value.senderDepPath == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.senderDepPath);
        }
        if (value.noticeType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.noticeType);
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
        // receiptTotal and hasConfirmCount go in unchanged. hasConfirmCount can later be
        // overwritten on its own by updateConfirmCount.
        stmt.bindLong(13, value.receiptTotal);
        stmt.bindLong(14, value.hasConfirmCount);
        final int _tmp;
        // Booleans are stored as 1 or 0. The readers below turn any nonzero value back into true,
        // so true goes in as 1 and comes back true, and false goes in as 0 and comes back false.
        _tmp = value.needReceipt ? 1 : 0;
        stmt.bindLong(15, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isConfirm ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.needSms ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        // createdTime is stored exactly as given. Every list query in this class sorts on this
        // column, largest value first, so it decides the order that callers see.
        stmt.bindLong(18, value.createdTime);
        if (value.tags == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.tags);
        }
        if (value.attas == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.attas);
        }
        final int _tmp_3;
        _tmp_3 = value.isRead ? 1 : 0;
        // Position 21 is the last placeholder. A new column means extending both the column list
        // in the INSERT and this numbering, keeping the two in the same order.
        stmt.bindLong(21, _tmp_3);
      }
    };
    this.__deletionAdapterOfNotice = new EntityDeletionOrUpdateAdapter<Notice>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so the Notice passed to delete must carry the stored key. Objects
        // returned by the find methods have it, because they read id from the row.
        return "DELETE FROM `notice` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notice value) {
        // Only the key is bound here. Changing other fields on the Notice before deleting has no
        // effect on which row goes.
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteNotices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from notice where sysId = ? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateConfirmCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder order is the new count first and then sysId, userId and noticeId,
        // because SET comes before WHERE. updateConfirmCount binds its arguments in exactly that
        // order.
        final String _query = "update notice set hasConfirmCount = ? where sysId = ? and userId = ? and noticeId = ?";
        return _query;
      }
    };
    // Sets isConfirm to 1 for one notice. This is the statement behind markConfirmed, which
    // therefore confirms the row rather than removing it.
    this.__preparedStmtOfMarkConfirmed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only isConfirm changes. hasConfirmCount and isRead keep their stored values, so
        // confirming a notice does not also mark it read.
        final String _query = "update notice set isConfirm = 1 where sysId = ? and userId = ? and noticeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets only isRead. A notice with needReceipt 1 and isConfirm 0 therefore stays in
        // findUnconfirmed and findPending after markRead, because both lists test isConfirm for
        // such rows.
        final String _query = "update notice set isRead = 1 where sysId = ? and userId = ? and noticeId = ?";
        return _query;
      }
    };
  }

  // Returns an empty list because every column maps straight to a String, long, int or boolean,
  // with no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(Notice notice) {
    // Room's guard against running this blocking call inside a coroutine-bound transaction. It is
    // checked before this method opens its own transaction.
    __db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful is reached. If the adapter throws, for
    // example on an OR ABORT conflict, endTransaction in finally rolls the transaction back and
    // the exception goes on to the caller.
    __db.beginTransaction();
    try {
      // The key the database assigns is not written back into notice.id. A Notice inserted with id
      // 0 still holds 0 afterwards, so passing that same object to delete won't match the new row;
      // read it back through findByKeys first.
      __insertionAdapterOfNotice.insert(notice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Notice> notices) {
    // Same guard as insert, checked before the batch transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction. A conflict on any element rolls back the
      // ones already inserted as well: with three notices where the second reuses an existing id,
      // none of the three remain. An empty list commits an empty transaction.
      __insertionAdapterOfNotice.insert(notices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose id equals notice.id, inside its own transaction. If no row has that id,
  // nothing changes.
  @Override
  public void delete(Notice notice) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds notice.id and runs the DELETE. The count of removed rows is not returned from
      // this method, so callers can't tell whether anything was deleted.
      __deletionAdapterOfNotice.handle(notice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateConfirmCount(String sysId, String userId, String noticeId, int hasConfirmCount) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens, and it is released in
    // finally after the transaction ends. The shared compiled statement therefore goes back even
    // when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConfirmCount.acquire();
    int _argIndex = 1;
    // hasConfirmCount takes position 1 because SET comes before WHERE. The value replaces the
    // stored count rather than adding to it: a stored 3 updated with 5 becomes 5, not 8.
    _stmt.bindLong(_argIndex, hasConfirmCount);
    _argIndex = 2;
    // A null key is bound as NULL. In SQL, NULL = NULL is not true, so a call with any null key
    // matches and updates no rows.
    if (sysId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sysId);
    }
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 4;
    if (noticeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, noticeId);
    }
    __db.beginTransaction();
    try {
      // Updates every row that matches all three keys. With no match nothing changes and nothing
      // is thrown, because the affected-row count returned here is not passed on.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateConfirmCount.release(_stmt);
    }
  }

  // Sets isConfirm to 1 for the matching notice. The row still appears in
  // findAll. It leaves the lists and branches that require isConfirm = 0.
  @Override
  public void markConfirmed(String sysId, String userId, String noticeId) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, run and release cycle as updateConfirmCount, but with three
    // placeholders, all in the WHERE clause.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkConfirmed.acquire();
    int _argIndex = 1;
    // As in updateConfirmCount, a null sysId, userId or noticeId makes the WHERE clause match
    // nothing, so no row is confirmed.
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
    _argIndex = 3;
    if (noticeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, noticeId);
    }
    __db.beginTransaction();
    try {
      // Calling this again on an already confirmed row writes the same 1, so the row's contents
      // stay as they were.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkConfirmed.release(_stmt);
    }
  }

  @Override
  public void markRead(String sysId, String userId, String noticeId) {
    __db.assertNotSuspendingTransaction();
    // Same sequence as markConfirmed. Only the column that gets set differs, so the same binding
    // and null rules apply.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkRead.acquire();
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
    _argIndex = 3;
    if (noticeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, noticeId);
    }
    __db.beginTransaction();
    try {
      // Afterwards a matching notice with needReceipt 0 drops out of findUnread and findPending.
      // findAll and findReceived still return it, now with isRead true.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkRead.release(_stmt);
    }
  }

  @Override
  public List<Notice> findUnconfirmed(String sysId, String userId) {
    // Keeps rows that need a receipt and are not yet confirmed, leaving out those the user sent.
    // Because senderId != ? is not true when senderId is NULL, rows with a NULL sender are left
    // out too.
    final String _sql = "select * from notice where sysId = ? and userId = ? and senderId != ? and (needReceipt = 1 and isConfirm = 0) order by createdTime desc";
    // The count 3 must equal the number of placeholders in the SQL. The query object comes from
    // Room's pool and goes back through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
    // the user id also fills the senderId placeholder
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread. false means Room does not copy the cursor, and null means there
    // is no cancellation signal. The cursor must be closed, which finally does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the column order that
      // select * produces does not matter. A column missing from the table throws here, before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNoticeId = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSysId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysId");
      final int _cursorIndexOfDepId = CursorUtil.getColumnIndexOrThrow(_cursor, "depId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfSenderSex = CursorUtil.getColumnIndexOrThrow(_cursor, "senderSex");
      final int _cursorIndexOfSenderDepPath = CursorUtil.getColumnIndexOrThrow(_cursor, "senderDepPath");
      final int _cursorIndexOfNoticeType = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfReceiptTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTotal");
      final int _cursorIndexOfHasConfirmCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hasConfirmCount");
      final int _cursorIndexOfNeedReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "needReceipt");
      final int _cursorIndexOfIsConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirm");
      final int _cursorIndexOfNeedSms = CursorUtil.getColumnIndexOrThrow(_cursor, "needSms");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfAttas = CursorUtil.getColumnIndexOrThrow(_cursor, "attas");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // Sized to the row count so the list does not grow while it fills. Zero matching rows give
      // an empty list, never null.
      final List<Notice> _result = new ArrayList<Notice>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Notice _item;
        _item = new Notice();
        // id is read without an isNull check because, as the primary key used by delete, it always
        // holds a value.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // Each text column is checked with isNull before reading, so a SQL NULL becomes a Java
        // null instead of a string.
        if (_cursor.isNull(_cursorIndexOfNoticeId)) {
          _item.noticeId = null;
        } else {
          _item.noticeId = _cursor.getString(_cursorIndexOfNoticeId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfSysId)) {
          _item.sysId = null;
        } else {
          _item.sysId = _cursor.getString(_cursorIndexOfSysId);
        }
        if (_cursor.isNull(_cursorIndexOfDepId)) {
          _item.depId = null;
        } else {
          _item.depId = _cursor.getString(_cursorIndexOfDepId);
        }
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _item.senderId = null;
        } else {
          _item.senderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _item.senderName = null;
        } else {
          _item.senderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        if (_cursor.isNull(_cursorIndexOfSenderSex)) {
          _item.senderSex = null;
        } else {
          _item.senderSex = _cursor.getString(_cursorIndexOfSenderSex);
        }
        if (_cursor.isNull(_cursorIndexOfSenderDepPath)) {
          _item.senderDepPath = null;
        } else {
          _item.senderDepPath = _cursor.getString(_cursorIndexOfSenderDepPath);
        }
        if (_cursor.isNull(_cursorIndexOfNoticeType)) {
          _item.noticeType = null;
        } else {
          _item.noticeType = _cursor.getString(_cursorIndexOfNoticeType);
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
        _item.receiptTotal = _cursor.getInt(_cursorIndexOfReceiptTotal);
        _item.hasConfirmCount = _cursor.getInt(_cursorIndexOfHasConfirmCount);
        final boolean _tmpNeedReceipt;
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false. This mirrors
        // the 1 or 0 written by the insertion adapter.
        _tmpNeedReceipt = _cursor.getInt(_cursorIndexOfNeedReceipt) != 0;
        _item.needReceipt = _tmpNeedReceipt;
        final boolean _tmpIsConfirm;
        _tmpIsConfirm = _cursor.getInt(_cursorIndexOfIsConfirm) != 0;
        _item.isConfirm = _tmpIsConfirm;
        final boolean _tmpNeedSms;
        _tmpNeedSms = _cursor.getInt(_cursorIndexOfNeedSms) != 0;
        _item.needSms = _tmpNeedSms;
        // Read as a long, the same width it was bound with on insert, so large time values are not
        // cut short.
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.tags = null;
        } else {
          _item.tags = _cursor.getString(_cursorIndexOfTags);
        }
        if (_cursor.isNull(_cursorIndexOfAttas)) {
          _item.attas = null;
        } else {
          _item.attas = _cursor.getString(_cursorIndexOfAttas);
        }
        final boolean _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead) != 0;
        _item.isRead = _tmpIsRead;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether mapping finishes or throws, so neither the cursor nor the pooled query stays
      // open after the method returns.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Notice> findAll(String sysId, String userId) {
    // Has no senderId filter, so rows the user sent and rows the user received both come back,
    // whatever their flags. This is the widest list for a sysId and userId pair.
    final String _sql = "select * from notice where sysId =? and userId = ?  order by createdTime desc";
    // Two placeholders here, unlike the three of the queries that also filter on the sender.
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
    // Same cursor handling as findUnconfirmed: no copy, no cancellation signal, closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNoticeId = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSysId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysId");
      final int _cursorIndexOfDepId = CursorUtil.getColumnIndexOrThrow(_cursor, "depId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfSenderSex = CursorUtil.getColumnIndexOrThrow(_cursor, "senderSex");
      final int _cursorIndexOfSenderDepPath = CursorUtil.getColumnIndexOrThrow(_cursor, "senderDepPath");
      final int _cursorIndexOfNoticeType = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfReceiptTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTotal");
      final int _cursorIndexOfHasConfirmCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hasConfirmCount");
      final int _cursorIndexOfNeedReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "needReceipt");
      final int _cursorIndexOfIsConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirm");
      final int _cursorIndexOfNeedSms = CursorUtil.getColumnIndexOrThrow(_cursor, "needSms");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfAttas = CursorUtil.getColumnIndexOrThrow(_cursor, "attas");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final List<Notice> _result = new ArrayList<Notice>(_cursor.getCount());
      // Each row becomes a new Notice, mapped column by column exactly as in findUnconfirmed, so
      // all list methods return objects of the same shape.
      while (_cursor.moveToNext()) {
        final Notice _item;
        _item = new Notice();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfNoticeId)) {
          _item.noticeId = null;
        } else {
          _item.noticeId = _cursor.getString(_cursorIndexOfNoticeId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfSysId)) {
          _item.sysId = null;
        } else {
          _item.sysId = _cursor.getString(_cursorIndexOfSysId);
        }
        if (_cursor.isNull(_cursorIndexOfDepId)) {
          _item.depId = null;
        } else {
          _item.depId = _cursor.getString(_cursorIndexOfDepId);
        }
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _item.senderId = null;
        } else {
          _item.senderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _item.senderName = null;
        } else {
          _item.senderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        if (_cursor.isNull(_cursorIndexOfSenderSex)) {
          _item.senderSex = null;
        } else {
          _item.senderSex = _cursor.getString(_cursorIndexOfSenderSex);
        }
        if (_cursor.isNull(_cursorIndexOfSenderDepPath)) {
          _item.senderDepPath = null;
        } else {
          _item.senderDepPath = _cursor.getString(_cursorIndexOfSenderDepPath);
        }
        if (_cursor.isNull(_cursorIndexOfNoticeType)) {
          _item.noticeType = null;
        } else {
          _item.noticeType = _cursor.getString(_cursorIndexOfNoticeType);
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
        _item.receiptTotal = _cursor.getInt(_cursorIndexOfReceiptTotal);
        _item.hasConfirmCount = _cursor.getInt(_cursorIndexOfHasConfirmCount);
        final boolean _tmpNeedReceipt;
        _tmpNeedReceipt = _cursor.getInt(_cursorIndexOfNeedReceipt) != 0;
        _item.needReceipt = _tmpNeedReceipt;
        final boolean _tmpIsConfirm;
        _tmpIsConfirm = _cursor.getInt(_cursorIndexOfIsConfirm) != 0;
        _item.isConfirm = _tmpIsConfirm;
        final boolean _tmpNeedSms;
        _tmpNeedSms = _cursor.getInt(_cursorIndexOfNeedSms) != 0;
        _item.needSms = _tmpNeedSms;
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.tags = null;
        } else {
          _item.tags = _cursor.getString(_cursorIndexOfTags);
        }
        if (_cursor.isNull(_cursorIndexOfAttas)) {
          _item.attas = null;
        } else {
          _item.attas = _cursor.getString(_cursorIndexOfAttas);
        }
        final boolean _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead) != 0;
        _item.isRead = _tmpIsRead;
        _result.add(_item);
      }
      // Empty, not null, when the pair has no rows or when either key is null, since a bound NULL
      // matches nothing.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists notices from others that still need action. Either a receipt is required and not
  // confirmed, or no receipt is required and the notice is unread. It returns the same rows as
  // findUnconfirmed and findUnread together. For example, needReceipt 1, isConfirm 0, isRead
  // 1 is listed, while needReceipt 0, isRead 1 is not.
  @Override
  public List<Notice> findPending(String sysId, String userId) {
    // The parentheses around the two OR branches keep the OR inside the sysId, userId and senderId
    // filters. AND binds tighter than OR, so without them any row with needReceipt 0 and isRead 0
    // would match, whatever its user or sender.
    final String _sql = "select * from notice where sysId = ? and userId = ? and senderId != ? and ((needReceipt = 1 and isConfirm = 0) or (needReceipt = 0 and isRead = 0)) order by createdTime desc";
    // Three placeholders: sysId, then userId twice, once for the owner and once for the sender
    // exclusion.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
    // the user id also fills the senderId placeholder
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNoticeId = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSysId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysId");
      final int _cursorIndexOfDepId = CursorUtil.getColumnIndexOrThrow(_cursor, "depId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfSenderSex = CursorUtil.getColumnIndexOrThrow(_cursor, "senderSex");
      final int _cursorIndexOfSenderDepPath = CursorUtil.getColumnIndexOrThrow(_cursor, "senderDepPath");
      final int _cursorIndexOfNoticeType = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfReceiptTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTotal");
      final int _cursorIndexOfHasConfirmCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hasConfirmCount");
      final int _cursorIndexOfNeedReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "needReceipt");
      final int _cursorIndexOfIsConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirm");
      final int _cursorIndexOfNeedSms = CursorUtil.getColumnIndexOrThrow(_cursor, "needSms");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfAttas = CursorUtil.getColumnIndexOrThrow(_cursor, "attas");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // The list mixes both kinds of pending notice, ordered only by createdTime. Callers can tell
      // them apart by the needReceipt field on each item.
      final List<Notice> _result = new ArrayList<Notice>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Notice _item;
        _item = new Notice();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfNoticeId)) {
          _item.noticeId = null;
        } else {
          _item.noticeId = _cursor.getString(_cursorIndexOfNoticeId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfSysId)) {
          _item.sysId = null;
        } else {
          _item.sysId = _cursor.getString(_cursorIndexOfSysId);
        }
        if (_cursor.isNull(_cursorIndexOfDepId)) {
          _item.depId = null;
        } else {
          _item.depId = _cursor.getString(_cursorIndexOfDepId);
        }
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _item.senderId = null;
        } else {
          _item.senderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _item.senderName = null;
        } else {
          _item.senderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        if (_cursor.isNull(_cursorIndexOfSenderSex)) {
          _item.senderSex = null;
        } else {
          _item.senderSex = _cursor.getString(_cursorIndexOfSenderSex);
        }
        if (_cursor.isNull(_cursorIndexOfSenderDepPath)) {
          _item.senderDepPath = null;
        } else {
          _item.senderDepPath = _cursor.getString(_cursorIndexOfSenderDepPath);
        }
        if (_cursor.isNull(_cursorIndexOfNoticeType)) {
          _item.noticeType = null;
        } else {
          _item.noticeType = _cursor.getString(_cursorIndexOfNoticeType);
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
        _item.receiptTotal = _cursor.getInt(_cursorIndexOfReceiptTotal);
        _item.hasConfirmCount = _cursor.getInt(_cursorIndexOfHasConfirmCount);
        final boolean _tmpNeedReceipt;
        _tmpNeedReceipt = _cursor.getInt(_cursorIndexOfNeedReceipt) != 0;
        _item.needReceipt = _tmpNeedReceipt;
        final boolean _tmpIsConfirm;
        _tmpIsConfirm = _cursor.getInt(_cursorIndexOfIsConfirm) != 0;
        _item.isConfirm = _tmpIsConfirm;
        final boolean _tmpNeedSms;
        _tmpNeedSms = _cursor.getInt(_cursorIndexOfNeedSms) != 0;
        _item.needSms = _tmpNeedSms;
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.tags = null;
        } else {
          _item.tags = _cursor.getString(_cursorIndexOfTags);
        }
        if (_cursor.isNull(_cursorIndexOfAttas)) {
          _item.attas = null;
        } else {
          _item.attas = _cursor.getString(_cursorIndexOfAttas);
        }
        final boolean _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead) != 0;
        _item.isRead = _tmpIsRead;
        _result.add(_item);
      }
      // Empty, not null, when nothing is pending. Marking every listed notice confirmed or read,
      // as its needReceipt requires, leads to this result.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Notice> findUnread(String sysId, String userId) {
    // Once markRead sets isRead to 1 for a notice, it leaves this list.
    final String _sql = "select * from notice where sysId = ? and userId = ? and senderId != ? and (needReceipt = 0 and isRead = 0) order by createdTime desc";
    // needReceipt = 0 keeps notices that need a receipt out of this list even while they are
    // unread. Those are returned by findUnconfirmed instead.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
    // the user id also fills the senderId placeholder
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Same query path as the other list methods, so it has the same threading and cursor rules.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNoticeId = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSysId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysId");
      final int _cursorIndexOfDepId = CursorUtil.getColumnIndexOrThrow(_cursor, "depId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfSenderSex = CursorUtil.getColumnIndexOrThrow(_cursor, "senderSex");
      final int _cursorIndexOfSenderDepPath = CursorUtil.getColumnIndexOrThrow(_cursor, "senderDepPath");
      final int _cursorIndexOfNoticeType = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfReceiptTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTotal");
      final int _cursorIndexOfHasConfirmCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hasConfirmCount");
      final int _cursorIndexOfNeedReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "needReceipt");
      final int _cursorIndexOfIsConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirm");
      final int _cursorIndexOfNeedSms = CursorUtil.getColumnIndexOrThrow(_cursor, "needSms");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfAttas = CursorUtil.getColumnIndexOrThrow(_cursor, "attas");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final List<Notice> _result = new ArrayList<Notice>(_cursor.getCount());
      // A notice the user sent, with senderId equal to userId, never appears here even if its
      // isRead is 0, because the sender filter removes it first.
      while (_cursor.moveToNext()) {
        final Notice _item;
        _item = new Notice();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfNoticeId)) {
          _item.noticeId = null;
        } else {
          _item.noticeId = _cursor.getString(_cursorIndexOfNoticeId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfSysId)) {
          _item.sysId = null;
        } else {
          _item.sysId = _cursor.getString(_cursorIndexOfSysId);
        }
        if (_cursor.isNull(_cursorIndexOfDepId)) {
          _item.depId = null;
        } else {
          _item.depId = _cursor.getString(_cursorIndexOfDepId);
        }
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _item.senderId = null;
        } else {
          _item.senderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _item.senderName = null;
        } else {
          _item.senderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        if (_cursor.isNull(_cursorIndexOfSenderSex)) {
          _item.senderSex = null;
        } else {
          _item.senderSex = _cursor.getString(_cursorIndexOfSenderSex);
        }
        if (_cursor.isNull(_cursorIndexOfSenderDepPath)) {
          _item.senderDepPath = null;
        } else {
          _item.senderDepPath = _cursor.getString(_cursorIndexOfSenderDepPath);
        }
        if (_cursor.isNull(_cursorIndexOfNoticeType)) {
          _item.noticeType = null;
        } else {
          _item.noticeType = _cursor.getString(_cursorIndexOfNoticeType);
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
        _item.receiptTotal = _cursor.getInt(_cursorIndexOfReceiptTotal);
        _item.hasConfirmCount = _cursor.getInt(_cursorIndexOfHasConfirmCount);
        final boolean _tmpNeedReceipt;
        _tmpNeedReceipt = _cursor.getInt(_cursorIndexOfNeedReceipt) != 0;
        _item.needReceipt = _tmpNeedReceipt;
        final boolean _tmpIsConfirm;
        _tmpIsConfirm = _cursor.getInt(_cursorIndexOfIsConfirm) != 0;
        _item.isConfirm = _tmpIsConfirm;
        final boolean _tmpNeedSms;
        _tmpNeedSms = _cursor.getInt(_cursorIndexOfNeedSms) != 0;
        _item.needSms = _tmpNeedSms;
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.tags = null;
        } else {
          _item.tags = _cursor.getString(_cursorIndexOfTags);
        }
        if (_cursor.isNull(_cursorIndexOfAttas)) {
          _item.attas = null;
        } else {
          _item.attas = _cursor.getString(_cursorIndexOfAttas);
        }
        final boolean _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead) != 0;
        _item.isRead = _tmpIsRead;
        _result.add(_item);
      }
      // Empty, not null, when every received notice without a receipt requirement has been marked
      // read.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Notice> findReceived(String sysId, String userId) {
    // Keeps every flag state, read or unread, confirmed or not. Only rows sent by the user and
    // rows with a NULL senderId are left out.
    final String _sql = "select * from notice where sysId = ? and userId = ? and senderId != ? order by createdTime desc";
    // Three placeholders, bound in the order sysId, userId, userId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
    // the user id also fills the senderId placeholder
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Same query path and cursor lifetime as findAll.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNoticeId = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSysId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysId");
      final int _cursorIndexOfDepId = CursorUtil.getColumnIndexOrThrow(_cursor, "depId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfSenderSex = CursorUtil.getColumnIndexOrThrow(_cursor, "senderSex");
      final int _cursorIndexOfSenderDepPath = CursorUtil.getColumnIndexOrThrow(_cursor, "senderDepPath");
      final int _cursorIndexOfNoticeType = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfReceiptTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTotal");
      final int _cursorIndexOfHasConfirmCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hasConfirmCount");
      final int _cursorIndexOfNeedReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "needReceipt");
      final int _cursorIndexOfIsConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirm");
      final int _cursorIndexOfNeedSms = CursorUtil.getColumnIndexOrThrow(_cursor, "needSms");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfAttas = CursorUtil.getColumnIndexOrThrow(_cursor, "attas");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final List<Notice> _result = new ArrayList<Notice>(_cursor.getCount());
      // Mapping per row matches the other list methods, so items from findReceived and findAll can
      // be handled by the same code.
      while (_cursor.moveToNext()) {
        final Notice _item;
        _item = new Notice();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfNoticeId)) {
          _item.noticeId = null;
        } else {
          _item.noticeId = _cursor.getString(_cursorIndexOfNoticeId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfSysId)) {
          _item.sysId = null;
        } else {
          _item.sysId = _cursor.getString(_cursorIndexOfSysId);
        }
        if (_cursor.isNull(_cursorIndexOfDepId)) {
          _item.depId = null;
        } else {
          _item.depId = _cursor.getString(_cursorIndexOfDepId);
        }
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _item.senderId = null;
        } else {
          _item.senderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _item.senderName = null;
        } else {
          _item.senderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        if (_cursor.isNull(_cursorIndexOfSenderSex)) {
          _item.senderSex = null;
        } else {
          _item.senderSex = _cursor.getString(_cursorIndexOfSenderSex);
        }
        if (_cursor.isNull(_cursorIndexOfSenderDepPath)) {
          _item.senderDepPath = null;
        } else {
          _item.senderDepPath = _cursor.getString(_cursorIndexOfSenderDepPath);
        }
        if (_cursor.isNull(_cursorIndexOfNoticeType)) {
          _item.noticeType = null;
        } else {
          _item.noticeType = _cursor.getString(_cursorIndexOfNoticeType);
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
        _item.receiptTotal = _cursor.getInt(_cursorIndexOfReceiptTotal);
        _item.hasConfirmCount = _cursor.getInt(_cursorIndexOfHasConfirmCount);
        final boolean _tmpNeedReceipt;
        _tmpNeedReceipt = _cursor.getInt(_cursorIndexOfNeedReceipt) != 0;
        _item.needReceipt = _tmpNeedReceipt;
        final boolean _tmpIsConfirm;
        _tmpIsConfirm = _cursor.getInt(_cursorIndexOfIsConfirm) != 0;
        _item.isConfirm = _tmpIsConfirm;
        final boolean _tmpNeedSms;
        _tmpNeedSms = _cursor.getInt(_cursorIndexOfNeedSms) != 0;
        _item.needSms = _tmpNeedSms;
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.tags = null;
        } else {
          _item.tags = _cursor.getString(_cursorIndexOfTags);
        }
        if (_cursor.isNull(_cursorIndexOfAttas)) {
          _item.attas = null;
        } else {
          _item.attas = _cursor.getString(_cursorIndexOfAttas);
        }
        final boolean _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead) != 0;
        _item.isRead = _tmpIsRead;
        _result.add(_item);
      }
      // Rows are returned newest first by createdTime. Ties between equal createdTime values come
      // back in no set order.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns only notices whose senderId equals the user id, the reverse of findReceived.
  // Together the two cover every row of the pair except those whose senderId is NULL.
  @Override
  public List<Notice> findSent(String sysId, String userId) {
    // userId fills two roles here, owner of the row and sender. A row with userId U and senderId U
    // is returned for user U, and a row from another sender is not.
    final String _sql = "select * from notice where sysId = ? and userId = ? and senderId = ? order by createdTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
    // the user id also fills the senderId placeholder
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Same query path and cursor lifetime as the other list methods.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNoticeId = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSysId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysId");
      final int _cursorIndexOfDepId = CursorUtil.getColumnIndexOrThrow(_cursor, "depId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfSenderSex = CursorUtil.getColumnIndexOrThrow(_cursor, "senderSex");
      final int _cursorIndexOfSenderDepPath = CursorUtil.getColumnIndexOrThrow(_cursor, "senderDepPath");
      final int _cursorIndexOfNoticeType = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfReceiptTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTotal");
      final int _cursorIndexOfHasConfirmCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hasConfirmCount");
      final int _cursorIndexOfNeedReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "needReceipt");
      final int _cursorIndexOfIsConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirm");
      final int _cursorIndexOfNeedSms = CursorUtil.getColumnIndexOrThrow(_cursor, "needSms");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfAttas = CursorUtil.getColumnIndexOrThrow(_cursor, "attas");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final List<Notice> _result = new ArrayList<Notice>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Notice _item;
        _item = new Notice();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfNoticeId)) {
          _item.noticeId = null;
        } else {
          _item.noticeId = _cursor.getString(_cursorIndexOfNoticeId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfSysId)) {
          _item.sysId = null;
        } else {
          _item.sysId = _cursor.getString(_cursorIndexOfSysId);
        }
        if (_cursor.isNull(_cursorIndexOfDepId)) {
          _item.depId = null;
        } else {
          _item.depId = _cursor.getString(_cursorIndexOfDepId);
        }
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _item.senderId = null;
        } else {
          _item.senderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _item.senderName = null;
        } else {
          _item.senderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        if (_cursor.isNull(_cursorIndexOfSenderSex)) {
          _item.senderSex = null;
        } else {
          _item.senderSex = _cursor.getString(_cursorIndexOfSenderSex);
        }
        if (_cursor.isNull(_cursorIndexOfSenderDepPath)) {
          _item.senderDepPath = null;
        } else {
          _item.senderDepPath = _cursor.getString(_cursorIndexOfSenderDepPath);
        }
        if (_cursor.isNull(_cursorIndexOfNoticeType)) {
          _item.noticeType = null;
        } else {
          _item.noticeType = _cursor.getString(_cursorIndexOfNoticeType);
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
        _item.receiptTotal = _cursor.getInt(_cursorIndexOfReceiptTotal);
        _item.hasConfirmCount = _cursor.getInt(_cursorIndexOfHasConfirmCount);
        final boolean _tmpNeedReceipt;
        _tmpNeedReceipt = _cursor.getInt(_cursorIndexOfNeedReceipt) != 0;
        _item.needReceipt = _tmpNeedReceipt;
        final boolean _tmpIsConfirm;
        _tmpIsConfirm = _cursor.getInt(_cursorIndexOfIsConfirm) != 0;
        _item.isConfirm = _tmpIsConfirm;
        final boolean _tmpNeedSms;
        _tmpNeedSms = _cursor.getInt(_cursorIndexOfNeedSms) != 0;
        _item.needSms = _tmpNeedSms;
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.tags = null;
        } else {
          _item.tags = _cursor.getString(_cursorIndexOfTags);
        }
        if (_cursor.isNull(_cursorIndexOfAttas)) {
          _item.attas = null;
        } else {
          _item.attas = _cursor.getString(_cursorIndexOfAttas);
        }
        final boolean _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead) != 0;
        _item.isRead = _tmpIsRead;
        _result.add(_item);
      }
      // Empty, not null, when the user has sent nothing under this sysId.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Notice findByKeys(String sysId, String userId, String noticeId) {
    // No ORDER BY and no LIMIT. If several rows share the three keys, the one returned is
    // whichever the cursor yields first, and the rest are ignored.
    final String _sql = "select * from notice where sysId =? and userId = ? and  noticeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
    _argIndex = 3;
    if (noticeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noticeId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor may hold any number of rows; only the first is read below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNoticeId = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSysId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysId");
      final int _cursorIndexOfDepId = CursorUtil.getColumnIndexOrThrow(_cursor, "depId");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
      final int _cursorIndexOfSenderSex = CursorUtil.getColumnIndexOrThrow(_cursor, "senderSex");
      final int _cursorIndexOfSenderDepPath = CursorUtil.getColumnIndexOrThrow(_cursor, "senderDepPath");
      final int _cursorIndexOfNoticeType = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfReceiptTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptTotal");
      final int _cursorIndexOfHasConfirmCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hasConfirmCount");
      final int _cursorIndexOfNeedReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "needReceipt");
      final int _cursorIndexOfIsConfirm = CursorUtil.getColumnIndexOrThrow(_cursor, "isConfirm");
      final int _cursorIndexOfNeedSms = CursorUtil.getColumnIndexOrThrow(_cursor, "needSms");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfAttas = CursorUtil.getColumnIndexOrThrow(_cursor, "attas");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final Notice _result;
      // moveToFirst returns false on an empty cursor, which is how the method comes to return
      // null. Callers have to check for null before using the result.
      if (_cursor.moveToFirst()) {
        _result = new Notice();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfNoticeId)) {
          _result.noticeId = null;
        } else {
          _result.noticeId = _cursor.getString(_cursorIndexOfNoticeId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfSysId)) {
          _result.sysId = null;
        } else {
          _result.sysId = _cursor.getString(_cursorIndexOfSysId);
        }
        if (_cursor.isNull(_cursorIndexOfDepId)) {
          _result.depId = null;
        } else {
          _result.depId = _cursor.getString(_cursorIndexOfDepId);
        }
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _result.senderId = null;
        } else {
          _result.senderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        if (_cursor.isNull(_cursorIndexOfSenderName)) {
          _result.senderName = null;
        } else {
          _result.senderName = _cursor.getString(_cursorIndexOfSenderName);
        }
        if (_cursor.isNull(_cursorIndexOfSenderSex)) {
          _result.senderSex = null;
        } else {
          _result.senderSex = _cursor.getString(_cursorIndexOfSenderSex);
        }
        if (_cursor.isNull(_cursorIndexOfSenderDepPath)) {
          _result.senderDepPath = null;
        } else {
          _result.senderDepPath = _cursor.getString(_cursorIndexOfSenderDepPath);
        }
        if (_cursor.isNull(_cursorIndexOfNoticeType)) {
          _result.noticeType = null;
        } else {
          _result.noticeType = _cursor.getString(_cursorIndexOfNoticeType);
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
        _result.receiptTotal = _cursor.getInt(_cursorIndexOfReceiptTotal);
        _result.hasConfirmCount = _cursor.getInt(_cursorIndexOfHasConfirmCount);
        final boolean _tmpNeedReceipt;
        _tmpNeedReceipt = _cursor.getInt(_cursorIndexOfNeedReceipt) != 0;
        _result.needReceipt = _tmpNeedReceipt;
        final boolean _tmpIsConfirm;
        _tmpIsConfirm = _cursor.getInt(_cursorIndexOfIsConfirm) != 0;
        _result.isConfirm = _tmpIsConfirm;
        final boolean _tmpNeedSms;
        _tmpNeedSms = _cursor.getInt(_cursorIndexOfNeedSms) != 0;
        _result.needSms = _tmpNeedSms;
        _result.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _result.tags = null;
        } else {
          _result.tags = _cursor.getString(_cursorIndexOfTags);
        }
        if (_cursor.isNull(_cursorIndexOfAttas)) {
          _result.attas = null;
        } else {
          _result.attas = _cursor.getString(_cursorIndexOfAttas);
        }
        final boolean _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead) != 0;
        _result.isRead = _tmpIsRead;
      } else {
        // Reached when no row matches, including when any key is null, because a bound NULL never
        // equals a stored value.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether a Notice was built, null was
      // returned or mapping threw.
      _cursor.close();
      _statement.release();
    }
  }
}

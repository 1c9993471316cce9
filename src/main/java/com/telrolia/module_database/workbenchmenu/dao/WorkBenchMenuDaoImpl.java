/*
 * Implements WorkBenchMenuDao by running SQL against the workbenchmenu table on a RoomDatabase and
 * copying rows to and from WorkBenchMenu objects. The constructor builds two reusable parts that
 * the write methods borrow: an insertion adapter that binds every field in column order, and a
 * shared delete statement. Each of the three read methods binds its string arguments, opens a
 * cursor, copies every column into a new WorkBenchMenu, and closes the cursor and releases the
 * query in a finally block. Both write methods run inside a transaction, so an exception rolls
 * back the whole batch or the whole delete.
 */
package com.telrolia.module_database.workbenchmenu.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrolia.module_database.workbench.model.WorkBenchMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class WorkBenchMenuDaoImpl implements WorkBenchMenuDao {
  /**
   * Database that every query, statement and transaction in this class runs against; the adapter
   * and the delete statement are built on it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every insert; it pairs the INSERT text from createQuery with a bind step that fills
   * the 19 parameters from one WorkBenchMenu.
   */
  private final EntityInsertionAdapter<WorkBenchMenu> __insertionAdapterOfWorkBenchMenu;

  /**
   * One DELETE statement shared across calls; deleteMenus must acquire it, bind it and release it
   * so that a later call can acquire it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMenus;

  /**
   * Only builds the adapter and the statement objects here; no SQL runs until one of the methods
   * below is called.
   */
  public WorkBenchMenuDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkBenchMenu = new EntityInsertionAdapter<WorkBenchMenu>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw and undo the current statement. nullif(?, 0)
        // turns an id of 0 into NULL, so a row with id 0 is written with a NULL id, while a row
        // with id 7 is written with 7.
        return "INSERT OR ABORT INTO `workbenchmenu` (`id`,`appId`,`depId`,`groupId`,`groupName`,`groupSort`,`menuId`,`menuParentId`,`iconUrl`,`name`,`route`,`url`,`menuType`,`menuSort`,`andPkg`,`andApkUrl`,`andScheme`,`userId`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkBenchMenu value) {
        // A value of 0 here becomes NULL through nullif in the SQL; any other value is stored as
        // given.
        stmt.bindLong(1, value.id);
        if (value.appId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appId);
        }
        if (value.depId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.depId);
        }
        if (value.groupId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.groupId);
        }
        if (value.groupName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.groupName);
        }
        // groupSort, menuType, menuSort and status are primitives, so they have no null branch and
        // are bound with bindLong.
        stmt.bindLong(6, value.groupSort);
        if (value.menuId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.menuId);
        }
        if (value.menuParentId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.menuParentId);
        }
        if (value.iconUrl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.iconUrl);
        }
        if (value.name == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.name);
        }
        if (value.route == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.route);
        }
        if (value.url == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.url);
        }
        stmt.bindLong(13, value.menuType);
        stmt.bindLong(14, value.menuSort);
        if (value.andPkg == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.andPkg);
        }
        if (value.andApkUrl == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.andApkUrl);
        }
        if (value.andScheme == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.andScheme);
        }
        if (value.userId == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.userId);
        }
        // status is the 19th and last placeholder; the count of bind positions must equal the 19
        // placeholders in createQuery.
        stmt.bindLong(19, value.status);
      }
    };
    this.__preparedStmtOfDeleteMenus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches rows only when all three ids are equal; the placeholders run appId, depId,
        // userId, and deleteMenus binds them in that order.
        final String _query = "delete from workbenchmenu where appId = ? and depId = ? and userId = ?";
        return _query;
      }
    };
  }

  /**
   * No custom type converters are needed, because every column maps to a String, int or long
   * field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertMenus(List<WorkBenchMenu> menuList) {
    // Room's check that this blocking call is not made inside a suspending transaction; if it is,
    // the call throws instead of writing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkBenchMenu.insert(menuList);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and exception; if setTransactionSuccessful was not reached, the
      // transaction is rolled back here.
      __db.endTransaction();
    }
  }

  @Override
  public List<WorkBenchMenu> queryGroups(String appId, String depId, String userId) {
    // With select * and group by, each column outside groupId comes from one row of its group
    // chosen by SQLite. The caller in this package reads only groupId and groupName from these
    // rows. Rows whose groupId is NULL form a single group of their own.
    final String _sql = "select * from workbenchmenu where appId = ? and depId = ? and userId = ? group by groupId order by groupSort asc";
    // A pooled query object sized for exactly 3 arguments, one for each ? in _sql; the release in
    // the finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null argument binds NULL, and appId = NULL is never true in SQL, so any null id gives an
    // empty list instead of matching rows that hold NULL.
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 2;
    if (depId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, depId);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The same guard as in insertMenus, checked after binding and before the cursor opens; the
    // read itself runs outside any transaction started here.
    __db.assertNotSuspendingTransaction();
    // Runs the bound query with no cancellation signal; the cursor it returns is closed in the
    // finally block even if the mapping below throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and each row is then read by
      // index; a column missing from the table throws here instead of filling the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfDepId = CursorUtil.getColumnIndexOrThrow(_cursor, "depId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfGroupSort = CursorUtil.getColumnIndexOrThrow(_cursor, "groupSort");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menuId");
      final int _cursorIndexOfMenuParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "menuParentId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfMenuType = CursorUtil.getColumnIndexOrThrow(_cursor, "menuType");
      final int _cursorIndexOfMenuSort = CursorUtil.getColumnIndexOrThrow(_cursor, "menuSort");
      final int _cursorIndexOfAndPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "andPkg");
      final int _cursorIndexOfAndApkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "andApkUrl");
      final int _cursorIndexOfAndScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "andScheme");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Sized to the cursor's row count; with no matching rows the method returns an empty list,
      // never null.
      final List<WorkBenchMenu> _result = new ArrayList<WorkBenchMenu>(_cursor.getCount());
      // Each row becomes a new WorkBenchMenu, and the list keeps cursor order, which is the ORDER
      // BY of _sql.
      while (_cursor.moveToNext()) {
        final WorkBenchMenu _item;
        _item = new WorkBenchMenu();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // String columns are checked with isNull first, so a SQL NULL stays a Java null.
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _item.appId = null;
        } else {
          _item.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfDepId)) {
          _item.depId = null;
        } else {
          _item.depId = _cursor.getString(_cursorIndexOfDepId);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.groupId = null;
        } else {
          _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _item.groupName = null;
        } else {
          _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        // Primitive fields have no null branch; the value is read straight from the cursor.
        _item.groupSort = _cursor.getInt(_cursorIndexOfGroupSort);
        if (_cursor.isNull(_cursorIndexOfMenuId)) {
          _item.menuId = null;
        } else {
          _item.menuId = _cursor.getString(_cursorIndexOfMenuId);
        }
        if (_cursor.isNull(_cursorIndexOfMenuParentId)) {
          _item.menuParentId = null;
        } else {
          _item.menuParentId = _cursor.getString(_cursorIndexOfMenuParentId);
        }
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _item.iconUrl = null;
        } else {
          _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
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
        _item.menuType = _cursor.getInt(_cursorIndexOfMenuType);
        _item.menuSort = _cursor.getInt(_cursorIndexOfMenuSort);
        if (_cursor.isNull(_cursorIndexOfAndPkg)) {
          _item.andPkg = null;
        } else {
          _item.andPkg = _cursor.getString(_cursorIndexOfAndPkg);
        }
        if (_cursor.isNull(_cursorIndexOfAndApkUrl)) {
          _item.andApkUrl = null;
        } else {
          _item.andApkUrl = _cursor.getString(_cursorIndexOfAndApkUrl);
        }
        if (_cursor.isNull(_cursorIndexOfAndScheme)) {
          _item.andScheme = null;
        } else {
          _item.andScheme = _cursor.getString(_cursorIndexOfAndScheme);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both steps run whether the
      // loop finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkBenchMenu> queryGroupMenus(String appId, String depId, String userId,
      String groupId) {
    // menuParentId = groupId compares two columns of the same row and takes no argument; the four
    // placeholders bind appId, depId, userId and groupId in that order.
    final String _sql = "select * from workbenchmenu where appId = ? and depId = ? and userId = ? and menuParentId = groupId and groupId = ? order by menuSort asc";
    // Sized for 4 arguments, one for each ? in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 2;
    if (depId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, depId);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 4;
    // A null groupId binds NULL, so groupId = ? matches nothing and the result is empty.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfDepId = CursorUtil.getColumnIndexOrThrow(_cursor, "depId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfGroupSort = CursorUtil.getColumnIndexOrThrow(_cursor, "groupSort");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menuId");
      final int _cursorIndexOfMenuParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "menuParentId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfMenuType = CursorUtil.getColumnIndexOrThrow(_cursor, "menuType");
      final int _cursorIndexOfMenuSort = CursorUtil.getColumnIndexOrThrow(_cursor, "menuSort");
      final int _cursorIndexOfAndPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "andPkg");
      final int _cursorIndexOfAndApkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "andApkUrl");
      final int _cursorIndexOfAndScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "andScheme");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<WorkBenchMenu> _result = new ArrayList<WorkBenchMenu>(_cursor.getCount());
      // The field-by-field copy is the same as in queryGroups and queryChildMenus, so a column
      // change to WorkBenchMenu must be made in all three read methods.
      while (_cursor.moveToNext()) {
        final WorkBenchMenu _item;
        _item = new WorkBenchMenu();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _item.appId = null;
        } else {
          _item.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfDepId)) {
          _item.depId = null;
        } else {
          _item.depId = _cursor.getString(_cursorIndexOfDepId);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.groupId = null;
        } else {
          _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _item.groupName = null;
        } else {
          _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _item.groupSort = _cursor.getInt(_cursorIndexOfGroupSort);
        if (_cursor.isNull(_cursorIndexOfMenuId)) {
          _item.menuId = null;
        } else {
          _item.menuId = _cursor.getString(_cursorIndexOfMenuId);
        }
        if (_cursor.isNull(_cursorIndexOfMenuParentId)) {
          _item.menuParentId = null;
        } else {
          _item.menuParentId = _cursor.getString(_cursorIndexOfMenuParentId);
        }
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _item.iconUrl = null;
        } else {
          _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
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
        _item.menuType = _cursor.getInt(_cursorIndexOfMenuType);
        _item.menuSort = _cursor.getInt(_cursorIndexOfMenuSort);
        if (_cursor.isNull(_cursorIndexOfAndPkg)) {
          _item.andPkg = null;
        } else {
          _item.andPkg = _cursor.getString(_cursorIndexOfAndPkg);
        }
        if (_cursor.isNull(_cursorIndexOfAndApkUrl)) {
          _item.andApkUrl = null;
        } else {
          _item.andApkUrl = _cursor.getString(_cursorIndexOfAndApkUrl);
        }
        if (_cursor.isNull(_cursorIndexOfAndScheme)) {
          _item.andScheme = null;
        } else {
          _item.andScheme = _cursor.getString(_cursorIndexOfAndScheme);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkBenchMenu> queryChildMenus(String appId, String depId, String userId,
      String menuParentId) {
    final String _sql = "select * from workbenchmenu where menuParentId = ? and appId = ? and depId = ? and userId = ? order by groupSort asc,menuSort asc";
    // Sized for 4 arguments; the placeholder order here differs from the method's parameter order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // menuParentId binds first because it is the first ? in _sql, even though it is the last
    // parameter of the method.
    if (menuParentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, menuParentId);
    }
    _argIndex = 2;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    _argIndex = 3;
    if (depId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, depId);
    }
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfDepId = CursorUtil.getColumnIndexOrThrow(_cursor, "depId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfGroupSort = CursorUtil.getColumnIndexOrThrow(_cursor, "groupSort");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menuId");
      final int _cursorIndexOfMenuParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "menuParentId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfMenuType = CursorUtil.getColumnIndexOrThrow(_cursor, "menuType");
      final int _cursorIndexOfMenuSort = CursorUtil.getColumnIndexOrThrow(_cursor, "menuSort");
      final int _cursorIndexOfAndPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "andPkg");
      final int _cursorIndexOfAndApkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "andApkUrl");
      final int _cursorIndexOfAndScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "andScheme");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // An empty list when no row has this parent, including when any argument is null.
      final List<WorkBenchMenu> _result = new ArrayList<WorkBenchMenu>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkBenchMenu _item;
        _item = new WorkBenchMenu();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _item.appId = null;
        } else {
          _item.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        if (_cursor.isNull(_cursorIndexOfDepId)) {
          _item.depId = null;
        } else {
          _item.depId = _cursor.getString(_cursorIndexOfDepId);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _item.groupId = null;
        } else {
          _item.groupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _item.groupName = null;
        } else {
          _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _item.groupSort = _cursor.getInt(_cursorIndexOfGroupSort);
        if (_cursor.isNull(_cursorIndexOfMenuId)) {
          _item.menuId = null;
        } else {
          _item.menuId = _cursor.getString(_cursorIndexOfMenuId);
        }
        if (_cursor.isNull(_cursorIndexOfMenuParentId)) {
          _item.menuParentId = null;
        } else {
          _item.menuParentId = _cursor.getString(_cursorIndexOfMenuParentId);
        }
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _item.iconUrl = null;
        } else {
          _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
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
        _item.menuType = _cursor.getInt(_cursorIndexOfMenuType);
        _item.menuSort = _cursor.getInt(_cursorIndexOfMenuSort);
        if (_cursor.isNull(_cursorIndexOfAndPkg)) {
          _item.andPkg = null;
        } else {
          _item.andPkg = _cursor.getString(_cursorIndexOfAndPkg);
        }
        if (_cursor.isNull(_cursorIndexOfAndApkUrl)) {
          _item.andApkUrl = null;
        } else {
          _item.andApkUrl = _cursor.getString(_cursorIndexOfAndApkUrl);
        }
        if (_cursor.isNull(_cursorIndexOfAndScheme)) {
          _item.andScheme = null;
        } else {
          _item.andScheme = _cursor.getString(_cursorIndexOfAndScheme);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteMenus(String appId, String depId, String userId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; it must be released in the finally block so that
    // later calls can acquire it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMenus.acquire();
    int _argIndex = 1;
    if (appId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, appId);
    }
    _argIndex = 2;
    if (depId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, depId);
    }
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // Binding happens before the transaction starts; only the execution runs inside it.
    __db.beginTransaction();
    try {
      // Returns the number of deleted rows, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, including when the execution throws.
      __preparedStmtOfDeleteMenus.release(_stmt);
    }
  }
}

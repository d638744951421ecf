/*
 * Saves and reads status rows in status_table through a Room database, turning each row into a
 * StatusEntity with twelve columns and back. The constructor sets up four reusable statement
 * holders: an insert-or-replace adapter, an update-by-key adapter and two delete statements. The
 * write methods borrow these inside a transaction of their own. The query methods build a pooled
 * RoomSQLiteQuery, walk the resulting cursor and rebuild each row as a StatusEntity, with booleans
 * stored as 1 and 0 and Date fields passed through the shared Converters as Long values. Rows
 * split on is_shortcut: getShortcuts returns the flagged ones, while getAllStatuses,
 * getCurrentStatus and getScheduledStatuses keep only is_shortcut = 0, the last two also splitting
 * by start_time against a time the caller passes in.
 */
package com.peldevel.rubyreceptionists.database.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peldevel.rubyreceptionists.database.Converters;
import com.peldevel.rubyreceptionists.database.entities.StatusEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements StatusDao with blocking calls. Every method calls assertNotSuspendingTransaction
 * before it touches the database, so none of them may run while a coroutine-based transaction is
 * open on the same database.
 */
public final class StatusDao_Impl implements StatusDao {
  /**
   * Database that runs every statement, query and transaction; the adapters and shared statements
   * below are also built against it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement so repeated inserts reuse one compiled statement instead
   * of preparing the SQL each time.
   */
  private final EntityInsertionAdapter<StatusEntity> __insertionAdapterOfStatusEntity;

  /**
   * Turns Date fields into Long values for binding and Long values back into Date when reading;
   * both bind methods and all five queries use this one instance.
   */
  private final Converters __converters = new Converters();

  /**
   * Holds the UPDATE statement that locates its row by status_id; used only by update.
   */
  private final EntityDeletionOrUpdateAdapter<StatusEntity> __updateAdapterOfStatusEntity;

  /**
   * Reusable DELETE-by-key statement; each use is bracketed by acquire and release in
   * deleteStatusById.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteStatusById;

  /**
   * Reusable statement that clears the whole table; acquired and released around each deleteAll
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only stores the database and defines the SQL and binding for each holder; no SQL runs here.
   * The holders are reused for the whole life of this object.
   */
  public StatusDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The column list in this INSERT fixes the placeholder indexes that bind must use: status_id
    // is slot 1, name slot 2, and so on up to action_id in slot 12.
    this.__insertionAdapterOfStatusEntity = new EntityInsertionAdapter<StatusEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when a new row clashes with an existing row's key, the old row is
        // replaced instead of the insert failing, so insert also serves as an overwrite for a
        // known status_id.
        return "INSERT OR REPLACE INTO `status_table` (`status_id`,`name`,`is_taking_calls`,`is_shortcut`,`additional_instructions`,`start_time`,`stop_time`,`stop_time_id`,`memo_description`,`memo_id`,`action_description`,`action_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the twelve placeholders from the entity. Object-typed fields bind SQL NULL when
      // null, and the two primitive booleans always bind 1 or 0, so each slot is set on every
      // call.
      @Override
      public void bind(final SupportSQLiteStatement stmt, final StatusEntity value) {
        if (value.getStatusId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getStatusId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // true is stored as 1 and false as 0. The queries later test is_shortcut for exactly 0 or
        // 1.
        final int _tmp = value.isTakingCalls() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1 = value.isShortcut() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        if (value.getAdditionalInstructions() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAdditionalInstructions());
        }
        // The converter's result is checked for null again before binding, because bindLong takes
        // a primitive and unboxing a null Long would throw; a null start time is stored as NULL.
        final Long _tmp_2 = StatusDao_Impl.this.__converters.dateToTimestamp(value.getStartTime());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        // The stop time follows the same path as the start time: it is converted to a Long, then
        // bound as NULL or as the number.
        final Long _tmp_3 = StatusDao_Impl.this.__converters.dateToTimestamp(value.getStopTime());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        // The three id fields are written with bindLong. The queries read them back with getInt
        // into Integer values.
        if (value.getStopTimeId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getStopTimeId());
        }
        if (value.getMemoDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMemoDescription());
        }
        // memo_id and action_id use the same null-or-number pattern as stop_time_id in slots 10
        // and 12, with their text descriptions in slots 9 and 11.
        if (value.getMemoId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getMemoId());
        }
        if (value.getActionDescription() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getActionDescription());
        }
        if (value.getActionId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getActionId());
        }
      }
    };
    // Binds the same twelve columns in the same order as the insert, plus a thirteenth placeholder
    // for the WHERE key.
    this.__updateAdapterOfStatusEntity = new EntityDeletionOrUpdateAdapter<StatusEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation cancel this statement's changes and raise an
        // error. That error leaves update before setTransactionSuccessful, so the whole
        // transaction is rolled back.
        return "UPDATE OR ABORT `status_table` SET `status_id` = ?,`name` = ?,`is_taking_calls` = ?,`is_shortcut` = ?,`additional_instructions` = ?,`start_time` = ?,`stop_time` = ?,`stop_time_id` = ?,`memo_description` = ?,`memo_id` = ?,`action_description` = ?,`action_id` = ? WHERE `status_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final StatusEntity value) {
        if (value.getStatusId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getStatusId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final int _tmp = value.isTakingCalls() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1 = value.isShortcut() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        if (value.getAdditionalInstructions() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAdditionalInstructions());
        }
        final Long _tmp_2 = StatusDao_Impl.this.__converters.dateToTimestamp(value.getStartTime());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final Long _tmp_3 = StatusDao_Impl.this.__converters.dateToTimestamp(value.getStopTime());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        if (value.getStopTimeId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getStopTimeId());
        }
        if (value.getMemoDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMemoDescription());
        }
        if (value.getMemoId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getMemoId());
        }
        if (value.getActionDescription() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getActionDescription());
        }
        if (value.getActionId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getActionId());
        }
        // Slot 13 repeats the entity's own status id for the WHERE clause, so the row is found by
        // the key the entity carries. If the id is null it binds NULL, and status_id = NULL never
        // matches, so nothing is updated.
        if (value.getStatusId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getStatusId());
        }
      }
    };
    // DELETE by key. Its single placeholder is bound on each call in deleteStatusById.
    this.__preparedStmtOfDeleteStatusById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM status_table WHERE status_id = ?";
        return _query;
      }
    };
    // Has no placeholders and no WHERE clause, so it removes every row, shortcut or not.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM status_table";
        return _query;
      }
    };
  }

  /**
   * Runs the insert in its own transaction. If the adapter throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the insert back, so a failed insert leaves the table as it
   * was.
   */
  @Override
  public void insert(final StatusEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its shared statement, fills it through bind above, executes it and
      // releases it for reuse.
      __insertionAdapterOfStatusEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, so a transaction begun here never stays open after the
      // method returns or throws.
      __db.endTransaction();
    }
  }

  /**
   * Rewrites every column of the row whose status_id equals the entity's id. handle reports how
   * many rows changed, but that count is dropped here, so updating an id with no row does nothing
   * and raises no error.
   */
  @Override
  public void update(final StatusEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfStatusEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes at most the row with this key. An id with no matching row deletes nothing and raises
   * no error.
   */
  @Override
  public void deleteStatusById(final long statusId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens. It is released in the
    // finally block after endTransaction, so the next caller can reuse it even if the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStatusById.acquire();
    _stmt.bindLong(1, statusId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed; that count is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStatusById.release(_stmt);
    }
  }

  /**
   * Clears status_table in a single statement inside its own transaction, removing shortcut and
   * non-shortcut rows alike.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Nothing is bound here because the statement has no placeholders. The acquire and release
    // pair still brackets its use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns the row with this status_id, or null when no row has it. Shortcut rows are included,
   * since the query has no is_shortcut filter.
   */
  @Override
  public StatusEntity getStatusById(final long statusId) {
    final String _sql = "SELECT * FROM status_table WHERE status_id = ?";
    // Takes a pooled query object with room for one argument. It is handed back by release in the
    // finally block so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, statusId);
    __db.assertNotSuspendingTransaction();
    // Runs the read outside any explicit transaction and with no cancellation signal, then returns
    // a cursor positioned before the first row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before any row is read. If a column is
      // missing, getColumnIndexOrThrow throws here, so no half-filled entity is built.
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "status_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsTakingCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "is_taking_calls");
      final int _cursorIndexOfIsShortcut = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shortcut");
      final int _cursorIndexOfAdditionalInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "additional_instructions");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfStopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_time");
      final int _cursorIndexOfStopTimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_time_id");
      final int _cursorIndexOfMemoDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "memo_description");
      final int _cursorIndexOfMemoId = CursorUtil.getColumnIndexOrThrow(_cursor, "memo_id");
      final int _cursorIndexOfActionDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "action_description");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final StatusEntity _result;
      // moveToFirst returns false on an empty result, and the method then returns null. If several
      // rows ever matched, only the first would be read.
      if(_cursor.moveToFirst()) {
        final Long _tmpStatusId;
        // Numeric columns are tested with isNull first so that a stored NULL stays a Java null
        // instead of becoming whatever getLong returns for it.
        if (_cursor.isNull(_cursorIndexOfStatusId)) {
          _tmpStatusId = null;
        } else {
          _tmpStatusId = _cursor.getLong(_cursorIndexOfStatusId);
        }
        final String _tmpName;
        // Text columns are read with getString directly, without the isNull test the numeric
        // columns get.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpIsTakingCalls;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTakingCalls);
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false, and a stored 2
        // would also give true.
        _tmpIsTakingCalls = _tmp != 0;
        final boolean _tmpIsShortcut;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsShortcut);
        _tmpIsShortcut = _tmp_1 != 0;
        final String _tmpAdditionalInstructions;
        _tmpAdditionalInstructions = _cursor.getString(_cursorIndexOfAdditionalInstructions);
        final Date _tmpStartTime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartTime);
        }
        // The possibly null Long goes back through the same Converters instance that produced it
        // when binding, so Date values are stored and restored by one matching pair of methods.
        _tmpStartTime = __converters.fromTimestamp(_tmp_2);
        final Date _tmpStopTime;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStopTime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfStopTime);
        }
        _tmpStopTime = __converters.fromTimestamp(_tmp_3);
        final Integer _tmpStopTimeId;
        // stop_time_id, memo_id and action_id are read with getInt into Integer, a narrower type
        // than the bindLong used when writing them.
        if (_cursor.isNull(_cursorIndexOfStopTimeId)) {
          _tmpStopTimeId = null;
        } else {
          _tmpStopTimeId = _cursor.getInt(_cursorIndexOfStopTimeId);
        }
        final String _tmpMemoDescription;
        _tmpMemoDescription = _cursor.getString(_cursorIndexOfMemoDescription);
        final Integer _tmpMemoId;
        if (_cursor.isNull(_cursorIndexOfMemoId)) {
          _tmpMemoId = null;
        } else {
          _tmpMemoId = _cursor.getInt(_cursorIndexOfMemoId);
        }
        final String _tmpActionDescription;
        _tmpActionDescription = _cursor.getString(_cursorIndexOfActionDescription);
        final Integer _tmpActionId;
        if (_cursor.isNull(_cursorIndexOfActionId)) {
          _tmpActionId = null;
        } else {
          _tmpActionId = _cursor.getInt(_cursorIndexOfActionId);
        }
        // The constructor arguments follow the table's column order, status_id through action_id.
        // Changing StatusEntity's constructor means changing this call and the three matching
        // calls in the list queries.
        _result = new StatusEntity(_tmpStatusId, _tmpName, _tmpIsTakingCalls, _tmpIsShortcut, _tmpAdditionalInstructions, _tmpStartTime, _tmpStopTime, _tmpStopTimeId, _tmpMemoDescription, _tmpMemoId, _tmpActionDescription, _tmpActionId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including when a column
      // lookup or a conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all non-shortcut statuses in whatever order SQLite produces, since the query has no
   * ORDER BY. An empty table gives an empty list, never null.
   */
  @Override
  public List<StatusEntity> getAllStatuses() {
    // is_shortcut = 0 matches only rows stored with exactly 0, which is what bind writes for
    // false.
    final String _sql = "SELECT * FROM status_table WHERE is_shortcut = 0";
    // The argument count is 0 because this SQL has no placeholders, so nothing is bound before the
    // query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once for the whole result and reused for every row in the loop
      // below.
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "status_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsTakingCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "is_taking_calls");
      final int _cursorIndexOfIsShortcut = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shortcut");
      final int _cursorIndexOfAdditionalInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "additional_instructions");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfStopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_time");
      final int _cursorIndexOfStopTimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_time_id");
      final int _cursorIndexOfMemoDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "memo_description");
      final int _cursorIndexOfMemoId = CursorUtil.getColumnIndexOrThrow(_cursor, "memo_id");
      final int _cursorIndexOfActionDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "action_description");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      // The list is sized from getCount up front, so it does not grow repeatedly while rows are
      // added.
      final List<StatusEntity> _result = new ArrayList<StatusEntity>(_cursor.getCount());
      // moveToNext from the starting position before the first row visits each row once. With no
      // rows the loop body never runs and the empty list is returned.
      while(_cursor.moveToNext()) {
        final StatusEntity _item;
        final Long _tmpStatusId;
        if (_cursor.isNull(_cursorIndexOfStatusId)) {
          _tmpStatusId = null;
        } else {
          _tmpStatusId = _cursor.getLong(_cursorIndexOfStatusId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpIsTakingCalls;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTakingCalls);
        _tmpIsTakingCalls = _tmp != 0;
        final boolean _tmpIsShortcut;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsShortcut);
        // Read back like every other column. Given the WHERE clause, it is false for every row
        // this method returns.
        _tmpIsShortcut = _tmp_1 != 0;
        final String _tmpAdditionalInstructions;
        _tmpAdditionalInstructions = _cursor.getString(_cursorIndexOfAdditionalInstructions);
        final Date _tmpStartTime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _tmpStartTime = __converters.fromTimestamp(_tmp_2);
        final Date _tmpStopTime;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStopTime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfStopTime);
        }
        _tmpStopTime = __converters.fromTimestamp(_tmp_3);
        final Integer _tmpStopTimeId;
        if (_cursor.isNull(_cursorIndexOfStopTimeId)) {
          _tmpStopTimeId = null;
        } else {
          _tmpStopTimeId = _cursor.getInt(_cursorIndexOfStopTimeId);
        }
        final String _tmpMemoDescription;
        _tmpMemoDescription = _cursor.getString(_cursorIndexOfMemoDescription);
        final Integer _tmpMemoId;
        if (_cursor.isNull(_cursorIndexOfMemoId)) {
          _tmpMemoId = null;
        } else {
          _tmpMemoId = _cursor.getInt(_cursorIndexOfMemoId);
        }
        final String _tmpActionDescription;
        _tmpActionDescription = _cursor.getString(_cursorIndexOfActionDescription);
        final Integer _tmpActionId;
        if (_cursor.isNull(_cursorIndexOfActionId)) {
          _tmpActionId = null;
        } else {
          _tmpActionId = _cursor.getInt(_cursorIndexOfActionId);
        }
        // Each row becomes a new StatusEntity, added to the list in cursor order.
        _item = new StatusEntity(_tmpStatusId, _tmpName, _tmpIsTakingCalls, _tmpIsShortcut, _tmpAdditionalInstructions, _tmpStartTime, _tmpStopTime, _tmpStopTimeId, _tmpMemoDescription, _tmpMemoId, _tmpActionDescription, _tmpActionId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs whether the loop finishes or throws partway, so a failed read still closes
      // the cursor and returns the query to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row flagged as a shortcut, or an empty list when there are none.
   */
  @Override
  public List<StatusEntity> getShortcuts() {
    // Tests for exactly 1. A row holding some other nonzero value would read back as a shortcut
    // but would match neither this query nor the is_shortcut = 0 queries.
    final String _sql = "SELECT * FROM status_table WHERE is_shortcut = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "status_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsTakingCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "is_taking_calls");
      final int _cursorIndexOfIsShortcut = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shortcut");
      final int _cursorIndexOfAdditionalInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "additional_instructions");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfStopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_time");
      final int _cursorIndexOfStopTimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_time_id");
      final int _cursorIndexOfMemoDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "memo_description");
      final int _cursorIndexOfMemoId = CursorUtil.getColumnIndexOrThrow(_cursor, "memo_id");
      final int _cursorIndexOfActionDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "action_description");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      // Same single pass over the cursor as getAllStatuses, with the list sized from the row
      // count.
      final List<StatusEntity> _result = new ArrayList<StatusEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StatusEntity _item;
        final Long _tmpStatusId;
        if (_cursor.isNull(_cursorIndexOfStatusId)) {
          _tmpStatusId = null;
        } else {
          _tmpStatusId = _cursor.getLong(_cursorIndexOfStatusId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpIsTakingCalls;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTakingCalls);
        _tmpIsTakingCalls = _tmp != 0;
        final boolean _tmpIsShortcut;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsShortcut);
        // True for every row this method returns, because of the WHERE clause.
        _tmpIsShortcut = _tmp_1 != 0;
        final String _tmpAdditionalInstructions;
        _tmpAdditionalInstructions = _cursor.getString(_cursorIndexOfAdditionalInstructions);
        final Date _tmpStartTime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _tmpStartTime = __converters.fromTimestamp(_tmp_2);
        final Date _tmpStopTime;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStopTime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfStopTime);
        }
        _tmpStopTime = __converters.fromTimestamp(_tmp_3);
        final Integer _tmpStopTimeId;
        if (_cursor.isNull(_cursorIndexOfStopTimeId)) {
          _tmpStopTimeId = null;
        } else {
          _tmpStopTimeId = _cursor.getInt(_cursorIndexOfStopTimeId);
        }
        final String _tmpMemoDescription;
        _tmpMemoDescription = _cursor.getString(_cursorIndexOfMemoDescription);
        final Integer _tmpMemoId;
        if (_cursor.isNull(_cursorIndexOfMemoId)) {
          _tmpMemoId = null;
        } else {
          _tmpMemoId = _cursor.getInt(_cursorIndexOfMemoId);
        }
        final String _tmpActionDescription;
        _tmpActionDescription = _cursor.getString(_cursorIndexOfActionDescription);
        final Integer _tmpActionId;
        if (_cursor.isNull(_cursorIndexOfActionId)) {
          _tmpActionId = null;
        } else {
          _tmpActionId = _cursor.getInt(_cursorIndexOfActionId);
        }
        // Built with the same constructor argument order as in the other queries.
        _item = new StatusEntity(_tmpStatusId, _tmpName, _tmpIsTakingCalls, _tmpIsShortcut, _tmpAdditionalInstructions, _tmpStartTime, _tmpStopTime, _tmpStopTimeId, _tmpMemoDescription, _tmpMemoId, _tmpActionDescription, _tmpActionId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Releases the cursor and the pooled query on every exit path, as the other queries do.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one non-shortcut status that has started by currentTimeMillis, or null when none has.
   */
  @Override
  public StatusEntity getCurrentStatus(final long currentTimeMillis) {
    // A NULL start_time counts as already started. With currentTimeMillis = 1000, rows with
    // start_time 400, 1000 or NULL qualify, while 1001 does not. There is no ORDER BY, so when
    // several rows qualify, LIMIT 1 keeps whichever SQLite produces first.
    final String _sql = "SELECT * FROM status_table WHERE is_shortcut = 0 AND (start_time IS NULL OR start_time <= ?) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The caller's time is compared directly with stored start_time values, so it must be on the
    // same scale as the numbers Converters.dateToTimestamp writes.
    _statement.bindLong(1, currentTimeMillis);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "status_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsTakingCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "is_taking_calls");
      final int _cursorIndexOfIsShortcut = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shortcut");
      final int _cursorIndexOfAdditionalInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "additional_instructions");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfStopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_time");
      final int _cursorIndexOfStopTimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_time_id");
      final int _cursorIndexOfMemoDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "memo_description");
      final int _cursorIndexOfMemoId = CursorUtil.getColumnIndexOrThrow(_cursor, "memo_id");
      final int _cursorIndexOfActionDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "action_description");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final StatusEntity _result;
      // LIMIT 1 means the cursor holds at most one row. With none, the method returns null instead
      // of throwing.
      if(_cursor.moveToFirst()) {
        final Long _tmpStatusId;
        if (_cursor.isNull(_cursorIndexOfStatusId)) {
          _tmpStatusId = null;
        } else {
          _tmpStatusId = _cursor.getLong(_cursorIndexOfStatusId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpIsTakingCalls;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTakingCalls);
        _tmpIsTakingCalls = _tmp != 0;
        final boolean _tmpIsShortcut;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsShortcut);
        _tmpIsShortcut = _tmp_1 != 0;
        final String _tmpAdditionalInstructions;
        _tmpAdditionalInstructions = _cursor.getString(_cursorIndexOfAdditionalInstructions);
        final Date _tmpStartTime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _tmpStartTime = __converters.fromTimestamp(_tmp_2);
        final Date _tmpStopTime;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStopTime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfStopTime);
        }
        _tmpStopTime = __converters.fromTimestamp(_tmp_3);
        final Integer _tmpStopTimeId;
        if (_cursor.isNull(_cursorIndexOfStopTimeId)) {
          _tmpStopTimeId = null;
        } else {
          _tmpStopTimeId = _cursor.getInt(_cursorIndexOfStopTimeId);
        }
        final String _tmpMemoDescription;
        _tmpMemoDescription = _cursor.getString(_cursorIndexOfMemoDescription);
        final Integer _tmpMemoId;
        if (_cursor.isNull(_cursorIndexOfMemoId)) {
          _tmpMemoId = null;
        } else {
          _tmpMemoId = _cursor.getInt(_cursorIndexOfMemoId);
        }
        final String _tmpActionDescription;
        _tmpActionDescription = _cursor.getString(_cursorIndexOfActionDescription);
        final Integer _tmpActionId;
        if (_cursor.isNull(_cursorIndexOfActionId)) {
          _tmpActionId = null;
        } else {
          _tmpActionId = _cursor.getInt(_cursorIndexOfActionId);
        }
        // The selected row is turned into an entity exactly as in getStatusById.
        _result = new StatusEntity(_tmpStatusId, _tmpName, _tmpIsTakingCalls, _tmpIsShortcut, _tmpAdditionalInstructions, _tmpStartTime, _tmpStopTime, _tmpStopTimeId, _tmpMemoDescription, _tmpMemoId, _tmpActionDescription, _tmpActionId);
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
   * Returns the non-shortcut statuses whose start lies strictly after currentTimeMillis, or an
   * empty list.
   */
  @Override
  public List<StatusEntity> getScheduledStatuses(final long currentTimeMillis) {
    // Splits the non-shortcut rows with getCurrentStatus at the same time value. With 1000, a
    // start_time of 1001 lands here and 1000 lands there. A NULL start_time never passes the >
    // test, so such rows show up only through getCurrentStatus.
    final String _sql = "SELECT * FROM status_table WHERE is_shortcut = 0 AND start_time > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Binds the one placeholder, compared against start_time on the same scale as in
    // getCurrentStatus.
    _statement.bindLong(1, currentTimeMillis);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "status_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsTakingCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "is_taking_calls");
      final int _cursorIndexOfIsShortcut = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shortcut");
      final int _cursorIndexOfAdditionalInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "additional_instructions");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfStopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_time");
      final int _cursorIndexOfStopTimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_time_id");
      final int _cursorIndexOfMemoDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "memo_description");
      final int _cursorIndexOfMemoId = CursorUtil.getColumnIndexOrThrow(_cursor, "memo_id");
      final int _cursorIndexOfActionDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "action_description");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      // Sized from the cursor's row count before the rows are read.
      final List<StatusEntity> _result = new ArrayList<StatusEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StatusEntity _item;
        final Long _tmpStatusId;
        if (_cursor.isNull(_cursorIndexOfStatusId)) {
          _tmpStatusId = null;
        } else {
          _tmpStatusId = _cursor.getLong(_cursorIndexOfStatusId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpIsTakingCalls;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTakingCalls);
        _tmpIsTakingCalls = _tmp != 0;
        final boolean _tmpIsShortcut;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsShortcut);
        _tmpIsShortcut = _tmp_1 != 0;
        final String _tmpAdditionalInstructions;
        _tmpAdditionalInstructions = _cursor.getString(_cursorIndexOfAdditionalInstructions);
        final Date _tmpStartTime;
        final Long _tmp_2;
        // start_time is non-null for every row here, since NULL fails the > comparison, but the
        // null test still runs for each row.
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _tmpStartTime = __converters.fromTimestamp(_tmp_2);
        final Date _tmpStopTime;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfStopTime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfStopTime);
        }
        _tmpStopTime = __converters.fromTimestamp(_tmp_3);
        final Integer _tmpStopTimeId;
        if (_cursor.isNull(_cursorIndexOfStopTimeId)) {
          _tmpStopTimeId = null;
        } else {
          _tmpStopTimeId = _cursor.getInt(_cursorIndexOfStopTimeId);
        }
        final String _tmpMemoDescription;
        _tmpMemoDescription = _cursor.getString(_cursorIndexOfMemoDescription);
        final Integer _tmpMemoId;
        if (_cursor.isNull(_cursorIndexOfMemoId)) {
          _tmpMemoId = null;
        } else {
          _tmpMemoId = _cursor.getInt(_cursorIndexOfMemoId);
        }
        final String _tmpActionDescription;
        _tmpActionDescription = _cursor.getString(_cursorIndexOfActionDescription);
        final Integer _tmpActionId;
        if (_cursor.isNull(_cursorIndexOfActionId)) {
          _tmpActionId = null;
        } else {
          _tmpActionId = _cursor.getInt(_cursorIndexOfActionId);
        }
        // Each scheduled row becomes an entity with its start time restored through the converter.
        _item = new StatusEntity(_tmpStatusId, _tmpName, _tmpIsTakingCalls, _tmpIsShortcut, _tmpAdditionalInstructions, _tmpStartTime, _tmpStopTime, _tmpStopTimeId, _tmpMemoDescription, _tmpMemoId, _tmpActionDescription, _tmpActionId);
        _result.add(_item);
      }
      // Returns the filled list, or an empty one when nothing is scheduled after the given time.
      return _result;
    } finally {
      // Closes the cursor and releases the pooled query whether or not reading succeeded.
      _cursor.close();
      _statement.release();
    }
  }
}

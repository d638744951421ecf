/*
 * Reads and writes rows of permissions_table through Room's SQLite wrappers, turning each
 * PermissionsEntity into one row and back. The insertion and update adapters share one binding
 * layout: slot 1 holds the id and slots 2 to 13 hold twelve nullable Boolean flags, stored as 1, 0
 * or NULL. getPermissions and getById undo that layout and read any nonzero integer as true. Each
 * write (insert, update, deleteAll) runs in its own transaction on __db and is marked successful
 * only after its statement has run, so an exception lets endTransaction roll it back. Both readers
 * return the first matching row, or null when no row matches.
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

import com.peldevel.rubyreceptionists.database.entities.PermissionsEntity;

/**
 * Implements PermissionsDao on top of one RoomDatabase. All statements are built once in the
 * constructor, and every public method is a blocking call on the caller's thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PermissionsDao_Impl implements PermissionsDao {
  // The database that every adapter, statement and query below runs against, and whose
  // transactions wrap each write.
  private final RoomDatabase __db;

  // Built with INSERT OR REPLACE, so inserting an entity whose permissionsId is already present
  // replaces the old row instead of failing on the key.
  private final EntityInsertionAdapter<PermissionsEntity> __insertionAdapterOfPermissionsEntity;

  // Built with UPDATE OR ABORT and keyed on permissionsId, so it only changes a row that already
  // exists. It never creates one.
  private final EntityDeletionOrUpdateAdapter<PermissionsEntity> __updateAdapterOfPermissionsEntity;

  // A single DELETE statement shared across deleteAll calls, borrowed with acquire and handed back
  // with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds the three statement holders from the given database. No SQL runs here; each query is
  // compiled when first used.
  public PermissionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPermissionsEntity = new EntityInsertionAdapter<PermissionsEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order in this list fixes the slot numbers used by bind below. A new column
        // needs a new placeholder here and a matching bind index, or values land in the wrong
        // columns.
        return "INSERT OR REPLACE INTO `permissions_table` (`permissionsId`,`can_see_payments`,`can_see_all_calls`,`can_see_invoices`,`can_see_minutes`,`has_voicemail_box`,`can_record_voicemail_greeting`,`can_see_assists`,`can_see_calls_other_than_own`,`can_call_spoof`,`can_ruby_route`,`can_text`,`can_edit_companies`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PermissionsEntity value) {
        // The id goes straight into slot 1 with bindLong and has no null branch, unlike the twelve
        // flags that follow.
        stmt.bindLong(1, value.getPermissionsId());
        final Integer _tmp;
        // Maps a Boolean to three states: TRUE becomes 1, FALSE becomes 0, and null takes the
        // bindNull branch. An unset flag stays NULL in the table and is not stored as false. Each
        // of the next eleven blocks repeats this for one flag in the next slot.
        _tmp = value.getCanSeePayments() == null ? null : (value.getCanSeePayments() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getCanSeeAllCalls() == null ? null : (value.getCanSeeAllCalls() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = value.getCanSeeInvoices() == null ? null : (value.getCanSeeInvoices() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        final Integer _tmp_3;
        _tmp_3 = value.getCanSeeMinutes() == null ? null : (value.getCanSeeMinutes() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_3);
        }
        final Integer _tmp_4;
        _tmp_4 = value.getHasVoicemailBox() == null ? null : (value.getHasVoicemailBox() ? 1 : 0);
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_4);
        }
        final Integer _tmp_5;
        _tmp_5 = value.getCanRecordVoicemailGreeting() == null ? null : (value.getCanRecordVoicemailGreeting() ? 1 : 0);
        if (_tmp_5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_5);
        }
        final Integer _tmp_6;
        _tmp_6 = value.getCanSeeAssists() == null ? null : (value.getCanSeeAssists() ? 1 : 0);
        if (_tmp_6 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_6);
        }
        final Integer _tmp_7;
        _tmp_7 = value.getCanSeeCallsOtherThanOwn() == null ? null : (value.getCanSeeCallsOtherThanOwn() ? 1 : 0);
        if (_tmp_7 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_7);
        }
        final Integer _tmp_8;
        _tmp_8 = value.getCanCallSpoof() == null ? null : (value.getCanCallSpoof() ? 1 : 0);
        if (_tmp_8 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_8);
        }
        final Integer _tmp_9;
        _tmp_9 = value.getCanRubyRoute() == null ? null : (value.getCanRubyRoute() ? 1 : 0);
        if (_tmp_9 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_9);
        }
        final Integer _tmp_10;
        _tmp_10 = value.getCanText() == null ? null : (value.getCanText() ? 1 : 0);
        if (_tmp_10 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_10);
        }
        final Integer _tmp_11;
        // The last flag goes to slot 13, which matches the thirteenth placeholder. The count of
        // slots bound must equal the placeholders in createQuery.
        _tmp_11 = value.getCanEditCompanies() == null ? null : (value.getCanEditCompanies() ? 1 : 0);
        if (_tmp_11 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_11);
        }
      }
    };
    this.__updateAdapterOfPermissionsEntity = new EntityDeletionOrUpdateAdapter<PermissionsEntity>(__db) {
      @Override
      public String createQuery() {
        // Has fourteen placeholders. Slots 1 to 13 are the SET values in the same order as the
        // insert, and slot 14 is the WHERE key. permissionsId also appears in SET, so a row's key
        // is rewritten to whatever slot 1 holds.
        return "UPDATE OR ABORT `permissions_table` SET `permissionsId` = ?,`can_see_payments` = ?,`can_see_all_calls` = ?,`can_see_invoices` = ?,`can_see_minutes` = ?,`has_voicemail_box` = ?,`can_record_voicemail_greeting` = ?,`can_see_assists` = ?,`can_see_calls_other_than_own` = ?,`can_call_spoof` = ?,`can_ruby_route` = ?,`can_text` = ?,`can_edit_companies` = ? WHERE `permissionsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PermissionsEntity value) {
        // Slots 1 to 13 are bound exactly as in the insertion adapter, so a change to the flag
        // encoding must be made in both bind methods.
        stmt.bindLong(1, value.getPermissionsId());
        final Integer _tmp;
        _tmp = value.getCanSeePayments() == null ? null : (value.getCanSeePayments() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getCanSeeAllCalls() == null ? null : (value.getCanSeeAllCalls() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = value.getCanSeeInvoices() == null ? null : (value.getCanSeeInvoices() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        final Integer _tmp_3;
        _tmp_3 = value.getCanSeeMinutes() == null ? null : (value.getCanSeeMinutes() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_3);
        }
        final Integer _tmp_4;
        _tmp_4 = value.getHasVoicemailBox() == null ? null : (value.getHasVoicemailBox() ? 1 : 0);
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_4);
        }
        final Integer _tmp_5;
        _tmp_5 = value.getCanRecordVoicemailGreeting() == null ? null : (value.getCanRecordVoicemailGreeting() ? 1 : 0);
        if (_tmp_5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_5);
        }
        final Integer _tmp_6;
        _tmp_6 = value.getCanSeeAssists() == null ? null : (value.getCanSeeAssists() ? 1 : 0);
        if (_tmp_6 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_6);
        }
        final Integer _tmp_7;
        _tmp_7 = value.getCanSeeCallsOtherThanOwn() == null ? null : (value.getCanSeeCallsOtherThanOwn() ? 1 : 0);
        if (_tmp_7 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_7);
        }
        final Integer _tmp_8;
        _tmp_8 = value.getCanCallSpoof() == null ? null : (value.getCanCallSpoof() ? 1 : 0);
        if (_tmp_8 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_8);
        }
        final Integer _tmp_9;
        _tmp_9 = value.getCanRubyRoute() == null ? null : (value.getCanRubyRoute() ? 1 : 0);
        if (_tmp_9 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_9);
        }
        final Integer _tmp_10;
        _tmp_10 = value.getCanText() == null ? null : (value.getCanText() ? 1 : 0);
        if (_tmp_10 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_10);
        }
        final Integer _tmp_11;
        _tmp_11 = value.getCanEditCompanies() == null ? null : (value.getCanEditCompanies() ? 1 : 0);
        if (_tmp_11 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_11);
        }
        // Binds the entity's own id to the WHERE clause. With slot 1 bound to the same value, the
        // matched row keeps its key. For an entity with id 5, only the row whose permissionsId is
        // 5 is touched.
        stmt.bindLong(14, value.getPermissionsId());
      }
    };
    // Holds the statement used by deleteAll, which has no placeholders to bind.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM permissions_table";
        return _query;
      }
    };
  }

  // Inserts or replaces one row inside its own transaction. assertNotSuspendingTransaction is
  // Room's guard against running this blocking call inside a suspending transaction.
  @Override
  public void insert(final PermissionsEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPermissionsEntity.insert(entity);
      // Reached only when the insert did not throw. Without this mark, endTransaction rolls the
      // insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally, so the transaction is always closed: it commits if marked successful and
      // rolls back otherwise.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PermissionsEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and that number is dropped here. An entity
      // whose id is not in the table changes nothing, raises no error, and still commits.
      __updateAdapterOfPermissionsEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is borrowed before the transaction begins and returned in the finally
    // block after endTransaction, so it goes back to its holder even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored. An empty table deletes nothing and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public PermissionsEntity getPermissions() {
    // LIMIT 1 with no ORDER BY returns at most one row. If the table holds several rows, SQLite
    // decides which one comes back.
    final String _sql = "SELECT * FROM permissions_table LIMIT 1";
    // A pooled query object with zero bind arguments. It must be released, which the finally block
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor (false) and with no cancellation signal (null).
    // The cursor is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if a column is missing, so a schema that no longer matches fails here instead of
      // reading wrong data.
      final int _cursorIndexOfPermissionsId = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionsId");
      final int _cursorIndexOfCanSeePayments = CursorUtil.getColumnIndexOrThrow(_cursor, "can_see_payments");
      final int _cursorIndexOfCanSeeAllCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "can_see_all_calls");
      final int _cursorIndexOfCanSeeInvoices = CursorUtil.getColumnIndexOrThrow(_cursor, "can_see_invoices");
      final int _cursorIndexOfCanSeeMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "can_see_minutes");
      final int _cursorIndexOfHasVoicemailBox = CursorUtil.getColumnIndexOrThrow(_cursor, "has_voicemail_box");
      final int _cursorIndexOfCanRecordVoicemailGreeting = CursorUtil.getColumnIndexOrThrow(_cursor, "can_record_voicemail_greeting");
      final int _cursorIndexOfCanSeeAssists = CursorUtil.getColumnIndexOrThrow(_cursor, "can_see_assists");
      final int _cursorIndexOfCanSeeCallsOtherThanOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "can_see_calls_other_than_own");
      final int _cursorIndexOfCanCallSpoof = CursorUtil.getColumnIndexOrThrow(_cursor, "can_call_spoof");
      final int _cursorIndexOfCanRubyRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "can_ruby_route");
      final int _cursorIndexOfCanText = CursorUtil.getColumnIndexOrThrow(_cursor, "can_text");
      final int _cursorIndexOfCanEditCompanies = CursorUtil.getColumnIndexOrThrow(_cursor, "can_edit_companies");
      final PermissionsEntity _result;
      // moveToFirst is false when the table is empty, which leads to the null result below.
      if(_cursor.moveToFirst()) {
        final long _tmpPermissionsId;
        _tmpPermissionsId = _cursor.getLong(_cursorIndexOfPermissionsId);
        final Boolean _tmpCanSeePayments;
        final Integer _tmp;
        // isNull is checked before getInt because reading a NULL cell as an int would not keep the
        // unset state. The Integer stays null instead.
        if (_cursor.isNull(_cursorIndexOfCanSeePayments)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfCanSeePayments);
        }
        // Reverses the binding: 1 becomes true, 0 becomes false, NULL becomes null. Any other
        // nonzero value, such as 2, also reads as true. The eleven blocks that follow apply the
        // same steps to each remaining flag.
        _tmpCanSeePayments = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpCanSeeAllCalls;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCanSeeAllCalls)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfCanSeeAllCalls);
        }
        _tmpCanSeeAllCalls = _tmp_1 == null ? null : _tmp_1 != 0;
        final Boolean _tmpCanSeeInvoices;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCanSeeInvoices)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfCanSeeInvoices);
        }
        _tmpCanSeeInvoices = _tmp_2 == null ? null : _tmp_2 != 0;
        final Boolean _tmpCanSeeMinutes;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCanSeeMinutes)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfCanSeeMinutes);
        }
        _tmpCanSeeMinutes = _tmp_3 == null ? null : _tmp_3 != 0;
        final Boolean _tmpHasVoicemailBox;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfHasVoicemailBox)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasVoicemailBox);
        }
        _tmpHasVoicemailBox = _tmp_4 == null ? null : _tmp_4 != 0;
        final Boolean _tmpCanRecordVoicemailGreeting;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCanRecordVoicemailGreeting)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfCanRecordVoicemailGreeting);
        }
        _tmpCanRecordVoicemailGreeting = _tmp_5 == null ? null : _tmp_5 != 0;
        final Boolean _tmpCanSeeAssists;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCanSeeAssists)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfCanSeeAssists);
        }
        _tmpCanSeeAssists = _tmp_6 == null ? null : _tmp_6 != 0;
        final Boolean _tmpCanSeeCallsOtherThanOwn;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfCanSeeCallsOtherThanOwn)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfCanSeeCallsOtherThanOwn);
        }
        _tmpCanSeeCallsOtherThanOwn = _tmp_7 == null ? null : _tmp_7 != 0;
        final Boolean _tmpCanCallSpoof;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfCanCallSpoof)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfCanCallSpoof);
        }
        _tmpCanCallSpoof = _tmp_8 == null ? null : _tmp_8 != 0;
        final Boolean _tmpCanRubyRoute;
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfCanRubyRoute)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfCanRubyRoute);
        }
        _tmpCanRubyRoute = _tmp_9 == null ? null : _tmp_9 != 0;
        final Boolean _tmpCanText;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfCanText)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfCanText);
        }
        _tmpCanText = _tmp_10 == null ? null : _tmp_10 != 0;
        final Boolean _tmpCanEditCompanies;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfCanEditCompanies)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfCanEditCompanies);
        }
        _tmpCanEditCompanies = _tmp_11 == null ? null : _tmp_11 != 0;
        // The thirteen values are passed by position. Their order must match the PermissionsEntity
        // constructor, or flags are swapped without any error.
        _result = new PermissionsEntity(_tmpPermissionsId,_tmpCanSeePayments,_tmpCanSeeAllCalls,_tmpCanSeeInvoices,_tmpCanSeeMinutes,_tmpHasVoicemailBox,_tmpCanRecordVoicemailGreeting,_tmpCanSeeAssists,_tmpCanSeeCallsOtherThanOwn,_tmpCanCallSpoof,_tmpCanRubyRoute,_tmpCanText,_tmpCanEditCompanies);
      } else {
        // An empty table gives null. Callers must check for null before reading any flag.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading throws, so neither is
      // left holding resources.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PermissionsEntity getById(final long permissionsId) {
    // Looks up the row whose permissionsId equals the argument. The single placeholder is bound
    // before the query runs.
    final String _sql = "SELECT * FROM permissions_table WHERE permissionsId = ?";
    // The second argument reserves one bind slot for the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite bind slots count from 1, so the id goes into slot 1.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, permissionsId);
    __db.assertNotSuspendingTransaction();
    // Runs the same way as in getPermissions: the cursor is not copied and no cancellation signal
    // is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Uses the same name-based index lookup as getPermissions, and fails fast the same way if a
      // column is missing.
      final int _cursorIndexOfPermissionsId = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionsId");
      final int _cursorIndexOfCanSeePayments = CursorUtil.getColumnIndexOrThrow(_cursor, "can_see_payments");
      final int _cursorIndexOfCanSeeAllCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "can_see_all_calls");
      final int _cursorIndexOfCanSeeInvoices = CursorUtil.getColumnIndexOrThrow(_cursor, "can_see_invoices");
      final int _cursorIndexOfCanSeeMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "can_see_minutes");
      final int _cursorIndexOfHasVoicemailBox = CursorUtil.getColumnIndexOrThrow(_cursor, "has_voicemail_box");
      final int _cursorIndexOfCanRecordVoicemailGreeting = CursorUtil.getColumnIndexOrThrow(_cursor, "can_record_voicemail_greeting");
      final int _cursorIndexOfCanSeeAssists = CursorUtil.getColumnIndexOrThrow(_cursor, "can_see_assists");
      final int _cursorIndexOfCanSeeCallsOtherThanOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "can_see_calls_other_than_own");
      final int _cursorIndexOfCanCallSpoof = CursorUtil.getColumnIndexOrThrow(_cursor, "can_call_spoof");
      final int _cursorIndexOfCanRubyRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "can_ruby_route");
      final int _cursorIndexOfCanText = CursorUtil.getColumnIndexOrThrow(_cursor, "can_text");
      final int _cursorIndexOfCanEditCompanies = CursorUtil.getColumnIndexOrThrow(_cursor, "can_edit_companies");
      final PermissionsEntity _result;
      // No row with this id makes moveToFirst false and gives a null result. Only the first row
      // the cursor returns is read.
      if(_cursor.moveToFirst()) {
        final long _tmpPermissionsId;
        // The id column is read with getLong and has no null check, unlike the flags below.
        _tmpPermissionsId = _cursor.getLong(_cursorIndexOfPermissionsId);
        final Boolean _tmpCanSeePayments;
        final Integer _tmp;
        // Decodes each flag exactly as in getPermissions. The two readers hold copies of the same
        // mapping, so a change to it must be made in both.
        if (_cursor.isNull(_cursorIndexOfCanSeePayments)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfCanSeePayments);
        }
        // 0 gives false, any nonzero value gives true, and NULL stays null, so a flag never set
        // keeps its third state.
        _tmpCanSeePayments = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpCanSeeAllCalls;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCanSeeAllCalls)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfCanSeeAllCalls);
        }
        _tmpCanSeeAllCalls = _tmp_1 == null ? null : _tmp_1 != 0;
        final Boolean _tmpCanSeeInvoices;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCanSeeInvoices)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfCanSeeInvoices);
        }
        _tmpCanSeeInvoices = _tmp_2 == null ? null : _tmp_2 != 0;
        final Boolean _tmpCanSeeMinutes;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCanSeeMinutes)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfCanSeeMinutes);
        }
        _tmpCanSeeMinutes = _tmp_3 == null ? null : _tmp_3 != 0;
        final Boolean _tmpHasVoicemailBox;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfHasVoicemailBox)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasVoicemailBox);
        }
        _tmpHasVoicemailBox = _tmp_4 == null ? null : _tmp_4 != 0;
        final Boolean _tmpCanRecordVoicemailGreeting;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCanRecordVoicemailGreeting)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfCanRecordVoicemailGreeting);
        }
        _tmpCanRecordVoicemailGreeting = _tmp_5 == null ? null : _tmp_5 != 0;
        final Boolean _tmpCanSeeAssists;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCanSeeAssists)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfCanSeeAssists);
        }
        _tmpCanSeeAssists = _tmp_6 == null ? null : _tmp_6 != 0;
        final Boolean _tmpCanSeeCallsOtherThanOwn;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfCanSeeCallsOtherThanOwn)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfCanSeeCallsOtherThanOwn);
        }
        _tmpCanSeeCallsOtherThanOwn = _tmp_7 == null ? null : _tmp_7 != 0;
        final Boolean _tmpCanCallSpoof;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfCanCallSpoof)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfCanCallSpoof);
        }
        _tmpCanCallSpoof = _tmp_8 == null ? null : _tmp_8 != 0;
        final Boolean _tmpCanRubyRoute;
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfCanRubyRoute)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfCanRubyRoute);
        }
        _tmpCanRubyRoute = _tmp_9 == null ? null : _tmp_9 != 0;
        final Boolean _tmpCanText;
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfCanText)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfCanText);
        }
        _tmpCanText = _tmp_10 == null ? null : _tmp_10 != 0;
        final Boolean _tmpCanEditCompanies;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfCanEditCompanies)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfCanEditCompanies);
        }
        _tmpCanEditCompanies = _tmp_11 == null ? null : _tmp_11 != 0;
        // Uses the same positional argument order as in getPermissions. Any change to the
        // PermissionsEntity constructor must be mirrored in both readers.
        _result = new PermissionsEntity(_tmpPermissionsId,_tmpCanSeePayments,_tmpCanSeeAllCalls,_tmpCanSeeInvoices,_tmpCanSeeMinutes,_tmpHasVoicemailBox,_tmpCanRecordVoicemailGreeting,_tmpCanSeeAssists,_tmpCanSeeCallsOtherThanOwn,_tmpCanCallSpoof,_tmpCanRubyRoute,_tmpCanText,_tmpCanEditCompanies);
      } else {
        // An id with no row gives null and raises no exception.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs in finally: the cursor is closed first, then the pooled query is released.
      _cursor.close();
      _statement.release();
    }
  }
}

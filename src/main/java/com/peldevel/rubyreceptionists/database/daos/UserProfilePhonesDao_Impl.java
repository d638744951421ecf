/*
 * Stores and reads the rows of user_profile_phones_table for UserProfilePhonesDao, using Room on
 * the RoomDatabase handed to the constructor. The constructor builds two reusable helpers on that
 * database. One is an insertion adapter that binds the six fields of each entity to an INSERT OR
 * REPLACE. The other is a shared DELETE statement. insert and deleteAll run their writes inside a
 * transaction that is rolled back if a step throws, while getUserPhones maps every row of a
 * full-table query back into entities.
 */
package com.peldevel.rubyreceptionists.database.daos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peldevel.rubyreceptionists.database.entities.UserProfilePhonesEntity;

import java.util.ArrayList;
import java.util.List;

public final class UserProfilePhonesDao_Impl implements UserProfilePhonesDao {
  /**
   * All three operations check state on, open transactions on or query this database, and the
   * helpers built in the constructor are tied to it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserProfilePhonesEntity> __insertionAdapterOfUserProfilePhonesEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserProfilePhonesDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles the insert once and calls bind for each entity it is given.
    this.__insertionAdapterOfUserProfilePhonesEntity = new EntityInsertionAdapter<UserProfilePhonesEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indexes 1 to 6 below. INSERT OR REPLACE replaces an
        // existing row that conflicts on a key instead of failing. nullif(?, 0) turns an id of 0
        // into NULL, so an unset id is not written as 0.
        return "INSERT OR REPLACE INTO `user_profile_phones_table` (`userProfilePhonesId`,`contact_item_id`,`description`,`phone_number`,`can_give_out`,`formatted_description_and_number`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final UserProfilePhonesEntity value) {
        // The id is a primitive long and is bound as is; an id of 0 becomes NULL through the
        // nullif in the query.
        stmt.bindLong(1, value.getUserProfilePhonesId());
        // Each nullable field is bound as SQL NULL when absent, because the typed bind calls take
        // no null.
        if (value.getContactItemId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getContactItemId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhoneNumber());
        }
        // The Boolean is stored as an integer: true becomes 1, false becomes 0 and null stays
        // NULL, which getUserPhones reverses when reading.
        final Integer _tmp;
        if (value.getCanGiveOut() == null) {
          _tmp = null;
        } else {
          _tmp = value.getCanGiveOut() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // getFormattedNameAndNumber fills column 6, formatted_description_and_number.
        if (value.getFormattedNameAndNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFormattedNameAndNumber());
        }
      }
    };
    // One compiled DELETE is shared between calls; deleteAll hands it out with acquire and returns
    // it with release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_profile_phones_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<UserProfilePhonesEntity> phone) {
    // Throws if the caller is inside a suspending transaction on this database, where this
    // blocking call may not run.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction, so either every entity is written or, if one throws,
    // endTransaction rolls everything back because setTransactionSuccessful was never reached. An
    // empty list commits with no rows written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserProfilePhonesEntity.insert(phone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in the table; the count of deleted rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<UserProfilePhonesEntity> getUserPhones() {
    final String _sql = "SELECT * FROM user_profile_phones_table";
    // Zero bind arguments, since the query has no placeholders. It is released in finally so the
    // pooled query object can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by column name before the loop; a missing column throws rather
      // than reading the wrong one.
      final int _cursorIndexOfUserProfilePhonesId = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfilePhonesId");
      final int _cursorIndexOfContactItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_item_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfCanGiveOut = CursorUtil.getColumnIndexOrThrow(_cursor, "can_give_out");
      final int _cursorIndexOfFormattedNameAndNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "formatted_description_and_number");
      // The list is sized from the row count; an empty table yields an empty list, never null.
      final List<UserProfilePhonesEntity> _result = new ArrayList<UserProfilePhonesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserProfilePhonesEntity _item;
        final long _tmpUserProfilePhonesId;
        _tmpUserProfilePhonesId = _cursor.getLong(_cursorIndexOfUserProfilePhonesId);
        final Integer _tmpContactItemId;
        // contact_item_id is read as an Integer, and a NULL column stays null.
        if (_cursor.isNull(_cursorIndexOfContactItemId)) {
          _tmpContactItemId = null;
        } else {
          _tmpContactItemId = _cursor.getInt(_cursorIndexOfContactItemId);
        }
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        final Boolean _tmpCanGiveOut;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfCanGiveOut)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfCanGiveOut);
        }
        // Any nonzero integer reads as true: a stored 2 gives true, 0 gives false and NULL gives
        // null.
        _tmpCanGiveOut = _tmp == null ? null : _tmp != 0;
        final String _tmpFormattedNameAndNumber;
        _tmpFormattedNameAndNumber = _cursor.getString(_cursorIndexOfFormattedNameAndNumber);
        // Values go to the entity constructor in the table's column order.
        _item = new UserProfilePhonesEntity(_tmpUserProfilePhonesId,_tmpContactItemId,_tmpDescription,_tmpPhoneNumber,_tmpCanGiveOut,_tmpFormattedNameAndNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}

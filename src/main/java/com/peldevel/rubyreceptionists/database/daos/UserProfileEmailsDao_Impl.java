package com.peldevel.rubyreceptionists.database.daos;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.peldevel.rubyreceptionists.database.entities.UserProfileEmailsEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for user_profile_emails_table, written against the schema in AppDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserProfileEmailsDao_Impl implements UserProfileEmailsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserProfileEmailsEntity> __insertionAdapterOfUserProfileEmailsEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserProfileEmailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserProfileEmailsEntity = new EntityInsertionAdapter<UserProfileEmailsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_profile_emails_table` (`userProfileEmailsId`,`description`,`address`,`can_give_out`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final UserProfileEmailsEntity value) {
        stmt.bindLong(1, value.getUserProfileEmailsId());
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        final Integer _tmpCanGiveOut;
        if (value.getCanGiveOut() == null) {
          _tmpCanGiveOut = null;
        } else {
          _tmpCanGiveOut = value.getCanGiveOut() ? 1 : 0;
        }
        if (_tmpCanGiveOut == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmpCanGiveOut);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_profile_emails_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<UserProfileEmailsEntity> emails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserProfileEmailsEntity.insert(emails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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

  @Override
  public List<UserProfileEmailsEntity> getUserEmails() {
    final String _sql = "SELECT * FROM user_profile_emails_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserProfileEmailsId = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfileEmailsId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCanGiveOut = CursorUtil.getColumnIndexOrThrow(_cursor, "can_give_out");
      final List<UserProfileEmailsEntity> _result = new ArrayList<UserProfileEmailsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserProfileEmailsEntity _item;
        final long _tmpUserProfileEmailsId;
        _tmpUserProfileEmailsId = _cursor.getLong(_cursorIndexOfUserProfileEmailsId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final Boolean _tmpCanGiveOut;
        final Integer _tmpCanGiveOutInt;
        if (_cursor.isNull(_cursorIndexOfCanGiveOut)) {
          _tmpCanGiveOutInt = null;
        } else {
          _tmpCanGiveOutInt = _cursor.getInt(_cursorIndexOfCanGiveOut);
        }
        _tmpCanGiveOut = _tmpCanGiveOutInt == null ? null : _tmpCanGiveOutInt != 0;
        _item = new UserProfileEmailsEntity(_tmpUserProfileEmailsId,_tmpDescription,_tmpAddress,_tmpCanGiveOut);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

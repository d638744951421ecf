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
import com.peldevel.rubyreceptionists.database.entities.UserEntity;

/**
 * Room DAO for user_table, written against the schema in AppDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  private final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_table` (`userId`,`contact_guid`,`client_guid`,`first_name`,`last_name`,`job_title`,`salesforce_account_id`,`token_customer_id`,`courtesy_title`,`preferred_pronoun`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final UserEntity value) {
        stmt.bindLong(1, value.getUserId());
        if (value.getContactGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContactGuid());
        }
        if (value.getClientGuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClientGuid());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getJobTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getJobTitle());
        }
        if (value.getSalesforceAccountId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSalesforceAccountId());
        }
        if (value.getTokenCustomerId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTokenCustomerId());
        }
        if (value.getCourtesyTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCourtesyTitle());
        }
        if (value.getPreferredPronoun() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPreferredPronoun());
        }
      }
    };
    this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `user_table` SET `userId` = ?,`contact_guid` = ?,`client_guid` = ?,`first_name` = ?,`last_name` = ?,`job_title` = ?,`salesforce_account_id` = ?,`token_customer_id` = ?,`courtesy_title` = ?,`preferred_pronoun` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final UserEntity value) {
        stmt.bindLong(1, value.getUserId());
        if (value.getContactGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContactGuid());
        }
        if (value.getClientGuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClientGuid());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getJobTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getJobTitle());
        }
        if (value.getSalesforceAccountId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSalesforceAccountId());
        }
        if (value.getTokenCustomerId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTokenCustomerId());
        }
        if (value.getCourtesyTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCourtesyTitle());
        }
        if (value.getPreferredPronoun() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPreferredPronoun());
        }
        stmt.bindLong(11, value.getUserId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final UserEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserEntity.handle(user);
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
  public UserEntity getById(final long id) {
    final String _sql = "SELECT * FROM user_table WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfContactGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_guid");
      final int _cursorIndexOfClientGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_guid");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "job_title");
      final int _cursorIndexOfSalesforceAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "salesforce_account_id");
      final int _cursorIndexOfTokenCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "token_customer_id");
      final int _cursorIndexOfCourtesyTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "courtesy_title");
      final int _cursorIndexOfPreferredPronoun = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_pronoun");
      final UserEntity _result;
      if(_cursor.moveToFirst()) {
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpContactGuid;
        _tmpContactGuid = _cursor.getString(_cursorIndexOfContactGuid);
        final String _tmpClientGuid;
        _tmpClientGuid = _cursor.getString(_cursorIndexOfClientGuid);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        final String _tmpJobTitle;
        _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
        final String _tmpSalesforceAccountId;
        _tmpSalesforceAccountId = _cursor.getString(_cursorIndexOfSalesforceAccountId);
        final String _tmpTokenCustomerId;
        _tmpTokenCustomerId = _cursor.getString(_cursorIndexOfTokenCustomerId);
        final String _tmpCourtesyTitle;
        _tmpCourtesyTitle = _cursor.getString(_cursorIndexOfCourtesyTitle);
        final String _tmpPreferredPronoun;
        _tmpPreferredPronoun = _cursor.getString(_cursorIndexOfPreferredPronoun);
        _result = new UserEntity(_tmpUserId,_tmpContactGuid,_tmpClientGuid,_tmpFirstName,_tmpLastName,_tmpJobTitle,_tmpSalesforceAccountId,_tmpTokenCustomerId,_tmpCourtesyTitle,_tmpPreferredPronoun);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserEntity getUser() {
    final String _sql = "SELECT * FROM user_table LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfContactGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_guid");
      final int _cursorIndexOfClientGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_guid");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "job_title");
      final int _cursorIndexOfSalesforceAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "salesforce_account_id");
      final int _cursorIndexOfTokenCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "token_customer_id");
      final int _cursorIndexOfCourtesyTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "courtesy_title");
      final int _cursorIndexOfPreferredPronoun = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred_pronoun");
      final UserEntity _result;
      if(_cursor.moveToFirst()) {
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpContactGuid;
        _tmpContactGuid = _cursor.getString(_cursorIndexOfContactGuid);
        final String _tmpClientGuid;
        _tmpClientGuid = _cursor.getString(_cursorIndexOfClientGuid);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        final String _tmpJobTitle;
        _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
        final String _tmpSalesforceAccountId;
        _tmpSalesforceAccountId = _cursor.getString(_cursorIndexOfSalesforceAccountId);
        final String _tmpTokenCustomerId;
        _tmpTokenCustomerId = _cursor.getString(_cursorIndexOfTokenCustomerId);
        final String _tmpCourtesyTitle;
        _tmpCourtesyTitle = _cursor.getString(_cursorIndexOfCourtesyTitle);
        final String _tmpPreferredPronoun;
        _tmpPreferredPronoun = _cursor.getString(_cursorIndexOfPreferredPronoun);
        _result = new UserEntity(_tmpUserId,_tmpContactGuid,_tmpClientGuid,_tmpFirstName,_tmpLastName,_tmpJobTitle,_tmpSalesforceAccountId,_tmpTokenCustomerId,_tmpCourtesyTitle,_tmpPreferredPronoun);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

package com.peldevel.rubyreceptionists.database.daos;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.peldevel.rubyreceptionists.database.entities.UserProfileCompaniesEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for user_profile_companies_table, written against the schema in AppDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserProfileCompaniesDao_Impl implements UserProfileCompaniesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserProfileCompaniesEntity> __insertionAdapterOfUserProfileCompaniesEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserProfileCompaniesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserProfileCompaniesEntity = new EntityInsertionAdapter<UserProfileCompaniesEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_profile_companies_table` (`company_id`,`company_name`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final UserProfileCompaniesEntity value) {
        stmt.bindLong(1, value.getCompanyId());
        if (value.getCompanyName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCompanyName());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_profile_companies_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<UserProfileCompaniesEntity> companies) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserProfileCompaniesEntity.insert(companies);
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
  public List<UserProfileCompaniesEntity> getCompanies() {
    final String _sql = "SELECT * FROM user_profile_companies_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
      final List<UserProfileCompaniesEntity> _result = new ArrayList<UserProfileCompaniesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserProfileCompaniesEntity _item;
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item = new UserProfileCompaniesEntity(_tmpCompanyId,_tmpCompanyName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

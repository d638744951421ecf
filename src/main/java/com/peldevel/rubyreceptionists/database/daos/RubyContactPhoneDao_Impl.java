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
import com.peldevel.rubyreceptionists.database.entities.RubyContactEntity;
import com.peldevel.rubyreceptionists.database.entities.RubyContactPhoneEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for ruby_contact_phone_table, written against the schema in AppDatabase_Impl. The
 * table has no foreign key, so a contact's phones are deleted by deleteByRubyContactId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RubyContactPhoneDao_Impl implements RubyContactPhoneDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RubyContactPhoneEntity> __insertionAdapterOfRubyContactPhoneEntity;

  private final EntityDeletionOrUpdateAdapter<RubyContactPhoneEntity> __updateAdapterOfRubyContactPhoneEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByRubyContactId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RubyContactPhoneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRubyContactPhoneEntity = new EntityInsertionAdapter<RubyContactPhoneEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ruby_contact_phone_table` (`rubyContactPhoneId`,`ruby_contact_id`,`phone_number`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final RubyContactPhoneEntity value) {
        stmt.bindLong(1, value.getRubyContactPhoneId());
        if (value.getRubyContactId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRubyContactId());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhoneNumber());
        }
      }
    };
    this.__updateAdapterOfRubyContactPhoneEntity = new EntityDeletionOrUpdateAdapter<RubyContactPhoneEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `ruby_contact_phone_table` SET `rubyContactPhoneId` = ?,`ruby_contact_id` = ?,`phone_number` = ? WHERE `rubyContactPhoneId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final RubyContactPhoneEntity value) {
        stmt.bindLong(1, value.getRubyContactPhoneId());
        if (value.getRubyContactId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRubyContactId());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhoneNumber());
        }
        stmt.bindLong(4, value.getRubyContactPhoneId());
      }
    };
    this.__preparedStmtOfDeleteByRubyContactId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ruby_contact_phone_table WHERE ruby_contact_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ruby_contact_phone_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RubyContactPhoneEntity rubyContactPhone) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRubyContactPhoneEntity.insert(rubyContactPhone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RubyContactPhoneEntity rubyContactPhone) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRubyContactPhoneEntity.handle(rubyContactPhone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByRubyContactId(final int rubyContactId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRubyContactId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, rubyContactId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByRubyContactId.release(_stmt);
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
  public List<String> getPhonesById(final int rubyContactId) {
    final String _sql = "SELECT phone_number FROM ruby_contact_phone_table WHERE ruby_contact_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rubyContactId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RubyContactEntity getRubyContactByPhone(final String phone) {
    final String _sql = "SELECT * FROM ruby_contact_phone_table INNER JOIN ruby_contacts_table ON ruby_contact_phone_table.ruby_contact_id = ruby_contacts_table.ruby_contact_id WHERE ruby_contact_phone_table.phone_number = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (phone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phone);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ruby_contact_id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
      final RubyContactEntity _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _result = new RubyContactEntity(_tmpId,_tmpFirstName,_tmpLastName,_tmpCompanyName);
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

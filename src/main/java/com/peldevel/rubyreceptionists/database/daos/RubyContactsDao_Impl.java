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
import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for ruby_contacts_table, written against the schema in AppDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RubyContactsDao_Impl implements RubyContactsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RubyContactEntity> __insertionAdapterOfRubyContactEntity;

  private final EntityDeletionOrUpdateAdapter<RubyContactEntity> __updateAdapterOfRubyContactEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByRubyContactId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RubyContactsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRubyContactEntity = new EntityInsertionAdapter<RubyContactEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ruby_contacts_table` (`ruby_contact_id`,`first_name`,`last_name`,`company_name`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final RubyContactEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastName());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompanyName());
        }
      }
    };
    this.__updateAdapterOfRubyContactEntity = new EntityDeletionOrUpdateAdapter<RubyContactEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `ruby_contacts_table` SET `ruby_contact_id` = ?,`first_name` = ?,`last_name` = ?,`company_name` = ? WHERE `ruby_contact_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final RubyContactEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastName());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompanyName());
        }
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByRubyContactId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ruby_contacts_table WHERE ruby_contact_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ruby_contacts_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RubyContactEntity rubyContact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRubyContactEntity.insert(rubyContact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RubyContactEntity rubyContact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRubyContactEntity.handle(rubyContact);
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
  public RubyContactEntity getById(final int id) {
    final String _sql = "SELECT * FROM ruby_contacts_table WHERE ruby_contact_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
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

  @Override
  public List<RubyContactEntity> getAllContacts() {
    final String _sql = "SELECT * FROM ruby_contacts_table ORDER BY first_name COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ruby_contact_id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
      final List<RubyContactEntity> _result = new ArrayList<RubyContactEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubyContactEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item = new RubyContactEntity(_tmpId,_tmpFirstName,_tmpLastName,_tmpCompanyName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

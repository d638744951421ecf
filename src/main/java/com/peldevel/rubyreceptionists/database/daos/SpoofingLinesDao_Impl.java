package com.peldevel.rubyreceptionists.database.daos;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.peldevel.rubyreceptionists.database.entities.SpoofingLinesEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for spoofing_lines_table, written against the schema in AppDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SpoofingLinesDao_Impl implements SpoofingLinesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SpoofingLinesEntity> __insertionAdapterOfSpoofingLinesEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SpoofingLinesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSpoofingLinesEntity = new EntityInsertionAdapter<SpoofingLinesEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `spoofing_lines_table` (`company_id`,`company_name`,`number_to_spoof`,`name_to_spoof`,`can_call_spoof`,`can_text`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final SpoofingLinesEntity value) {
        stmt.bindLong(1, value.getCompanyId());
        if (value.getCompanyName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCompanyName());
        }
        if (value.getNumberToSpoof() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNumberToSpoof());
        }
        if (value.getNameToSpoof() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNameToSpoof());
        }
        final Integer _tmpCanCallSpoof;
        if (value.getCanCallSpoof() == null) {
          _tmpCanCallSpoof = null;
        } else {
          _tmpCanCallSpoof = value.getCanCallSpoof() ? 1 : 0;
        }
        if (_tmpCanCallSpoof == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmpCanCallSpoof);
        }
        final Integer _tmpCanText;
        if (value.getCanText() == null) {
          _tmpCanText = null;
        } else {
          _tmpCanText = value.getCanText() ? 1 : 0;
        }
        if (_tmpCanText == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpCanText);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM spoofing_lines_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<SpoofingLinesEntity> spoofingLine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSpoofingLinesEntity.insert(spoofingLine);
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
  public List<SpoofingLinesEntity> getSpoofingLines() {
    final String _sql = "SELECT * FROM spoofing_lines_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
      final int _cursorIndexOfNumberToSpoof = CursorUtil.getColumnIndexOrThrow(_cursor, "number_to_spoof");
      final int _cursorIndexOfNameToSpoof = CursorUtil.getColumnIndexOrThrow(_cursor, "name_to_spoof");
      final int _cursorIndexOfCanCallSpoof = CursorUtil.getColumnIndexOrThrow(_cursor, "can_call_spoof");
      final int _cursorIndexOfCanText = CursorUtil.getColumnIndexOrThrow(_cursor, "can_text");
      final List<SpoofingLinesEntity> _result = new ArrayList<SpoofingLinesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SpoofingLinesEntity _item;
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        final String _tmpNumberToSpoof;
        _tmpNumberToSpoof = _cursor.getString(_cursorIndexOfNumberToSpoof);
        final String _tmpNameToSpoof;
        _tmpNameToSpoof = _cursor.getString(_cursorIndexOfNameToSpoof);
        final Boolean _tmpCanCallSpoof;
        final Integer _tmpCanCallSpoofInt;
        if (_cursor.isNull(_cursorIndexOfCanCallSpoof)) {
          _tmpCanCallSpoofInt = null;
        } else {
          _tmpCanCallSpoofInt = _cursor.getInt(_cursorIndexOfCanCallSpoof);
        }
        _tmpCanCallSpoof = _tmpCanCallSpoofInt == null ? null : _tmpCanCallSpoofInt != 0;
        final Boolean _tmpCanText;
        final Integer _tmpCanTextInt;
        if (_cursor.isNull(_cursorIndexOfCanText)) {
          _tmpCanTextInt = null;
        } else {
          _tmpCanTextInt = _cursor.getInt(_cursorIndexOfCanText);
        }
        _tmpCanText = _tmpCanTextInt == null ? null : _tmpCanTextInt != 0;
        _item = new SpoofingLinesEntity(_tmpCompanyId,_tmpCompanyName,_tmpNumberToSpoof,_tmpNameToSpoof,_tmpCanCallSpoof,_tmpCanText);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

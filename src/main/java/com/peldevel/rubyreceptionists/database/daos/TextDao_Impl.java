package com.peldevel.rubyreceptionists.database.daos;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.peldevel.rubyreceptionists.database.Converters;
import com.peldevel.rubyreceptionists.database.entities.TextEntity;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Room DAO for text_table, written against the schema in AppDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TextDao_Impl implements TextDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TextEntity> __insertionAdapterOfTextEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTextsByActivityId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final Converters __converters = new Converters();

  public TextDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTextEntity = new EntityInsertionAdapter<TextEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `text_table` (`textId`,`activityId`,`timestamp`,`incoming`,`status`,`body`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final TextEntity value) {
        if (value.getTextId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTextId());
        }
        if (value.getActivityId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getActivityId());
        }
        final Long _tmpTimestamp;
        _tmpTimestamp = __converters.dateToTimestamp(value.getTimestamp());
        if (_tmpTimestamp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmpTimestamp);
        }
        final int _tmpIncoming;
        _tmpIncoming = value.getIncoming() ? 1 : 0;
        stmt.bindLong(4, _tmpIncoming);
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        if (value.getBody() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBody());
        }
      }
    };
    this.__preparedStmtOfDeleteTextsByActivityId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM text_table WHERE activityId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM text_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TextEntity text) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTextEntity.insert(text);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTextsByActivityId(final String activityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTextsByActivityId.acquire();
    int _argIndex = 1;
    if (activityId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, activityId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTextsByActivityId.release(_stmt);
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
  public List<TextEntity> getTextsByActivityId(final String activityId) {
    final String _sql = "SELECT * FROM text_table WHERE activityId = ? ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (activityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, activityId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "textId");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfIncoming = CursorUtil.getColumnIndexOrThrow(_cursor, "incoming");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final List<TextEntity> _result = new ArrayList<TextEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TextEntity _item;
        final Long _tmpTextId;
        if (_cursor.isNull(_cursorIndexOfTextId)) {
          _tmpTextId = null;
        } else {
          _tmpTextId = _cursor.getLong(_cursorIndexOfTextId);
        }
        final String _tmpActivityId;
        _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        final Date _tmpTimestamp;
        final Long _tmpTimestampLong;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestampLong = null;
        } else {
          _tmpTimestampLong = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _tmpTimestamp = __converters.fromTimestamp(_tmpTimestampLong);
        final boolean _tmpIncoming;
        final int _tmpIncomingInt;
        _tmpIncomingInt = _cursor.getInt(_cursorIndexOfIncoming);
        _tmpIncoming = _tmpIncomingInt != 0;
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _item = new TextEntity(_tmpTextId,_tmpActivityId,_tmpTimestamp,_tmpIncoming,_tmpStatus,_tmpBody);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

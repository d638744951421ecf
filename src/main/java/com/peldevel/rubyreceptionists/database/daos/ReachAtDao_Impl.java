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
import com.peldevel.rubyreceptionists.database.entities.ReachAtEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for reach_at_table, written against the schema in AppDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReachAtDao_Impl implements ReachAtDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReachAtEntity> __insertionAdapterOfReachAtEntity;

  private final EntityDeletionOrUpdateAdapter<ReachAtEntity> __updateAdapterOfReachAtEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteReachAtByStatusId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ReachAtDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReachAtEntity = new EntityInsertionAdapter<ReachAtEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `reach_at_table` (`reach_at_id`,`name`,`value`,`status_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ReachAtEntity value) {
        if (value.getReachAtId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getReachAtId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        if (value.getStatusId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getStatusId());
        }
      }
    };
    this.__updateAdapterOfReachAtEntity = new EntityDeletionOrUpdateAdapter<ReachAtEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `reach_at_table` SET `reach_at_id` = ?,`name` = ?,`value` = ?,`status_id` = ? WHERE `reach_at_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ReachAtEntity value) {
        if (value.getReachAtId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getReachAtId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        if (value.getStatusId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getStatusId());
        }
        if (value.getReachAtId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getReachAtId());
        }
      }
    };
    this.__preparedStmtOfDeleteReachAtByStatusId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reach_at_table WHERE status_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reach_at_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ReachAtEntity reachAt) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReachAtEntity.insert(reachAt);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ReachAtEntity reachAt) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReachAtEntity.handle(reachAt);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteReachAtByStatusId(final long statusId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReachAtByStatusId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, statusId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteReachAtByStatusId.release(_stmt);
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
  public List<ReachAtEntity> getReachAtByStatusId(final long statusId) {
    final String _sql = "SELECT * FROM reach_at_table WHERE status_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, statusId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfReachAtId = CursorUtil.getColumnIndexOrThrow(_cursor, "reach_at_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "status_id");
      final List<ReachAtEntity> _result = new ArrayList<ReachAtEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReachAtEntity _item;
        final Long _tmpReachAtId;
        if (_cursor.isNull(_cursorIndexOfReachAtId)) {
          _tmpReachAtId = null;
        } else {
          _tmpReachAtId = _cursor.getLong(_cursorIndexOfReachAtId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final Long _tmpStatusId;
        if (_cursor.isNull(_cursorIndexOfStatusId)) {
          _tmpStatusId = null;
        } else {
          _tmpStatusId = _cursor.getLong(_cursorIndexOfStatusId);
        }
        _item = new ReachAtEntity(_tmpReachAtId,_tmpName,_tmpValue,_tmpStatusId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

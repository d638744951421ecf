/*
 * Stores and reads entries of gray_list_table, each holding a Long id, a name and a Long status
 * id. Writes use an INSERT OR REPLACE adapter, an update adapter that finds the row by
 * gray_list_id, and shared delete statements for one status or for the whole table. Each write
 * runs in its own transaction, which commits only when no exception is thrown.
 * getGrayListByStatusId filters on the same status_id column as deleteByStatusId, so reading
 * status 3 right after deleting status 3 returns an empty list.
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

import com.peldevel.rubyreceptionists.database.entities.GrayListEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GrayListDao_Impl implements GrayListDao {
    private final RoomDatabase __db;

    // Insert adapter that replaces any row clashing on a key or unique constraint instead of
    // failing.
    private final EntityInsertionAdapter<GrayListEntity> __insertionAdapterOfGrayListEntity;

    // Update adapter matching rows by gray_list_id; the id is bound both as the new value and in
    // the WHERE clause.
    private final EntityDeletionOrUpdateAdapter<GrayListEntity> __updateAdapterOfGrayListEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByStatusId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public GrayListDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGrayListEntity = new EntityInsertionAdapter<GrayListEntity>(__db) {
            @Override
            public String createQuery() {
                // The bind method below must fill placeholders 1 to 3 in this column order: id,
                // name, status id.
                return "INSERT OR REPLACE INTO `gray_list_table` (`gray_list_id`,`name`,`status_id`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final GrayListEntity entity) {
                if (entity.getGrayListId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getGrayListId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                // status_id is a nullable Long; null is handled before bindLong because unboxing
                // it would throw a NullPointerException.
                if (entity.getStatusId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getStatusId());
                }
            }
        };
        this.__updateAdapterOfGrayListEntity = new EntityDeletionOrUpdateAdapter<GrayListEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw; update then skips
                // setTransactionSuccessful and its transaction rolls back.
                return "UPDATE OR ABORT `gray_list_table` SET `gray_list_id` = ?,`name` = ?,`status_id` = ? WHERE `gray_list_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final GrayListEntity entity) {
                if (entity.getGrayListId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getGrayListId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getStatusId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getStatusId());
                }
                // Parameter 4 is the WHERE key. A null id binds NULL, which matches no row, so
                // such an update changes nothing.
                if (entity.getGrayListId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getGrayListId());
                }
            }
        };
        this.__preparedStmtOfDeleteByStatusId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM gray_list_table WHERE status_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM gray_list_table";
                return _query;
            }
        };
    }

    @Override
    public void insert(final GrayListEntity grayList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The single insert gets its own transaction and is rolled back if the adapter throws.
            __insertionAdapterOfGrayListEntity.insert(grayList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final GrayListEntity grayList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The changed-row count from handle is discarded. Updating an entity whose id has no
            // row is silent, while insert would add that row.
            __updateAdapterOfGrayListEntity.handle(grayList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByStatusId(final long statusId) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally after
        // endTransaction, so it is returned even on failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByStatusId.acquire();
        int _argIndex = 1;
        // statusId is a primitive long, so there is no null case; a status with no rows deletes
        // nothing.
        _stmt.bindLong(_argIndex, statusId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByStatusId.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // No WHERE clause: one DELETE in one committed transaction empties the table.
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
    public List<GrayListEntity> getGrayListByStatusId(final long statusId) {
        // Returns every entry with this status, in no set order because the query has no ORDER BY.
        // A status with no rows yields an empty list, not null.
        final String _sql = "SELECT * FROM gray_list_table WHERE status_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, statusId);
        __db.assertNotSuspendingTransaction();
        // The false argument skips copying the cursor into memory, and null passes no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfGrayListId = CursorUtil.getColumnIndexOrThrow(_cursor, "gray_list_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "status_id");
            final List<GrayListEntity> _result = new ArrayList<GrayListEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final GrayListEntity _item;
                final Long _tmpGrayListId;
                // getLong returns 0 for NULL, so both Long columns check isNull first. Because the
                // WHERE clause rejects NULL status_id, every row returned here has a non-null
                // status.
                if (_cursor.isNull(_cursorIndexOfGrayListId)) {
                    _tmpGrayListId = null;
                } else {
                    _tmpGrayListId = _cursor.getLong(_cursorIndexOfGrayListId);
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final Long _tmpStatusId;
                if (_cursor.isNull(_cursorIndexOfStatusId)) {
                    _tmpStatusId = null;
                } else {
                    _tmpStatusId = _cursor.getLong(_cursorIndexOfStatusId);
                }
                _item = new GrayListEntity(_tmpGrayListId,_tmpName,_tmpStatusId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released on every path; the query must not
            // be reused after release.
            _cursor.close();
            _statement.release();
        }
    }
}

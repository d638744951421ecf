/*
 * Persists and reads rows of chat_agent_table, where each row holds an agent id, an activity id
 * and a short name, all as strings. Inserts go through an INSERT OR REPLACE adapter. The two
 * deletes reuse shared compiled statements, acquired before and released after their transaction.
 * getChatAgentsByActivityId filters on the same activityId column as deleteChatAgentsByActivityId,
 * so the two methods act on the same set of rows.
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

import com.peldevel.rubyreceptionists.database.entities.ChatAgentEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatAgentDao_Impl implements ChatAgentDao {
    private final RoomDatabase __db;

    // Insert adapter whose conflicting row, by key or unique constraint, is replaced instead of
    // causing an error.
    private final EntityInsertionAdapter<ChatAgentEntity> __insertionAdapterOfChatAgentEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteChatAgentsByActivityId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ChatAgentDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfChatAgentEntity = new EntityInsertionAdapter<ChatAgentEntity>(__db) {
            @Override
            public String createQuery() {
                // The bind method below must fill placeholders 1 to 3 in the column order written
                // here: agent id, activity id, short name.
                return "INSERT OR REPLACE INTO `chat_agent_table` (`chatAgentId`,`activityId`,`chatAgentShortName`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final ChatAgentEntity entity) {
                // All three fields are strings; null ones are bound as SQL NULL because bindString
                // does not accept null.
                if (entity.getChatAgentId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getChatAgentId());
                }
                if (entity.getActivityId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getActivityId());
                }
                if (entity.getChatAgentShortName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getChatAgentShortName());
                }
            }
        };
        this.__preparedStmtOfDeleteChatAgentsByActivityId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM chat_agent_table WHERE activityId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM chat_agent_table";
                return _query;
            }
        };
    }

    @Override
    public void insert(final ChatAgentEntity chatAgent) {
        // The single insert gets its own transaction; an exception skips setTransactionSuccessful,
        // so endTransaction rolls the insert back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfChatAgentEntity.insert(chatAgent);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteChatAgentsByActivityId(final String activityId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatAgentsByActivityId.acquire();
        int _argIndex = 1;
        // A null activityId binds NULL, and activityId = NULL is never true in SQL, so such a call
        // deletes nothing.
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
            // endTransaction runs before the statement is released, and both sit in finally, so
            // the shared statement is returned even if the delete throws.
            __db.endTransaction();
            __preparedStmtOfDeleteChatAgentsByActivityId.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // No WHERE clause, so this one statement removes every agent row in a single committed
        // transaction.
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
    public List<ChatAgentEntity> getChatAgentsByActivityId(final String activityId) {
        // Returns every agent of one activity, in no set order because the query has no ORDER BY.
        // An unknown or null activityId yields an empty list, not null.
        final String _sql = "SELECT * FROM chat_agent_table WHERE activityId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (activityId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, activityId);
        }
        __db.assertNotSuspendingTransaction();
        // The false argument skips copying the cursor into memory, and null passes no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow fails fast if a column is missing; the indexes are looked up
            // once and reused for every row.
            final int _cursorIndexOfChatAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatAgentId");
            final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
            final int _cursorIndexOfChatAgentShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "chatAgentShortName");
            final List<ChatAgentEntity> _result = new ArrayList<ChatAgentEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChatAgentEntity _item;
                final String _tmpChatAgentId;
                // No isNull checks are needed because every column is text and getString returns
                // null for NULL.
                _tmpChatAgentId = _cursor.getString(_cursorIndexOfChatAgentId);
                final String _tmpActivityId;
                _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
                final String _tmpChatAgentShortName;
                _tmpChatAgentShortName = _cursor.getString(_cursorIndexOfChatAgentShortName);
                _item = new ChatAgentEntity(_tmpChatAgentId,_tmpActivityId,_tmpChatAgentShortName);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released on every path; the query must not
            // be used after release.
            _cursor.close();
            _statement.release();
        }
    }
}

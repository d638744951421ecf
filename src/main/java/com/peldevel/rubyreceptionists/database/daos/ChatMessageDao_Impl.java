/*
 * Persists chat messages in chat_message_table and reads them back for one activity, sorted by
 * timestamp. The timestamp is the only field not stored as it is: a shared Converters instance
 * turns the entity's Date into a Long on insert and the stored Long back into a Date on read.
 * Inserts use INSERT OR REPLACE. Deletes, for one activity or for all rows, reuse shared compiled
 * statements inside a transaction. The read maps each cursor row to a ChatMessageEntity.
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

import com.peldevel.rubyreceptionists.database.Converters;
import com.peldevel.rubyreceptionists.database.entities.ChatMessageEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatMessageDao_Impl implements ChatMessageDao {
    private final RoomDatabase __db;

    // One Converters instance serves both binding and reading, so the Date-to-Long and
    // Long-to-Date conversions stay paired.
    private final Converters __converters = new Converters();

    private final EntityInsertionAdapter<ChatMessageEntity> __insertionAdapterOfChatMessageEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteChatMessagesByActivityId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ChatMessageDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfChatMessageEntity = new EntityInsertionAdapter<ChatMessageEntity>(__db) {
            @Override
            public String createQuery() {
                // The bind method below must fill placeholders 1 to 6 in this column order, with
                // the converted timestamp last.
                return "INSERT OR REPLACE INTO `chat_message_table` (`chatMessageId`,`activityId`,`authorType`,`authorName`,`body`,`messageTimeUtc`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final ChatMessageEntity entity) {
                // The id is a nullable Long; a null one is bound as NULL because unboxing it for
                // bindLong would throw.
                if (entity.getChatMessageId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getChatMessageId());
                }
                if (entity.getActivityId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getActivityId());
                }
                if (entity.getAuthorType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getAuthorType());
                }
                if (entity.getAuthorName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getAuthorName());
                }
                if (entity.getBody() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getBody());
                }
                // The Date is first converted to a Long. If the converter returns null,
                // messageTimeUtc is stored as NULL rather than unboxed.
                final Long _tmp = __converters.dateToTimestamp(entity.getMessageTimeUtc());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp);
                }
            }
        };
        this.__preparedStmtOfDeleteChatMessagesByActivityId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM chat_message_table WHERE activityId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM chat_message_table";
                return _query;
            }
        };
    }

    @Override
    public void insert(final ChatMessageEntity chatMessage) {
        // The single insert gets its own transaction; if the adapter throws,
        // setTransactionSuccessful is skipped and the insert is rolled back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfChatMessageEntity.insert(chatMessage);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteChatMessagesByActivityId(final String activityId) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally after
        // endTransaction, so it is returned even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatMessagesByActivityId.acquire();
        int _argIndex = 1;
        // A null activityId binds NULL, which matches no row in SQL, so nothing is deleted.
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
            __preparedStmtOfDeleteChatMessagesByActivityId.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // No WHERE clause: one statement in one committed transaction clears every message.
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
    public List<ChatMessageEntity> getChatMessagesByActivityId(final String activityId) {
        // Ascending order on the stored Long puts the smallest timestamp first. Rows whose
        // messageTimeUtc is NULL come before all others, since SQLite sorts NULL lowest. A null or
        // unknown activityId yields an empty list.
        final String _sql = "SELECT * FROM chat_message_table WHERE activityId = ? ORDER BY messageTimeUtc ASC";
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
            // Column indexes are resolved by name once; getColumnIndexOrThrow throws if the table
            // lacks any of the six columns.
            final int _cursorIndexOfChatMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatMessageId");
            final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
            final int _cursorIndexOfAuthorType = CursorUtil.getColumnIndexOrThrow(_cursor, "authorType");
            final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfMessageTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTimeUtc");
            final List<ChatMessageEntity> _result = new ArrayList<ChatMessageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChatMessageEntity _item;
                final Long _tmpChatMessageId;
                // getLong turns NULL into 0, so isNull is checked first to keep a missing id as
                // null.
                if (_cursor.isNull(_cursorIndexOfChatMessageId)) {
                    _tmpChatMessageId = null;
                } else {
                    _tmpChatMessageId = _cursor.getLong(_cursorIndexOfChatMessageId);
                }
                final String _tmpActivityId;
                _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
                final String _tmpAuthorType;
                _tmpAuthorType = _cursor.getString(_cursorIndexOfAuthorType);
                final String _tmpAuthorName;
                _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                final Date _tmpMessageTimeUtc;
                final Long _tmp;
                // The timestamp goes through the same NULL check before fromTimestamp, so a NULL
                // column reaches the converter as null rather than as 0.
                if (_cursor.isNull(_cursorIndexOfMessageTimeUtc)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfMessageTimeUtc);
                }
                _tmpMessageTimeUtc = __converters.fromTimestamp(_tmp);
                // The constructor arguments follow the entity's field order: id, activity, author
                // type, author name, body, time.
                _item = new ChatMessageEntity(_tmpChatMessageId,_tmpActivityId,_tmpAuthorType,_tmpAuthorName,_tmpBody,_tmpMessageTimeUtc);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query in finally frees both even if
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}

/*
 * Stores, changes, deletes and reads rows of blocked_caller_table through a Room database. The
 * constructor builds four reusable statements: an insert-or-replace adapter, an update adapter
 * keyed by blocked_numbers_id, and two shared delete statements. Each write method runs one of
 * these statements inside its own transaction, which commits only if setTransactionSuccessful is
 * reached before endTransaction. The read methods bind their argument into a pooled
 * RoomSQLiteQuery and map each cursor row to a BlockedCallerEntity or a String. They close the
 * cursor and return the query to its pool in finally. Every public method first calls
 * assertNotSuspendingTransaction.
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

import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO implementation for blocked caller operations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BlockedCallerDao_Impl implements BlockedCallerDao {
    // Database that every statement and transaction in this class runs against; the adapters and
    // shared statements built in the constructor are all tied to it.
    private final RoomDatabase __db;

    // Writes a whole entity with INSERT OR REPLACE, so a row that clashes on a key or unique
    // constraint is deleted and replaced instead of raising an error.
    private final EntityInsertionAdapter<BlockedCallerEntity> __insertionAdapterOfBlockedCallerEntity;

    // Updates the row whose blocked_numbers_id equals the entity's id; that id is bound twice,
    // once as the new value and once in the WHERE clause.
    private final EntityDeletionOrUpdateAdapter<BlockedCallerEntity> __updateAdapterOfBlockedCallerEntity;

    // Shared compiled DELETE by id; each acquire must be matched by a release so the next call can
    // reuse the compiled statement.
    private final SharedSQLiteStatement __preparedStmtOfDeleteBlockedCallerById;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Builds the adapters and shared statements once; Room compiles each createQuery string when
    // its statement is first acquired, not here.
    public BlockedCallerDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBlockedCallerEntity = new EntityInsertionAdapter<BlockedCallerEntity>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 4 follow the column order written here, and the bind method
                // below must fill them in the same order: id, digits, name, company.
                return "INSERT OR REPLACE INTO `blocked_caller_table` (`blocked_numbers_id`,`blocked_digits`,`blocked_name`,`blocked_company`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final BlockedCallerEntity entity) {
                // Each nullable field is bound as SQL NULL when absent, because unboxing a null
                // Integer for bindLong would throw and bindString does not accept null.
                if (entity.getBlockedNumbersId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getBlockedNumbersId());
                }
                if (entity.getBlockedDigits() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getBlockedDigits());
                }
                if (entity.getBlockedName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getBlockedName());
                }
                if (entity.getBlockedCompany() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getBlockedCompany());
                }
            }
        };
        this.__updateAdapterOfBlockedCallerEntity = new EntityDeletionOrUpdateAdapter<BlockedCallerEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw and undo this statement; update then
                // skips setTransactionSuccessful, so its transaction ends without committing.
                return "UPDATE OR ABORT `blocked_caller_table` SET `blocked_numbers_id` = ?,`blocked_digits` = ?,`blocked_name` = ?,`blocked_company` = ? WHERE `blocked_numbers_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final BlockedCallerEntity entity) {
                if (entity.getBlockedNumbersId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getBlockedNumbersId());
                }
                if (entity.getBlockedDigits() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getBlockedDigits());
                }
                if (entity.getBlockedName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getBlockedName());
                }
                if (entity.getBlockedCompany() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getBlockedCompany());
                }
                // Parameter 5 feeds the WHERE clause. A null id binds NULL there, and since NULL =
                // NULL is not true in SQL, such an update matches no row.
                if (entity.getBlockedNumbersId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getBlockedNumbersId());
                }
            }
        };
        this.__preparedStmtOfDeleteBlockedCallerById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM blocked_caller_table WHERE blocked_numbers_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM blocked_caller_table";
                return _query;
            }
        };
    }

    @Override
    public void insert(final BlockedCallerEntity entity) {
        // Runs the single insert in its own transaction; if the adapter throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the write back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBlockedCallerEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final BlockedCallerEntity blockedCaller) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of changed rows, which is dropped here; an entity whose id
            // matches no row changes nothing and raises no error.
            __updateAdapterOfBlockedCallerEntity.handle(blockedCaller);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteBlockedCallerById(final int blockedNumbersId) {
        __db.assertNotSuspendingTransaction();
        // The statement is taken from the shared slot before the transaction starts. It is handed
        // back in finally after endTransaction, so it is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBlockedCallerById.acquire();
        int _argIndex = 1;
        // There is only one placeholder, so the id goes at index 1; the int widens to long for
        // bindLong.
        _stmt.bindLong(_argIndex, blockedNumbersId);
        __db.beginTransaction();
        try {
            // Deletes every row with this id; an id with no row deletes zero rows without error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteBlockedCallerById.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The DELETE has no WHERE clause, so one statement in one committed transaction empties
        // the whole table.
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
    public BlockedCallerEntity getBlockedCallerById(final int blockedNumbersId) {
        // Returns the matching row as an entity, or null when no row has that id. For example, id
        // 7 with no row makes moveToFirst return false, so the result is null.
        final String _sql = "SELECT * FROM blocked_caller_table WHERE blocked_numbers_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, blockedNumbersId);
        __db.assertNotSuspendingTransaction();
        // The false argument tells DBUtil not to copy the cursor into memory first, and null
        // passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once before any row is read;
            // getColumnIndexOrThrow throws if a column is missing, so a schema mismatch fails
            // here.
            final int _cursorIndexOfBlockedNumbersId = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_numbers_id");
            final int _cursorIndexOfBlockedDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_digits");
            final int _cursorIndexOfBlockedName = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_name");
            final int _cursorIndexOfBlockedCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_company");
            final BlockedCallerEntity _result;
            if (_cursor.moveToFirst()) {
                final Integer _tmpBlockedNumbersId;
                // isNull is checked first because getInt turns NULL into 0, which would look like
                // a real id.
                if (_cursor.isNull(_cursorIndexOfBlockedNumbersId)) {
                    _tmpBlockedNumbersId = null;
                } else {
                    _tmpBlockedNumbersId = _cursor.getInt(_cursorIndexOfBlockedNumbersId);
                }
                final String _tmpBlockedDigits;
                // getString already yields null for a NULL column, so the text fields need no
                // isNull check.
                _tmpBlockedDigits = _cursor.getString(_cursorIndexOfBlockedDigits);
                final String _tmpBlockedName;
                _tmpBlockedName = _cursor.getString(_cursorIndexOfBlockedName);
                final String _tmpBlockedCompany;
                _tmpBlockedCompany = _cursor.getString(_cursorIndexOfBlockedCompany);
                _result = new BlockedCallerEntity(_tmpBlockedNumbersId,_tmpBlockedDigits,_tmpBlockedName,_tmpBlockedCompany);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally frees both on every path; the
            // released RoomSQLiteQuery goes back to a shared pool and must not be touched again.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public BlockedCallerEntity getBlockedCallerByPhoneNumber(final String phoneNumber) {
        final String _sql = "SELECT * FROM blocked_caller_table WHERE blocked_digits = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null phone number binds NULL, and blocked_digits = NULL is never true in SQL, so the
        // method returns null instead of rows that have no digits.
        if (phoneNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, phoneNumber);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfBlockedNumbersId = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_numbers_id");
            final int _cursorIndexOfBlockedDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_digits");
            final int _cursorIndexOfBlockedName = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_name");
            final int _cursorIndexOfBlockedCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_company");
            final BlockedCallerEntity _result;
            // Only the first row is read. If several rows share these digits the rest are ignored,
            // and with no ORDER BY, SQLite does not fix which row comes first.
            if (_cursor.moveToFirst()) {
                final Integer _tmpBlockedNumbersId;
                if (_cursor.isNull(_cursorIndexOfBlockedNumbersId)) {
                    _tmpBlockedNumbersId = null;
                } else {
                    _tmpBlockedNumbersId = _cursor.getInt(_cursorIndexOfBlockedNumbersId);
                }
                final String _tmpBlockedDigits;
                _tmpBlockedDigits = _cursor.getString(_cursorIndexOfBlockedDigits);
                final String _tmpBlockedName;
                _tmpBlockedName = _cursor.getString(_cursorIndexOfBlockedName);
                final String _tmpBlockedCompany;
                _tmpBlockedCompany = _cursor.getString(_cursorIndexOfBlockedCompany);
                _result = new BlockedCallerEntity(_tmpBlockedNumbersId,_tmpBlockedDigits,_tmpBlockedName,_tmpBlockedCompany);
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
    public List<BlockedCallerEntity> getAllBlockedCallers() {
        // Returns every row as an entity; an empty table yields an empty list, not null.
        final String _sql = "SELECT * FROM blocked_caller_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfBlockedNumbersId = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_numbers_id");
            final int _cursorIndexOfBlockedDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_digits");
            final int _cursorIndexOfBlockedName = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_name");
            final int _cursorIndexOfBlockedCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_company");
            // getCount sizes the list up front; the cursor starts before the first row, so
            // moveToNext visits each row exactly once.
            final List<BlockedCallerEntity> _result = new ArrayList<BlockedCallerEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BlockedCallerEntity _item;
                final Integer _tmpBlockedNumbersId;
                if (_cursor.isNull(_cursorIndexOfBlockedNumbersId)) {
                    _tmpBlockedNumbersId = null;
                } else {
                    _tmpBlockedNumbersId = _cursor.getInt(_cursorIndexOfBlockedNumbersId);
                }
                final String _tmpBlockedDigits;
                _tmpBlockedDigits = _cursor.getString(_cursorIndexOfBlockedDigits);
                final String _tmpBlockedName;
                _tmpBlockedName = _cursor.getString(_cursorIndexOfBlockedName);
                final String _tmpBlockedCompany;
                _tmpBlockedCompany = _cursor.getString(_cursorIndexOfBlockedCompany);
                _item = new BlockedCallerEntity(_tmpBlockedNumbersId,_tmpBlockedDigits,_tmpBlockedName,_tmpBlockedCompany);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getAllBlockedCallerDigits() {
        // Only the digits column is selected, so each value sits at column index 0. A row whose
        // digits are NULL adds a null entry to the list.
        final String _sql = "SELECT blocked_digits from blocked_caller_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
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
}

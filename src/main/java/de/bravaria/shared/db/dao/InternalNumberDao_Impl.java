/*
 * Stores and reads DbInternalNumber rows in INTERNAL_NUMBER_TABLE through a Room database. The
 * constructor builds four SQL helpers that all share __db. Every write method opens a transaction
 * on __db, runs one helper, marks the transaction successful and ends it in finally, so an
 * exception thrown midway rolls the write back. The Rx variants wrap that work in a Callable, so
 * nothing touches the database until the returned Single or Completable is subscribed. The
 * Synchronously variants run on the calling thread and first assert that no suspending transaction
 * is active. Reads map cursor columns back into DbInternalNumber objects by column name.
 */
package de.bravaria.shared.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.bravaria.shared.db.entities.DbInternalNumber;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InternalNumberDao_Impl extends InternalNumberDao {
    // Database that owns every helper below; all transactions begin and end on it.
    private final RoomDatabase __db;

    // Insert helper for all insert methods; its INSERT OR IGNORE makes a row that breaks a table
    // constraint get skipped instead of raising an error.
    private final EntityInsertionAdapter<DbInternalNumber> __insertionAdapterOfDbInternalNumber;

    // Delete helper that matches rows by id only.
    private final EntityDeletionOrUpdateAdapter<DbInternalNumber> __deletionAdapterOfDbInternalNumber;

    // Update helper that rewrites every column of the row whose id matches the entity's id.
    private final EntityDeletionOrUpdateAdapter<DbInternalNumber> __updateAdapterOfDbInternalNumber;

    // Clear statement reused across calls; each use must acquire it and release it afterwards.
    private final SharedSQLiteStatement __preparedStmtOfClearTableSynchronously;

    public InternalNumberDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbInternalNumber = new EntityInsertionAdapter<DbInternalNumber>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an entity id of 0 into NULL, so 0 means "no id given" while
                // any other id is written as is, e.g. 0 gives NULL and 7 gives 7.
                return "INSERT OR IGNORE INTO `INTERNAL_NUMBER_TABLE` (`id`,`prefix`,`firstNumber`,`lastNumber`,`is_federation`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbInternalNumber value) {
                // Bind indexes 1 to 5 follow the column order in the query above.
                stmt.bindLong(1, value.getId());
                // A null String is bound with bindNull because bindString is not given null.
                if (value.getPrefix() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPrefix());
                }
                if (value.getFirstNumber() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFirstNumber());
                }
                if (value.getLastNumber() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLastNumber());
                }
                final int _tmp;
                // The boolean is stored as 1 or 0; getInternalNumbers reads it back with != 0.
                _tmp = value.isFederation() ? 1 : 0;
                stmt.bindLong(5, _tmp);
            }
        };
        this.__deletionAdapterOfDbInternalNumber = new EntityDeletionOrUpdateAdapter<DbInternalNumber>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `INTERNAL_NUMBER_TABLE` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbInternalNumber value) {
                // Only the id is bound, so the other fields of the passed entity have no effect on
                // which row is deleted.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfDbInternalNumber = new EntityDeletionOrUpdateAdapter<DbInternalNumber>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation stop the statement and throw, which then
                // rolls back the surrounding transaction.
                return "UPDATE OR ABORT `INTERNAL_NUMBER_TABLE` SET `id` = ?,`prefix` = ?,`firstNumber` = ?,`lastNumber` = ?,`is_federation` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbInternalNumber value) {
                stmt.bindLong(1, value.getId());
                if (value.getPrefix() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPrefix());
                }
                if (value.getFirstNumber() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFirstNumber());
                }
                if (value.getLastNumber() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLastNumber());
                }
                final int _tmp;
                _tmp = value.isFederation() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                // The sixth parameter is the WHERE id and gets the same value as the SET id, so a
                // row's id never changes here; an entity whose id matches no row updates nothing.
                stmt.bindLong(6, value.getId());
            }
        };
        this.__preparedStmtOfClearTableSynchronously = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row is removed.
                return "DELETE FROM INTERNAL_NUMBER_TABLE";
            }
        };
    }

    @Override
    public Single<Long> insert(final DbInternalNumber item) {
        // Deferred insert whose Single emits the row id returned by insertAndReturnId.
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    long _result = __insertionAdapterOfDbInternalNumber.insertAndReturnId(item);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public void insertSynchronously(final DbInternalNumber item) {
        // Fails fast if called while a suspending transaction is active, before any transaction is
        // opened here.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDbInternalNumber.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Completable insertIgnoreId(final DbInternalNumber item) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfDbInternalNumber.insert(item);
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public Completable insertAll(final List<? extends DbInternalNumber> items) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // The whole list is written in one transaction, so an exception on any item
                    // rolls back the items before it as well.
                    __insertionAdapterOfDbInternalNumber.insert(items);
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public void insertAllSynchronously(final List<? extends DbInternalNumber> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Blocking counterpart of insertAll, with the same all-or-nothing rule for the list.
            __insertionAdapterOfDbInternalNumber.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Completable delete(final DbInternalNumber item) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // The affected-row count from handle is discarded, so deleting an id that is
                    // not in the table still completes normally.
                    __deletionAdapterOfDbInternalNumber.handle(item);
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public Completable update(final DbInternalNumber item) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // The affected-row count is discarded, so an update matching no row completes
                    // without error.
                    __updateAdapterOfDbInternalNumber.handle(item);
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public void clearTableSynchronously() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction starts and released in finally
        // after it ends, so it is returned even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTableSynchronously.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearTableSynchronously.release(_stmt);
        }
    }

    @Override
    public Completable clearTable() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfClearTableSynchronously.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfClearTableSynchronously.release(_stmt);
                }
                return null;
            }
        });
    }

    @Override
    public Single<List<DbInternalNumber>> getInternalNumbers() {
        final String _sql = "SELECT * FROM INTERNAL_NUMBER_TABLE";
        // The query takes zero bind arguments; the statement is built once per call to this method
        // and reused by every subscription to the returned Single.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<DbInternalNumber>>() {
            @Override
            public List<DbInternalNumber> call() throws Exception {
                // Runs the query on __db each time the Single is subscribed.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up once by name, before the loop, and throw if a
                    // column is missing.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "prefix");
                    final int _cursorIndexOfFirstNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "firstNumber");
                    final int _cursorIndexOfLastNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "lastNumber");
                    final int _cursorIndexOfIsFederation = CursorUtil.getColumnIndexOrThrow(_cursor, "is_federation");
                    // The list is presized to the row count; an empty table yields an empty list.
                    final List<DbInternalNumber> _result = new ArrayList<DbInternalNumber>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final DbInternalNumber _item;
                        final int _tmpId;
                        // The id is read as an int.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpPrefix;
                        // A NULL column becomes a null String, mirroring how the insert and update
                        // binds write nulls.
                        if (_cursor.isNull(_cursorIndexOfPrefix)) {
                            _tmpPrefix = null;
                        } else {
                            _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
                        }
                        final String _tmpFirstNumber;
                        if (_cursor.isNull(_cursorIndexOfFirstNumber)) {
                            _tmpFirstNumber = null;
                        } else {
                            _tmpFirstNumber = _cursor.getString(_cursorIndexOfFirstNumber);
                        }
                        final String _tmpLastNumber;
                        if (_cursor.isNull(_cursorIndexOfLastNumber)) {
                            _tmpLastNumber = null;
                        } else {
                            _tmpLastNumber = _cursor.getString(_cursorIndexOfLastNumber);
                        }
                        final boolean _tmpIsFederation;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsFederation);
                        // Any nonzero value counts as true, e.g. 1 or 2 give true and 0 gives
                        // false.
                        _tmpIsFederation = _tmp != 0;
                        _item = new DbInternalNumber(_tmpId,_tmpPrefix,_tmpFirstNumber,_tmpLastNumber,_tmpIsFederation);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even if building an item throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Returns an empty list because every column maps directly to an int, String or boolean and
    // needs no type converter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

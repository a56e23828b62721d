/*
 * Implements the notification DAO over Room for NOTIFICATION_TABLE, whose rows hold three nullable
 * timestamps and a string _id. The constructor builds one prepared adapter for each kind of write:
 * insert-or-ignore, insert-or-replace, delete by _id, update by _id and delete all. Every write
 * method runs its adapter inside a database transaction. The reactive methods wrap that work in a
 * Callable, so nothing touches the database until the Single or Completable is subscribed; the
 * Synchronously variants run at once on the calling thread. Dates pass through the shared
 * Converters instance as Long values in both directions.
 */
package de.bravaria.shared.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.bravaria.shared.db.Converters;
import de.bravaria.shared.db.entities.DbNotification;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class NotificationDao_Impl extends NotificationDao {
  /**
   * One converter instance is shared by every bind and read below. A null Long from
   * dateToTimestamp is written as SQL NULL, and a NULL column reaches fromTimestamp as null.
   */
  private final Converters __converters = new Converters();

  private final RoomDatabase __db;

  /**
   * Insert-or-ignore adapter: when a row with the same _id already exists, that row is kept and
   * the new values are dropped. insert, insertSynchronously, insertIgnoreId, insertAll and
   * insertAllSynchronously all use it.
   */
  private final EntityInsertionAdapter<DbNotification> __insertionAdapterOfDbNotification;

  /**
   * Insert-or-replace adapter: a conflicting row with the same _id is removed and the new values
   * take its place. Only insertNotifications and insertNotification use it.
   */
  private final EntityInsertionAdapter<DbNotification> __insertionAdapterOfDbNotification_1;

  private final EntityDeletionOrUpdateAdapter<DbNotification> __deletionAdapterOfDbNotification;

  private final EntityDeletionOrUpdateAdapter<DbNotification> __updateAdapterOfDbNotification;

  /**
   * Backs deleteAllNotifications; each acquire must be paired with a release so the compiled
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotifications;

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbNotification = new EntityInsertionAdapter<DbNotification>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `NOTIFICATION_TABLE` (`lastTimeCalls`,`lastTimeFaxes`,`lastTimeVoice`,`_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbNotification value) {
        // Placeholders follow the column order of the SQL above: 1 is calls, 2 is faxes, 3 is
        // voice and 4 is _id. Changing the column list means renumbering these binds.
        final Long _tmpLastTimeCalls = __converters.dateToTimestamp(value.getLastTimeCalls());
        if (_tmpLastTimeCalls == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmpLastTimeCalls);
        }
        final Long _tmpLastTimeFaxes = __converters.dateToTimestamp(value.getLastTimeFaxes());
        if (_tmpLastTimeFaxes == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmpLastTimeFaxes);
        }
        final Long _tmpLastTimeVoice = __converters.dateToTimestamp(value.getLastTimeVoice());
        if (_tmpLastTimeVoice == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmpLastTimeVoice);
        }
        if (value.get_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.get_id());
        }
      }
    };
    this.__insertionAdapterOfDbNotification_1 = new EntityInsertionAdapter<DbNotification>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `NOTIFICATION_TABLE` (`lastTimeCalls`,`lastTimeFaxes`,`lastTimeVoice`,`_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbNotification value) {
        final Long _tmpLastTimeCalls = __converters.dateToTimestamp(value.getLastTimeCalls());
        if (_tmpLastTimeCalls == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmpLastTimeCalls);
        }
        final Long _tmpLastTimeFaxes = __converters.dateToTimestamp(value.getLastTimeFaxes());
        if (_tmpLastTimeFaxes == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmpLastTimeFaxes);
        }
        final Long _tmpLastTimeVoice = __converters.dateToTimestamp(value.getLastTimeVoice());
        if (_tmpLastTimeVoice == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmpLastTimeVoice);
        }
        if (value.get_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.get_id());
        }
      }
    };
    this.__deletionAdapterOfDbNotification = new EntityDeletionOrUpdateAdapter<DbNotification>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NOTIFICATION_TABLE` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbNotification value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
      }
    };
    this.__updateAdapterOfDbNotification = new EntityDeletionOrUpdateAdapter<DbNotification>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw, which skips setTransactionSuccessful in
        // update, so the transaction rolls back.
        return "UPDATE OR ABORT `NOTIFICATION_TABLE` SET `lastTimeCalls` = ?,`lastTimeFaxes` = ?,`lastTimeVoice` = ?,`_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbNotification value) {
        final Long _tmpLastTimeCalls = __converters.dateToTimestamp(value.getLastTimeCalls());
        if (_tmpLastTimeCalls == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmpLastTimeCalls);
        }
        final Long _tmpLastTimeFaxes = __converters.dateToTimestamp(value.getLastTimeFaxes());
        if (_tmpLastTimeFaxes == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmpLastTimeFaxes);
        }
        final Long _tmpLastTimeVoice = __converters.dateToTimestamp(value.getLastTimeVoice());
        if (_tmpLastTimeVoice == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmpLastTimeVoice);
        }
        if (value.get_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.get_id());
        }
        // The same _id fills both the SET and the WHERE placeholder, so the key never changes and
        // only the three timestamps of the matching row are rewritten. If no row has that _id,
        // nothing changes and no error is raised.
        if (value.get_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.get_id());
        }
      }
    };
    this.__preparedStmtOfDeleteAllNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NOTIFICATION_TABLE";
        return _query;
      }
    };
  }

  @Override
  public Single<Long> insert(final DbNotification item) {
    // Deferred: the insert runs only when the Single is subscribed, once per subscription, on
    // whatever thread subscribes.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id SQLite reports for this insert; because this adapter ignores
          // conflicts, a duplicate _id inserts nothing.
          long _result = __insertionAdapterOfDbNotification.insertAndReturnId(item);
          // Success is marked only after the write. If the write throws, endTransaction in finally
          // rolls back instead of committing.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insertSynchronously(final DbNotification item) {
    // Room's check that this blocking call is not made inside a suspending transaction; the insert
    // then runs on the caller's thread immediately.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbNotification.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertIgnoreId(final DbNotification item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDbNotification.insert(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable insertAll(final List<? extends DbNotification> items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is written in one transaction, so an exception on any item rolls back
          // every item written before it. An empty list writes no rows.
          __insertionAdapterOfDbNotification.insert(items);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public void insertAllSynchronously(final List<? extends DbNotification> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbNotification.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertNotifications(final List<DbNotification> items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Replace semantics apply item by item in list order. For example, with two items
          // sharing one _id, the later item is the row that remains.
          __insertionAdapterOfDbNotification_1.insert(items);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable insertNotification(final DbNotification items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDbNotification_1.insert(items);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable delete(final DbNotification item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Deletes by _id only: the item's timestamp fields play no part, and deleting a row that
          // does not exist is not an error.
          __deletionAdapterOfDbNotification.handle(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable update(final DbNotification item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfDbNotification.handle(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable deleteAllNotifications() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is taken before the transaction and released in finally after
        // endTransaction, so it is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotifications.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllNotifications.release(_stmt);
        }
        return null;
      }
    });
  }

  @Override
  public Single<DbNotification> getNotification(final String id) {
    final String _sql = "SELECT * FROM NOTIFICATION_TABLE WHERE _id = ?";
    // The id is bound here, when getNotification is called, not at subscription. The pooled query
    // goes back to Room's pool only from finalize, so every subscription of this Single reuses the
    // same bound query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. Since _id = NULL is never true in SQL, the query finds no row and the
    // Single fails with EmptyResultSetException.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return RxRoom.createSingle(new Callable<DbNotification>() {
      @Override
      public DbNotification call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter; a
          // missing column throws.
          final int _cursorIndexOfLastTimeCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimeCalls");
          final int _cursorIndexOfLastTimeFaxes = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimeFaxes");
          final int _cursorIndexOfLastTimeVoice = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimeVoice");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final DbNotification _result;
          // Only the first row is read; any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastTimeCalls)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastTimeCalls);
            }
            final Date _tmpLastTimeCalls = __converters.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLastTimeFaxes)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfLastTimeFaxes);
            }
            final Date _tmpLastTimeFaxes = __converters.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastTimeVoice)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastTimeVoice);
            }
            final Date _tmpLastTimeVoice = __converters.fromTimestamp(_tmp_2);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _result = new DbNotification(_tmpLastTimeCalls,_tmpLastTimeFaxes,_tmpLastTimeVoice,_tmpId);
          } else {
            _result = null;
          }
          // With no row, the Single signals an error instead of emitting null, because an RxJava
          // Single cannot emit null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Room asks each DAO which type converters it requires; this one declares none.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

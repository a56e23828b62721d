/*
 * Implements the phones-to-ignore DAO over Room for PHONES_TO_IGNORE_TABLE, a table with a single
 * numeric phone_id column. Write methods run a prepared adapter, or the shared clear statement,
 * inside a transaction. The reactive methods defer that work until the Completable or Single is
 * subscribed, while the Synchronously methods run it at once on the calling thread.
 * getPhonesToIgnore reads the whole table into a list.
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

import de.bravaria.shared.db.entities.DbPhonesToIgnore;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PhonesToIgnoreDao_Impl extends PhonesToIgnoreDao {
  private final RoomDatabase __db;

  /**
   * Every insert method uses this insert-or-ignore adapter. Inserting a phone_id that is already
   * stored leaves exactly one row and raises no error.
   */
  private final EntityInsertionAdapter<DbPhonesToIgnore> __insertionAdapterOfDbPhonesToIgnore;

  private final EntityDeletionOrUpdateAdapter<DbPhonesToIgnore> __deletionAdapterOfDbPhonesToIgnore;

  private final EntityDeletionOrUpdateAdapter<DbPhonesToIgnore> __updateAdapterOfDbPhonesToIgnore;

  private final SharedSQLiteStatement __preparedStmtOfClearTableSynchronously;

  public PhonesToIgnoreDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbPhonesToIgnore = new EntityInsertionAdapter<DbPhonesToIgnore>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `PHONES_TO_IGNORE_TABLE` (`phone_id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbPhonesToIgnore value) {
        // phone_id is bound with bindLong and has no null branch, so every entity must supply a
        // value.
        stmt.bindLong(1, value.getPhoneId());
      }
    };
    this.__deletionAdapterOfDbPhonesToIgnore = new EntityDeletionOrUpdateAdapter<DbPhonesToIgnore>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PHONES_TO_IGNORE_TABLE` WHERE `phone_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbPhonesToIgnore value) {
        stmt.bindLong(1, value.getPhoneId());
      }
    };
    this.__updateAdapterOfDbPhonesToIgnore = new EntityDeletionOrUpdateAdapter<DbPhonesToIgnore>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `PHONES_TO_IGNORE_TABLE` SET `phone_id` = ? WHERE `phone_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbPhonesToIgnore value) {
        stmt.bindLong(1, value.getPhoneId());
        // Both placeholders get the same phone_id, so the matching row is rewritten with its own
        // value. Since phone_id is the only column listed, the stored content stays the same.
        stmt.bindLong(2, value.getPhoneId());
      }
    };
    this.__preparedStmtOfClearTableSynchronously = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PHONES_TO_IGNORE_TABLE";
        return _query;
      }
    };
  }

  @Override
  public Single<Long> insert(final DbPhonesToIgnore item) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id SQLite reports for this insert; under OR IGNORE, a phone_id that is
          // already present adds no new row.
          long _result = __insertionAdapterOfDbPhonesToIgnore.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insertSynchronously(final DbPhonesToIgnore item) {
    // Runs immediately on the caller's thread, after Room checks that no suspending transaction is
    // active there.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbPhonesToIgnore.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertIgnoreId(final DbPhonesToIgnore item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDbPhonesToIgnore.insert(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable insertAll(final List<? extends DbPhonesToIgnore> items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All items share one transaction: a failure on any item rolls back the items already
          // written. Duplicates within the list collapse to one row, because later copies are
          // ignored.
          __insertionAdapterOfDbPhonesToIgnore.insert(items);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public void insertAllSynchronously(final List<? extends DbPhonesToIgnore> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbPhonesToIgnore.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final DbPhonesToIgnore item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Matches by phone_id alone; deleting an id that is not stored changes nothing and
          // raises no error.
          __deletionAdapterOfDbPhonesToIgnore.handle(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable update(final DbPhonesToIgnore item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfDbPhonesToIgnore.handle(item);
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
    // clearTableSynchronously and clearTable share this one statement. Acquire and release bracket
    // the transaction, so the statement is released even when the delete throws.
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
        // The same delete as clearTableSynchronously, but it runs only when the Completable is
        // subscribed.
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
  public Single<List<DbPhonesToIgnore>> getPhonesToIgnore() {
    final String _sql = "SELECT * FROM PHONES_TO_IGNORE_TABLE";
    // With no arguments, the query is acquired with zero bind slots. It returns to Room's pool
    // only when the callable is finalized, so each subscription reruns the same query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<DbPhonesToIgnore>>() {
      @Override
      public List<DbPhonesToIgnore> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPhoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_id");
          // The list is sized from getCount. An empty table yields an empty list rather than an
          // error, unlike getNotification, which fails when no row matches.
          final List<DbPhonesToIgnore> _result = new ArrayList<DbPhonesToIgnore>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbPhonesToIgnore _item;
            final int _tmpPhoneId;
            _tmpPhoneId = _cursor.getInt(_cursorIndexOfPhoneId);
            _item = new DbPhonesToIgnore(_tmpPhoneId);
            _result.add(_item);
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
   * Declares no type converters for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Implements the chat-status data access object over a Room database, mapping DbChatStatus objects
 * to and from CHAT_STATUS_TABLE rows. The constructor builds the insert, delete and update
 * adapters and one shared delete statement, and every call reuses them. The Single and Completable
 * methods only wrap their work in a callable, so the database is not touched until the caller
 * subscribes. The Synchronously methods run at once on the calling thread. Each write runs in its
 * own transaction, and getAllStatusesByUserId returns a Flowable that queries again whenever the
 * table changes.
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

import de.bravaria.integration.uci.java.v30.values.ChatPresence;
import de.bravaria.shared.db.Converters;
import de.bravaria.shared.db.entities.DbChatStatus;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatStatusDao_Impl extends ChatStatusDao {
  private final RoomDatabase __db;

  // Maps ChatPresence to and from the integer kept in the icon column; the same instance serves
  // reads and writes.
  private final Converters __converters = new Converters();

  private final EntityInsertionAdapter<DbChatStatus> __insertionAdapterOfDbChatStatus;

  private final EntityDeletionOrUpdateAdapter<DbChatStatus> __deletionAdapterOfDbChatStatus;

  private final EntityDeletionOrUpdateAdapter<DbChatStatus> __updateAdapterOfDbChatStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStatus;

  public ChatStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the five columns in declared order, with null strings bound as SQL NULL. Because of
    // INSERT OR IGNORE, a row whose _id already exists is kept as is and the new item is dropped
    // without error.
    this.__insertionAdapterOfDbChatStatus = new EntityInsertionAdapter<DbChatStatus>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `CHAT_STATUS_TABLE` (`_id`,`label`,`icon`,`custom`,`created_by_user_id`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbChatStatus value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
        if (value.getChatStatusLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatStatusLabel());
        }
        final Integer _tmp;
        // The presence enum is stored as the converter's integer; a null result stores NULL in the
        // icon column.
        _tmp = __converters.chatPresenceToInt(value.getChatPresence());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final int _tmp_1;
        // SQLite has no boolean type, so custom is stored as 1 or 0; reading maps any non-zero
        // value back to true.
        _tmp_1 = value.isCustom() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        if (value.getCreatedByUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatedByUserId());
        }
      }
    };
    // Deletes by primary key only; the item's other fields play no part.
    this.__deletionAdapterOfDbChatStatus = new EntityDeletionOrUpdateAdapter<DbChatStatus>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CHAT_STATUS_TABLE` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbChatStatus value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
      }
    };
    // Rewrites every column of the row matched by the item's _id; if no row has that _id, nothing
    // changes and no error is raised.
    this.__updateAdapterOfDbChatStatus = new EntityDeletionOrUpdateAdapter<DbChatStatus>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `CHAT_STATUS_TABLE` SET `_id` = ?,`label` = ?,`icon` = ?,`custom` = ?,`created_by_user_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbChatStatus value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
        if (value.getChatStatusLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatStatusLabel());
        }
        final Integer _tmp;
        _tmp = __converters.chatPresenceToInt(value.getChatPresence());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.isCustom() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        if (value.getCreatedByUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatedByUserId());
        }
        // Parameter 6 is the WHERE key and gets the same _id as parameter 1, so an update never
        // changes a row's key.
        if (value.get_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.get_id());
        }
      }
    };
    // Backs deleteStatus; acquire and release let the compiled statement be reused, so each use
    // must release it.
    this.__preparedStmtOfDeleteStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CHAT_STATUS_TABLE WHERE _id =?";
        return _query;
      }
    };
  }

  @Override
  public Single<Long> insert(final DbChatStatus item) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new rowid, or -1 when OR IGNORE skipped the row because its _id already
          // exists.
          long _result = __insertionAdapterOfDbChatStatus.insertAndReturnId(item);
          // Without this mark, endTransaction rolls back. An exception skips it, so a failed
          // insert is rolled back and reaches the subscriber as an error.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insertSynchronously(final DbChatStatus item) {
    // Throws if the current thread is inside a suspending transaction, where this blocking call
    // must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbChatStatus.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertIgnoreId(final DbChatStatus item) {
    // Same insert as insert, but the rowid is dropped and only completion or error is reported.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDbChatStatus.insert(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable insertAll(final List<? extends DbChatStatus> items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in one transaction, so a throwing row rolls back all rows. Rows
          // whose _id exists are skipped, not treated as errors.
          __insertionAdapterOfDbChatStatus.insert(items);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public void insertAllSynchronously(final List<? extends DbChatStatus> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbChatStatus.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final DbChatStatus item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Deleting an item whose _id has no row changes nothing and is not an error.
          __deletionAdapterOfDbChatStatus.handle(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable update(final DbChatStatus item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the update adapter, which matches the row by the item's own _id.
          __updateAdapterOfDbChatStatus.handle(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable deleteStatus(final String chatStatusId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired and bound before the transaction begins. It is released in
        // finally, after endTransaction, so it goes back to reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStatus.acquire();
        int _argIndex = 1;
        // A null id binds NULL, and "_id = NULL" is never true in SQL, so then no row is deleted.
        if (chatStatusId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatStatusId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteStatus.release(_stmt);
        }
        return null;
      }
    });
  }

  @Override
  public Flowable<List<DbChatStatus>> getAllStatusesByUserId(final String userId) {
    final String _sql = "SELECT * from CHAT_STATUS_TABLE WHERE created_by_user_id = ?";
    // The argument is bound once here, and every later run of the Flowable reuses this bound
    // statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // RxRoom runs the callable again whenever a write marks CHAT_STATUS_TABLE as changed and emits
    // the fresh full list. The false flag means the query does not run in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"CHAT_STATUS_TABLE"}, new Callable<List<DbChatStatus>>() {
      @Override
      public List<DbChatStatus> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name on each run, so the column order of SELECT * does not
          // matter; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfChatStatusLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfChatPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "custom");
          final int _cursorIndexOfCreatedByUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_user_id");
          // No matching rows gives an empty list, not null.
          final List<DbChatStatus> _result = new ArrayList<DbChatStatus>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpChatStatusLabel;
            if (_cursor.isNull(_cursorIndexOfChatStatusLabel)) {
              _tmpChatStatusLabel = null;
            } else {
              _tmpChatStatusLabel = _cursor.getString(_cursorIndexOfChatStatusLabel);
            }
            final Integer _tmpChatPresence;
            if (_cursor.isNull(_cursorIndexOfChatPresence)) {
              _tmpChatPresence = null;
            } else {
              _tmpChatPresence = _cursor.getInt(_cursorIndexOfChatPresence);
            }
            final ChatPresence _tmpChatPresence_1;
            // The possibly null integer from the icon column is turned back into a ChatPresence by
            // the converter.
            _tmpChatPresence_1 = __converters.intToChatPresence(_tmpChatPresence);
            final boolean _tmpCustom;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCustom);
            _tmpCustom = _tmp != 0;
            final String _tmpCreatedByUserId;
            if (_cursor.isNull(_cursorIndexOfCreatedByUserId)) {
              _tmpCreatedByUserId = null;
            } else {
              _tmpCreatedByUserId = _cursor.getString(_cursorIndexOfCreatedByUserId);
            }
            // The constructor arguments follow the column reads above: id, label, presence, custom
            // flag, creator id.
            _result.add(new DbChatStatus(_tmpId,_tmpChatStatusLabel,_tmpChatPresence_1,_tmpCustom,_tmpCreatedByUserId));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement lives as long as this callable, so it goes back to Room's pool only
      // when the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because this class creates its own Converters instance instead of taking
  // one from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Maps DbChatMessage objects to rows of CHAT_MESSAGE_TABLE and back, with Converters turning dates
 * into epoch milliseconds and the synced flag into 1 or 0. The constructor builds the insert,
 * delete and update adapters and three shared delete statements once. Each write wraps one of them
 * between beginTransaction and endTransaction, so an error thrown before setTransactionSuccessful
 * rolls the write back. Reads bind a pooled query per call and turn each row into an entity
 * through one private converter; loadChatMessages also attaches the partner's function keys
 * through a second private query. Methods returning plain values run on the caller's thread.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.bravaria.integration.uci.java.v30.values.ChatPresence;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType;
import de.bravaria.integration.uci.java.v30.values.TelephonyState;
import de.bravaria.shared.db.Converters;
import de.bravaria.shared.db.entities.DbChatMessage;
import de.bravaria.shared.db.entities.DbChatMessageWithFunctionKey;
import de.bravaria.shared.db.entities.DbFunctionKey;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for CHAT_MESSAGE_TABLE. Each write runs in its own transaction. The Rx variants do no
 * work until subscribed. The chat partner's jabber id is held in the `with` column.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatMessageDao_Impl extends ChatMessageDao {
  // The database every adapter, shared statement and query of this class is built against and
  // every transaction is opened on.
  private final RoomDatabase __db;

  // One Converters instance used by all binds and reads, so dates and enum codes take the same
  // path in both directions.
  private final Converters __converters = new Converters();

  // Shared by insert, insertSynchronously, insertIgnoreId and both list inserts. Only its
  // insertAndReturnId call reports a row id.
  private final EntityInsertionAdapter<DbChatMessage> __insertionAdapterOfDbChatMessage;

  // Deletes by `_id` alone; no other field of the passed message is bound or compared.
  private final EntityDeletionOrUpdateAdapter<DbChatMessage> __deletionAdapterOfDbChatMessage;

  // Rewrites all six columns of the row whose `_id` equals the message's own.
  private final EntityDeletionOrUpdateAdapter<DbChatMessage> __updateAdapterOfDbChatMessage;

  // The three delete statements are shared between calls, so each use acquires one and releases it
  // afterwards; the methods below do the release in their finally blocks.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChatMessagesAfter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNotSynchronizedMessages;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChatMessages;

  // Builds every adapter and shared statement up front; none of them runs any SQL until a DAO
  // method uses it.
  public ChatMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // As in the other DAOs of this database, the base inserts skip a row whose _id already
    // exists and keep the stored one.
    this.__insertionAdapterOfDbChatMessage = new EntityInsertionAdapter<DbChatMessage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `CHAT_MESSAGE_TABLE` (`with`,`sender`,`date`,`text`,`synced`,`_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbChatMessage value) {
        // Each nullable field binds SQL NULL instead of a string, so a missing partner or sender
        // is stored as NULL. Placeholders 1 to 6 follow the column list, ending with `_id`.
        if (value.getWith() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWith());
        }
        if (value.getSender() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSender());
        }
        final Long _tmp;
        // Dates are stored as epoch milliseconds through Converters.
        _tmp = __converters.dateToTimestamp(value.getDate());
        // A null date stays NULL in the column; such a row sorts before every dated row in the
        // ascending queries below.
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        final int _tmp_1;
        // Stored as 1 or 0 so that the deletes and reads below can pick unsynced rows with synced
        // = 0.
        _tmp_1 = value.getSynced() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        // `_id` is a string key, so the number insertAndReturnId gives back is SQLite's row id,
        // not this value.
        if (value.get_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.get_id());
        }
      }
    };
    this.__deletionAdapterOfDbChatMessage = new EntityDeletionOrUpdateAdapter<DbChatMessage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CHAT_MESSAGE_TABLE` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbChatMessage value) {
        // A message with a null `_id` binds NULL, and `_id` = NULL matches no row, so nothing is
        // deleted.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
      }
    };
    this.__updateAdapterOfDbChatMessage = new EntityDeletionOrUpdateAdapter<DbChatMessage>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict. A message whose `_id` is
        // in no row changes nothing and raises no error.
        return "UPDATE OR ABORT `CHAT_MESSAGE_TABLE` SET `with` = ?,`sender` = ?,`date` = ?,`text` = ?,`synced` = ?,`_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbChatMessage value) {
        if (value.getWith() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWith());
        }
        if (value.getSender() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSender());
        }
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        final int _tmp_1;
        _tmp_1 = value.getSynced() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        if (value.get_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.get_id());
        }
        // Parameter 7 is the WHERE key. It gets the same id as parameter 6, so the key is written
        // back unchanged and only the other five columns can differ.
        if (value.get_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.get_id());
        }
      }
    };
    this.__preparedStmtOfDeleteChatMessagesAfter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes rows that are strictly later and unsynced only. For a date of 1000 ms it removes
        // an unsynced row at 1001, but keeps one at 1000 and every synced row.
        final String _query = "DELETE FROM CHAT_MESSAGE_TABLE WHERE synced = 0 AND date > ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNotSynchronizedMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // `with` IS ? lets a null partner match rows whose `with` is NULL, which = would not. date
        // = ? needs the exact millisecond.
        final String _query = "DELETE FROM CHAT_MESSAGE_TABLE WHERE synced = 0 AND `with` IS ? AND date = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllChatMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: clears every message of every partner, synced or not.
        final String _query = "DELETE FROM CHAT_MESSAGE_TABLE";
        return _query;
      }
    };
  }

  @Override
  public Single<Long> insert(final DbChatMessage item) {
    // The result is SQLite's row id of the new row, or -1 when OR IGNORE skipped a message whose
    // `_id` is already stored.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfDbChatMessage.insertAndReturnId(item);
          // Marked successful only after the insert has returned; if it throws, endTransaction
          // rolls back and the Single reports the error.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insertSynchronously(final DbChatMessage item) {
    // Runs at once on the calling thread, after Room checks that it is not inside a suspending
    // transaction; the other blocking methods below do the same.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbChatMessage.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertIgnoreId(final DbChatMessage item) {
    // The same OR IGNORE insert as insert, but the row id is dropped and only completion or an
    // error is reported.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDbChatMessage.insert(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable insertAll(final List<? extends DbChatMessage> items) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The whole list shares one transaction, so a failure on any item also undoes the items
        // before it. Items whose `_id` already exists are skipped without failing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDbChatMessage.insert(items);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public void insertAllSynchronously(final List<? extends DbChatMessage> items) {
    // Blocking form of insertAll, with the same single all-or-nothing transaction over the list.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbChatMessage.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final DbChatMessage item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of removed rows, which is not used, so deleting a message
          // that is not stored still completes normally.
          __deletionAdapterOfDbChatMessage.handle(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable update(final DbChatMessage item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Likewise, updating a message that has no stored row completes without error.
          __updateAdapterOfDbChatMessage.handle(item);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public void deleteChatMessagesWithIds(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call with one placeholder per id; three ids give `_id IN (?,?,?)`. This
    // statement is therefore compiled fresh each time, not taken from the shared ones.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM CHAT_MESSAGE_TABLE WHERE _id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id binds NULL, which IN never matches, so that entry removes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction opens; only the delete itself runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteChatMessagesAfter(final Date date) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired before the transaction and released after it ends in the finally block, so the
        // shared statement is freed even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatMessagesAfter.acquire();
        int _argIndex = 1;
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(date);
        // A null date binds NULL, and date > NULL is never true, so nothing is deleted.
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteChatMessagesAfter.release(_stmt);
        }
        return null;
      }
    });
  }

  @Override
  public Completable deleteNotSynchronizedMessages(final String with, final Date date) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Parameters follow the placeholder order of the shared statement: the partner at 1, the
        // date at 2.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotSynchronizedMessages.acquire();
        int _argIndex = 1;
        if (with == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, with);
        }
        _argIndex = 2;
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(date);
        // A null date deletes nothing, since date = NULL is never true.
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteNotSynchronizedMessages.release(_stmt);
        }
        return null;
      }
    });
  }

  @Override
  public Completable deleteAllChatMessages() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // There is nothing to bind, so the shared statement is executed just as acquired.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChatMessages.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllChatMessages.release(_stmt);
        }
        return null;
      }
    });
  }

  @Override
  public int countUnreadMessages(final SupportSQLiteQuery query) {
    // The caller supplies the query and it runs unchanged, so which rows count as unread is
    // decided by the caller.
    final SupportSQLiteQuery _internalQuery = query;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
    try {
      // The caller's query yields the count in its first column; no row counts as 0.
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public Date getEarliestNotSynchronizedMessageDate(final String with) {
    // Ascending order with LIMIT 1 picks the partner's oldest unsynced message. For unsynced dates
    // 500 and 1000 it returns the Date for 500.
    final String _sql = "SELECT date FROM CHAT_MESSAGE_TABLE WHERE synced == 0 AND `with` IS ? ORDER BY date ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (with == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, with);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Date _result;
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // A NULL date sorts first in ascending order, so such a row is the one picked here. Its
        // null is passed to fromTimestamp as is.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = __converters.fromTimestamp(_tmp);
      } else {
        // If the partner has no unsynced message, the method returns null rather than throwing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DbChatMessage> getChatMessagesBeginningFrom(final Date date, final String with) {
    // The bound is inclusive, so a message exactly at date is included, and the oldest comes
    // first.
    final String _sql = "SELECT * FROM CHAT_MESSAGE_TABLE WHERE date >= ? AND `with` IS ? ORDER BY date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = __converters.dateToTimestamp(date);
    // A null date binds NULL, and date >= NULL never holds, so the list comes back empty.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (with == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, with);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The row count only presizes the list; no matching rows gives an empty list, never null.
      final List<DbChatMessage> _result = new ArrayList<DbChatMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_deBravariaSharedDbEntitiesDbChatMessage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<DbChatMessage> getLatestMessage(final String with) {
    // Descending order with LIMIT 1 picks the newest message. When several share the newest date,
    // the query does not fix which one is returned.
    final String _sql = "SELECT * FROM CHAT_MESSAGE_TABLE WHERE `with` IS ? ORDER BY date DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The partner is bound once here, when the Single is created. Every subscription re-runs this
    // same bound query.
    if (with == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, with);
    }
    return RxRoom.createSingle(new Callable<DbChatMessage>() {
      @Override
      public DbChatMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final DbChatMessage _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_deBravariaSharedDbEntitiesDbChatMessage(_cursor);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a partner without messages surfaces as an
          // EmptyResultSetException error.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable is finalized, because each new
      // subscription needs it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<DbChatMessageWithFunctionKey>> loadChatMessages(final String with) {
    final String _sql = "SELECT * FROM CHAT_MESSAGE_TABLE WHERE `with` IS ? ORDER BY date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (with == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, with);
    }
    // The messages and the partner's function keys are read in one transaction, and a write to
    // either table emits a fresh list.
    return RxRoom.createFlowable(__db, true, new String[]{"FUNCTION_KEY_TABLE","CHAT_MESSAGE_TABLE"}, new Callable<List<DbChatMessageWithFunctionKey>>() {
      @Override
      public List<DbChatMessageWithFunctionKey> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final List<DbChatMessage> _messages = new ArrayList<DbChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              _messages.add(__entityCursorConverter_deBravariaSharedDbEntitiesDbChatMessage(_cursor));
            }
            // Every message of this query has the same partner, so its keys are read once and
            // given to each message.
            final List<DbFunctionKey> _functionKeys = __fetchFunctionKeysWithJabberId(with);
            final List<DbChatMessageWithFunctionKey> _result = new ArrayList<DbChatMessageWithFunctionKey>(_messages.size());
            for (DbChatMessage _item : _messages) {
              _result.add(new DbChatMessageWithFunctionKey(_item,_functionKeys));
            }
            // The transaction only reads, so marking it successful just lets it end normally.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Released at finalization for the same reason as in getLatestMessage: every emission runs
      // the bound query again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private DbChatMessage __entityCursorConverter_deBravariaSharedDbEntitiesDbChatMessage(
      Cursor cursor) {
    final DbChatMessage _entity;
    // Column indexes are looked up by name on every call, that is once per row. Any query handing
    // rows here must select all six columns, or getColumnIndexOrThrow throws.
    final int _cursorIndexOfWith = CursorUtil.getColumnIndexOrThrow(cursor, "with");
    final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(cursor, "sender");
    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
    final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(cursor, "synced");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
    final String _tmpWith;
    if (cursor.isNull(_cursorIndexOfWith)) {
      _tmpWith = null;
    } else {
      _tmpWith = cursor.getString(_cursorIndexOfWith);
    }
    final String _tmpSender;
    if (cursor.isNull(_cursorIndexOfSender)) {
      _tmpSender = null;
    } else {
      _tmpSender = cursor.getString(_cursorIndexOfSender);
    }
    final Date _tmpDate;
    final Long _tmp;
    if (cursor.isNull(_cursorIndexOfDate)) {
      _tmp = null;
    } else {
      _tmp = cursor.getLong(_cursorIndexOfDate);
    }
    _tmpDate = __converters.fromTimestamp(_tmp);
    final String _tmpText;
    if (cursor.isNull(_cursorIndexOfText)) {
      _tmpText = null;
    } else {
      _tmpText = cursor.getString(_cursorIndexOfText);
    }
    final boolean _tmpSynced;
    final int _tmp_1;
    _tmp_1 = cursor.getInt(_cursorIndexOfSynced);
    // Any nonzero synced value reads as true; 1 becomes true and 0 false.
    _tmpSynced = _tmp_1 != 0;
    final String _tmpId;
    if (cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getString(_cursorIndexOfId);
    }
    // Constructor arguments follow the table's column order, `with` first and `_id` last.
    _entity = new DbChatMessage(_tmpWith,_tmpSender,_tmpDate,_tmpText,_tmpSynced,_tmpId);
    return _entity;
  }

  private List<DbFunctionKey> __fetchFunctionKeysWithJabberId(final String jabberId) {
    // Same rule as the journal joins: an empty jabber id matches no key.
    final String _sql = "SELECT * FROM FUNCTION_KEY_TABLE WHERE fk_jabber_id IS NOT \"\" AND fk_jabber_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null jabberId binds NULL, and fk_jabber_id = NULL never holds, so a partner without an id
    // gets an empty key list.
    if (jabberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jabberId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once before the loop, unlike the per-row lookups of the message
      // converter.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_name");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_state");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_type");
      final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_jabber_id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_email");
      final int _cursorIndexOfPhoneOne = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_one");
      final int _cursorIndexOfPhoneTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_two");
      final int _cursorIndexOfPhoneMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_mobile");
      final int _cursorIndexOfPhoneHome = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_home");
      final int _cursorIndexOfPhoneInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_phone_internal");
      final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_fax");
      final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_image_hash");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_position");
      final int _cursorIndexOfChatState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_chat_state");
      final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_telephony_state");
      final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_last_loaded_image_hash");
      final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_do_not_disturb");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_id");
      final List<DbFunctionKey> _result = new ArrayList<DbFunctionKey>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final FunctionKeyState _tmpState;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfState);
        }
        // State, type, chat presence and telephony state are stored as integer codes. Converters
        // maps each code back to its enum, and gets null when the column is NULL.
        _tmpState = __converters.intToFunctionKeyState(_tmp);
        final FunctionKeyType _tmpType;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfType);
        }
        _tmpType = __converters.intToFunctionKeyType(_tmp_1);
        final String _tmpJabberId;
        if (_cursor.isNull(_cursorIndexOfJabberId)) {
          _tmpJabberId = null;
        } else {
          _tmpJabberId = _cursor.getString(_cursorIndexOfJabberId);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final String _tmpPhoneOne;
        if (_cursor.isNull(_cursorIndexOfPhoneOne)) {
          _tmpPhoneOne = null;
        } else {
          _tmpPhoneOne = _cursor.getString(_cursorIndexOfPhoneOne);
        }
        final String _tmpPhoneTwo;
        if (_cursor.isNull(_cursorIndexOfPhoneTwo)) {
          _tmpPhoneTwo = null;
        } else {
          _tmpPhoneTwo = _cursor.getString(_cursorIndexOfPhoneTwo);
        }
        final String _tmpPhoneMobile;
        if (_cursor.isNull(_cursorIndexOfPhoneMobile)) {
          _tmpPhoneMobile = null;
        } else {
          _tmpPhoneMobile = _cursor.getString(_cursorIndexOfPhoneMobile);
        }
        final String _tmpPhoneHome;
        if (_cursor.isNull(_cursorIndexOfPhoneHome)) {
          _tmpPhoneHome = null;
        } else {
          _tmpPhoneHome = _cursor.getString(_cursorIndexOfPhoneHome);
        }
        final String _tmpPhoneInternal;
        if (_cursor.isNull(_cursorIndexOfPhoneInternal)) {
          _tmpPhoneInternal = null;
        } else {
          _tmpPhoneInternal = _cursor.getString(_cursorIndexOfPhoneInternal);
        }
        final String _tmpFax;
        if (_cursor.isNull(_cursorIndexOfFax)) {
          _tmpFax = null;
        } else {
          _tmpFax = _cursor.getString(_cursorIndexOfFax);
        }
        final String _tmpImageHash;
        if (_cursor.isNull(_cursorIndexOfImageHash)) {
          _tmpImageHash = null;
        } else {
          _tmpImageHash = _cursor.getString(_cursorIndexOfImageHash);
        }
        final int _tmpPosition;
        // Position and do-not-disturb are read without a NULL check, and do-not-disturb counts as
        // true for any nonzero value.
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final ChatPresence _tmpChatState;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfChatState)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfChatState);
        }
        _tmpChatState = __converters.intToChatPresence(_tmp_2);
        final TelephonyState _tmpTelephonyState;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfTelephonyState)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfTelephonyState);
        }
        _tmpTelephonyState = __converters.intToTelephonyState(_tmp_3);
        final String _tmpLastLoadedImageHash;
        if (_cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
          _tmpLastLoadedImageHash = null;
        } else {
          _tmpLastLoadedImageHash = _cursor.getString(_cursorIndexOfLastLoadedImageHash);
        }
        final boolean _tmpDoNotDisturb;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDoNotDisturb);
        _tmpDoNotDisturb = _tmp_4 != 0;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        // Arguments follow the column order of FUNCTION_KEY_TABLE, fk_name first and fk_id last.
        _result.add(new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpChatState,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId));
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released here right away because, unlike the Rx queries, it runs only
      // once.
      _statement.release();
    }
  }

  // This class constructs Converters itself, so there is no converter instance to supply from
  // outside and the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Implements the voice-message data access on top of one Room database: a delete that reuses a
 * compiled statement inside a transaction, four paged queries that join each voice message row
 * with a function-key row, and a one-shot lookup of message ids. Each paged method builds and
 * binds its SQL once, when it is called, and returns a factory. Every data source that factory
 * creates reuses that bound query, watches both joined tables, and turns each page's cursor rows
 * into message/key pairs through the shared converter instance. The two group variants size their
 * IN list from the given ids at call time, so their placeholder count and bind positions depend on
 * that list. The delete and the id lookup first check that the calling thread is not inside a
 * suspending transaction.
 */
package de.bravaria.shared.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.bravaria.integration.uci.java.v30.values.ChatPresence;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType;
import de.bravaria.integration.uci.java.v30.values.TelephonyState;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder;
import de.bravaria.shared.db.Converters;
import de.bravaria.shared.db.entities.DbFunctionKey;
import de.bravaria.shared.db.entities.DbVoiceMessage;
import de.bravaria.shared.db.entities.DbVoiceMessageWithFunctionKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Concrete DAO that owns three things: the database handle, one converter instance and one
 * reusable delete statement. Every method here runs against the database passed to the
 * constructor.
 */
public final class VoiceMessageDao_Impl extends VoiceMessageDao {
  /**
   * Database that every statement and query in this class runs against. It also provides the
   * transaction calls used by the delete, and it is handed to each paging source so that source
   * can track changes to the tables it reads.
   */
  private final RoomDatabase __db;

  /**
   * One converter instance per DAO, shared by every row conversion in the four paged queries. It
   * turns stored integers and longs into folder, key state, key type, chat presence, telephony
   * state and Date values.
   */
  private final Converters __converters = new Converters();

  /**
   * Lets repeated deletes reuse one compiled statement instead of compiling the SQL on every call.
   * Each acquire has to be matched by a release so the statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteVoiceMessageWithId;

  /**
   * Stores the database and defines the delete's SQL text, but compiles nothing. The text is
   * supplied through createQuery only when the statement is first acquired.
   */
  public VoiceMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteVoiceMessageWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes from JOURNAL_ENTRY_TABLE, not from the DbVoiceMessage source that the reads in
        // this class use. It removes only rows whose type column equals 3 and whose _id matches
        // the single bound argument. A row with the same _id but a different type is left in
        // place.
        final String _query = "DELETE FROM JOURNAL_ENTRY_TABLE WHERE type = 3 AND _id = ?";
        return _query;
      }
    };
  }

  /**
   * Deletes the matching row in one transaction. The affected-row count returned by
   * executeUpdateDelete is discarded, so an id that matches nothing completes without any signal
   * to the caller.
   */
  @Override
  public void deleteVoiceMessageWithId(final String id) {
    // Fails fast when the current thread is inside a suspending transaction, where this blocking
    // call must not run.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It stays held by this call until the release in the
    // finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVoiceMessageWithId.acquire();
    int _argIndex = 1;
    // A null id binds SQL NULL. Because _id = NULL is never true, nothing is deleted in that case.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The transaction is opened after binding and before executing, so the delete commits as one
    // unit.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Success is marked only after the delete has run. If executeUpdateDelete throws, this line
      // is skipped and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is closed first, and then the statement is returned to the shared holder.
      // Because both steps sit in the finally block, the statement is released even when the
      // delete throws, and the next caller can acquire it.
      __db.endTransaction();
      __preparedStmtOfDeleteVoiceMessageWithId.release(_stmt);
    }
  }

  /**
   * Returns a paging factory over every voice message, ordered by descending start_time. Each
   * message is paired with whatever function key its joined row supplies, or with null. The query
   * is acquired and bound here once and is shared by all data sources the factory creates.
   */
  @Override
  public DataSource.Factory<Integer, DbVoiceMessageWithFunctionKey> observeVoiceMessagesWithFunctionKeys(
      ) {
    // The LEFT JOIN keeps messages that have no matching key and fills all FUNCTION_KEY_TABLE
    // columns with NULL for them. When several key rows have the same fk_jabber_id, the message
    // appears once per matching key. A message whose jabber_id is NULL matches no key, because an
    // equality test against NULL is never true.
    final String _sql = "SELECT * FROM DbVoiceMessage LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) ORDER BY start_time DESC";
    // The query takes no arguments, so the pooled query object is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each create() call wraps the same captured _statement in a fresh data source. A replacement
    // source built after an invalidation therefore reruns identical SQL.
    return new DataSource.Factory<Integer, DbVoiceMessageWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbVoiceMessageWithFunctionKey> create() {
        // Both table names are passed so that a change to either the messages or the function keys
        // invalidates the current source, and the pager then asks this factory for a new one.
        // Pages are loaded by row offset into the query's result.
        return new LimitOffsetDataSource<DbVoiceMessageWithFunctionKey>(__db, _statement, false, true, new String[] {"DbVoiceMessage","FUNCTION_KEY_TABLE"}) {
          @Override
          protected List<DbVoiceMessageWithFunctionKey> convertRows(Cursor cursor) {
            // Column positions are looked up by name once per page, not once per row.
            // getColumnIndexOrThrow fails if a name is absent, so renaming a column in either
            // entity means changing these strings as well.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfCdrId = CursorUtil.getColumnIndexOrThrow(cursor, "cdr_id");
            final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_id");
            final int _cursorIndexOfMailboxName = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_name");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDesc = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            // The function-key columns carry an fk_ prefix. Because of that, SELECT * over both
            // tables produces names such as fk_id and fk_jabber_id that do not clash with the
            // message's _id and jabber_id, and each lookup resolves to one position.
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJabberId1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            // The initial capacity comes from the cursor handed in by the data source, so it
            // reflects one page, not the whole table.
            final List<DbVoiceMessageWithFunctionKey> _result = new ArrayList<DbVoiceMessageWithFunctionKey>(cursor.getCount());
            // Produces one DbVoiceMessageWithFunctionKey per joined row, in cursor order, so the
            // descending start_time order carries over into the returned list.
            while(cursor.moveToNext()) {
              final DbVoiceMessageWithFunctionKey _item;
              // The message fields are gathered into locals first and passed to the constructor
              // together once all of them have been read.
              final DbVoiceMessage _tmpVoicemail;
              final String _tmpCdrId;
              // Every nullable text column below follows the same pattern: SQL NULL becomes a Java
              // null, and anything else is read as a string.
              if (_cursorIndexOfCdrId == -1) {
                _tmpCdrId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfCdrId)) {
                  _tmpCdrId = null;
                } else {
                  _tmpCdrId = cursor.getString(_cursorIndexOfCdrId);
                }
              }
              final String _tmpMailboxId;
              if (_cursorIndexOfMailboxId == -1) {
                _tmpMailboxId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfMailboxId)) {
                  _tmpMailboxId = null;
                } else {
                  _tmpMailboxId = cursor.getString(_cursorIndexOfMailboxId);
                }
              }
              final String _tmpMailboxName;
              if (_cursorIndexOfMailboxName == -1) {
                _tmpMailboxName = null;
              } else {
                if (cursor.isNull(_cursorIndexOfMailboxName)) {
                  _tmpMailboxName = null;
                } else {
                  _tmpMailboxName = cursor.getString(_cursorIndexOfMailboxName);
                }
              }
              final VoicemailListEntryFolder _tmpFolder;
              // The folder is read into a boxed Integer so that a NULL column reaches the
              // converter as null instead of being turned into a primitive value.
              final Integer _tmp;
              if (_cursorIndexOfFolder == -1) {
                _tmp = null;
              } else {
                if (cursor.isNull(_cursorIndexOfFolder)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfFolder);
                }
              }
              // The shared converter maps the stored integer to the folder enum. What it returns
              // for null or an unrecognised number is decided inside the converter.
              _tmpFolder = __converters.intToVoicemailListEntryFolder(_tmp);
              final String _tmpCalledNumber;
              if (_cursorIndexOfCalledNumber == -1) {
                _tmpCalledNumber = null;
              } else {
                if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                  _tmpCalledNumber = null;
                } else {
                  _tmpCalledNumber = cursor.getString(_cursorIndexOfCalledNumber);
                }
              }
              final String _tmpCallerNumber;
              if (_cursorIndexOfCallerNumber == -1) {
                _tmpCallerNumber = null;
              } else {
                if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                  _tmpCallerNumber = null;
                } else {
                  _tmpCallerNumber = cursor.getString(_cursorIndexOfCallerNumber);
                }
              }
              final String _tmpCallDesc;
              if (_cursorIndexOfCallDesc == -1) {
                _tmpCallDesc = null;
              } else {
                if (cursor.isNull(_cursorIndexOfCallDesc)) {
                  _tmpCallDesc = null;
                } else {
                  _tmpCallDesc = cursor.getString(_cursorIndexOfCallDesc);
                }
              }
              final Date _tmpStartTime;
              // start_time is read as a nullable Long and passed to fromTimestamp to produce the
              // Date. start_time_ms, a few lines below, is a separate column that is kept as a raw
              // long.
              final Long _tmp_1;
              if (_cursorIndexOfStartTime == -1) {
                _tmp_1 = null;
              } else {
                if (cursor.isNull(_cursorIndexOfStartTime)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getLong(_cursorIndexOfStartTime);
                }
              }
              _tmpStartTime = __converters.fromTimestamp(_tmp_1);
              final long _tmpStartTimeMS;
              // start_time_ms and duration are read directly into primitives, with none of the
              // NULL branches used for the fields around them.
              _tmpStartTimeMS = cursor.getLong(_cursorIndexOfStartTimeMs);
              final int _tmpDurationInSec;
              _tmpDurationInSec = cursor.getInt(_cursorIndexOfDuration);
              final String _tmpGroupId;
              if (_cursorIndexOfGroupId == -1) {
                _tmpGroupId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfGroupId)) {
                  _tmpGroupId = null;
                } else {
                  _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
                }
              }
              // This jabber_id is the message's own value, the left side of the join condition.
              // When a key matched, it equals the fk_jabber_id read later.
              final String _tmpJabberId;
              if (_cursorIndexOfJabberId == -1) {
                _tmpJabberId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfJabberId)) {
                  _tmpJabberId = null;
                } else {
                  _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
                }
              }
              // _id is looked up first but read last, because the DbVoiceMessage constructor takes
              // it as its final argument.
              final String _tmpId;
              if (_cursorIndexOfId == -1) {
                _tmpId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getString(_cursorIndexOfId);
                }
              }
              // The argument order must match the DbVoiceMessage constructor exactly. Several of
              // these are Strings, so swapping two of them would still compile but would put
              // values into the wrong fields.
              _tmpVoicemail = new DbVoiceMessage(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpFolder,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDesc,_tmpStartTime,_tmpStartTimeMS,_tmpDurationInSec,_tmpGroupId,_tmpJabberId,_tmpId);
              // The message is built before this check and does not depend on it, so a message is
              // always produced even when no key matched.
              final DbFunctionKey _tmpFunctionKey;
              // Decides whether a function key exists. The key is set to null only when all
              // eighteen fk_ columns are NULL, which is what the LEFT JOIN produces for an
              // unmatched message. A matched key row with even one non-NULL column is still built.
              // Example: a message with jabber_id "a", when no key row has fk_jabber_id "a", gets
              // a null key here.
              if (!(cursor.isNull(_cursorIndexOfName)&&cursor.isNull(_cursorIndexOfState)&&cursor.isNull(_cursorIndexOfType)&&cursor.isNull(_cursorIndexOfJabberId1)&&cursor.isNull(_cursorIndexOfEmail)&&cursor.isNull(_cursorIndexOfPhoneOne)&&cursor.isNull(_cursorIndexOfPhoneTwo)&&cursor.isNull(_cursorIndexOfPhoneMobile)&&cursor.isNull(_cursorIndexOfPhoneHome)&&cursor.isNull(_cursorIndexOfPhoneInternal)&&cursor.isNull(_cursorIndexOfFax)&&cursor.isNull(_cursorIndexOfImageHash)&&cursor.isNull(_cursorIndexOfPosition)&&cursor.isNull(_cursorIndexOfChatState)&&cursor.isNull(_cursorIndexOfTelephonyState)&&cursor.isNull(_cursorIndexOfLastLoadedImageHash)&&cursor.isNull(_cursorIndexOfDoNotDisturb)&&cursor.isNull(_cursorIndexOfId_1))) {
                final String _tmpName;
                if (_cursorIndexOfName == -1) {
                  _tmpName = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                  } else {
                    _tmpName = cursor.getString(_cursorIndexOfName);
                  }
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_2;
                if (_cursorIndexOfState == -1) {
                  _tmp_2 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfState)) {
                    _tmp_2 = null;
                  } else {
                    _tmp_2 = cursor.getInt(_cursorIndexOfState);
                  }
                }
                // fk_state, and fk_type below, go through the converter as nullable Integers. A
                // key row holding NULL in those columns therefore passes null to the converter
                // rather than 0.
                _tmpState = __converters.intToFunctionKeyState(_tmp_2);
                final FunctionKeyType _tmpType;
                final Integer _tmp_3;
                if (_cursorIndexOfType == -1) {
                  _tmp_3 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfType)) {
                    _tmp_3 = null;
                  } else {
                    _tmp_3 = cursor.getInt(_cursorIndexOfType);
                  }
                }
                _tmpType = __converters.intToFunctionKeyType(_tmp_3);
                // fk_jabber_id is read back into the key object even though it equals the
                // message's jabber_id whenever the join matched.
                final String _tmpJabberId_1;
                if (_cursorIndexOfJabberId1 == -1) {
                  _tmpJabberId_1 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfJabberId1)) {
                    _tmpJabberId_1 = null;
                  } else {
                    _tmpJabberId_1 = cursor.getString(_cursorIndexOfJabberId1);
                  }
                }
                final String _tmpEmail;
                if (_cursorIndexOfEmail == -1) {
                  _tmpEmail = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                  } else {
                    _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                  }
                }
                final String _tmpPhoneOne;
                if (_cursorIndexOfPhoneOne == -1) {
                  _tmpPhoneOne = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneOne)) {
                    _tmpPhoneOne = null;
                  } else {
                    _tmpPhoneOne = cursor.getString(_cursorIndexOfPhoneOne);
                  }
                }
                final String _tmpPhoneTwo;
                if (_cursorIndexOfPhoneTwo == -1) {
                  _tmpPhoneTwo = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneTwo)) {
                    _tmpPhoneTwo = null;
                  } else {
                    _tmpPhoneTwo = cursor.getString(_cursorIndexOfPhoneTwo);
                  }
                }
                final String _tmpPhoneMobile;
                if (_cursorIndexOfPhoneMobile == -1) {
                  _tmpPhoneMobile = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneMobile)) {
                    _tmpPhoneMobile = null;
                  } else {
                    _tmpPhoneMobile = cursor.getString(_cursorIndexOfPhoneMobile);
                  }
                }
                final String _tmpPhoneHome;
                if (_cursorIndexOfPhoneHome == -1) {
                  _tmpPhoneHome = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneHome)) {
                    _tmpPhoneHome = null;
                  } else {
                    _tmpPhoneHome = cursor.getString(_cursorIndexOfPhoneHome);
                  }
                }
                final String _tmpPhoneInternal;
                if (_cursorIndexOfPhoneInternal == -1) {
                  _tmpPhoneInternal = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneInternal)) {
                    _tmpPhoneInternal = null;
                  } else {
                    _tmpPhoneInternal = cursor.getString(_cursorIndexOfPhoneInternal);
                  }
                }
                final String _tmpFax;
                if (_cursorIndexOfFax == -1) {
                  _tmpFax = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfFax)) {
                    _tmpFax = null;
                  } else {
                    _tmpFax = cursor.getString(_cursorIndexOfFax);
                  }
                }
                final String _tmpImageHash;
                if (_cursorIndexOfImageHash == -1) {
                  _tmpImageHash = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfImageHash)) {
                    _tmpImageHash = null;
                  } else {
                    _tmpImageHash = cursor.getString(_cursorIndexOfImageHash);
                  }
                }
                final int _tmpPosition;
                // fk_position is read as a primitive int with no NULL branch, and its value is
                // used as it comes whenever this block runs.
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpChatState;
                final Integer _tmp_4;
                if (_cursorIndexOfChatState == -1) {
                  _tmp_4 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfChatState)) {
                    _tmp_4 = null;
                  } else {
                    _tmp_4 = cursor.getInt(_cursorIndexOfChatState);
                  }
                }
                // Chat presence and telephony state are each read as a nullable Integer and turned
                // into their enum by the shared converter, the same way as state and type.
                _tmpChatState = __converters.intToChatPresence(_tmp_4);
                final TelephonyState _tmpTelephonyState;
                final Integer _tmp_5;
                if (_cursorIndexOfTelephonyState == -1) {
                  _tmp_5 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                    _tmp_5 = null;
                  } else {
                    _tmp_5 = cursor.getInt(_cursorIndexOfTelephonyState);
                  }
                }
                _tmpTelephonyState = __converters.intToTelephonyState(_tmp_5);
                final String _tmpLastLoadedImageHash;
                if (_cursorIndexOfLastLoadedImageHash == -1) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                    _tmpLastLoadedImageHash = null;
                  } else {
                    _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                  }
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                // The stored integer becomes a boolean by a non-zero test. 1 gives true and 0
                // gives false, and any other non-zero value, such as 2, also gives true.
                _tmpDoNotDisturb = _tmp_6 != 0;
                final String _tmpId_1;
                if (_cursorIndexOfId_1 == -1) {
                  _tmpId_1 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfId_1)) {
                    _tmpId_1 = null;
                  } else {
                    _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                  }
                }
                // The eighteen arguments must follow the DbFunctionKey constructor order. The
                // function-key _id comes from fk_id and is passed last.
                _tmpFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId_1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpChatState,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId_1);
              }  else  {
                _tmpFunctionKey = null;
              }
              // A matched message is paired with its key, and an unmatched message is paired with
              // null. Consumers should check the key before using it.
              _item = new DbVoiceMessageWithFunctionKey(_tmpVoicemail,_tmpFunctionKey);
              _result.add(_item);
            }
            // Only this page's rows are returned; the paging machinery combines pages.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns the same paged join as the full list, restricted to messages whose group_id is one of
   * groupIds. The SQL and its bindings are fixed when this method runs, so changing the list
   * afterwards has no effect on a factory that has already been returned.
   */
  @Override
  public DataSource.Factory<Integer, DbVoiceMessageWithFunctionKey> observeVoiceMessagesWithFunctionKeysForGroup(
      final List<String> groupIds) {
    // The SQL is assembled at run time because the IN clause needs one placeholder per group id.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM DbVoiceMessage LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
    // groupIds must not be null, because size() is called on it directly and would throw.
    final int _inputSize = groupIds.size();
    // Appends one placeholder per id, separated by commas, so three ids produce IN (?,?,?). An
    // empty list produces IN (), which SQLite accepts and treats as matching no row, giving empty
    // pages.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY start_time DESC");
    final String _sql = _stringBuilder.toString();
    // The bind count equals the number of ids, because this query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the ids in list order to positions 1 through n. A null element binds NULL, which
    // group_id IN (...) never matches. A repeated id only repeats a value in the list and does not
    // duplicate any rows.
    for (String _item : groupIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The factory captures the already bound statement, so every data source it creates filters by
    // the ids that were given to this call.
    return new DataSource.Factory<Integer, DbVoiceMessageWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbVoiceMessageWithFunctionKey> create() {
        // This source watches the same two tables as the unfiltered list, so a change to a
        // function key also invalidates it, even though the filter is applied only to the message
        // table.
        return new LimitOffsetDataSource<DbVoiceMessageWithFunctionKey>(__db, _statement, false, true, new String[] {"DbVoiceMessage","FUNCTION_KEY_TABLE"}) {
          @Override
          protected List<DbVoiceMessageWithFunctionKey> convertRows(Cursor cursor) {
            // The row mapping from here on matches the unfiltered list. A column change has to be
            // made in all four mapping blocks in this class.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfCdrId = CursorUtil.getColumnIndexOrThrow(cursor, "cdr_id");
            final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_id");
            final int _cursorIndexOfMailboxName = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_name");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDesc = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJabberId1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            // getCount here covers only the current page of the group-filtered result.
            final List<DbVoiceMessageWithFunctionKey> _result = new ArrayList<DbVoiceMessageWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              // Each joined row that passed the group filter becomes one pair, in descending
              // start_time order.
              final DbVoiceMessageWithFunctionKey _item_1;
              final DbVoiceMessage _tmpVoicemail;
              final String _tmpCdrId;
              if (_cursorIndexOfCdrId == -1) {
                _tmpCdrId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfCdrId)) {
                  _tmpCdrId = null;
                } else {
                  _tmpCdrId = cursor.getString(_cursorIndexOfCdrId);
                }
              }
              final String _tmpMailboxId;
              if (_cursorIndexOfMailboxId == -1) {
                _tmpMailboxId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfMailboxId)) {
                  _tmpMailboxId = null;
                } else {
                  _tmpMailboxId = cursor.getString(_cursorIndexOfMailboxId);
                }
              }
              final String _tmpMailboxName;
              if (_cursorIndexOfMailboxName == -1) {
                _tmpMailboxName = null;
              } else {
                if (cursor.isNull(_cursorIndexOfMailboxName)) {
                  _tmpMailboxName = null;
                } else {
                  _tmpMailboxName = cursor.getString(_cursorIndexOfMailboxName);
                }
              }
              final VoicemailListEntryFolder _tmpFolder;
              final Integer _tmp;
              if (_cursorIndexOfFolder == -1) {
                _tmp = null;
              } else {
                if (cursor.isNull(_cursorIndexOfFolder)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfFolder);
                }
              }
              // The folder comes from the converter and can be null when the column is NULL. Any
              // further meaning of the number is left to the converter.
              _tmpFolder = __converters.intToVoicemailListEntryFolder(_tmp);
              final String _tmpCalledNumber;
              if (_cursorIndexOfCalledNumber == -1) {
                _tmpCalledNumber = null;
              } else {
                if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                  _tmpCalledNumber = null;
                } else {
                  _tmpCalledNumber = cursor.getString(_cursorIndexOfCalledNumber);
                }
              }
              final String _tmpCallerNumber;
              if (_cursorIndexOfCallerNumber == -1) {
                _tmpCallerNumber = null;
              } else {
                if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                  _tmpCallerNumber = null;
                } else {
                  _tmpCallerNumber = cursor.getString(_cursorIndexOfCallerNumber);
                }
              }
              final String _tmpCallDesc;
              if (_cursorIndexOfCallDesc == -1) {
                _tmpCallDesc = null;
              } else {
                if (cursor.isNull(_cursorIndexOfCallDesc)) {
                  _tmpCallDesc = null;
                } else {
                  _tmpCallDesc = cursor.getString(_cursorIndexOfCallDesc);
                }
              }
              final Date _tmpStartTime;
              final Long _tmp_1;
              if (_cursorIndexOfStartTime == -1) {
                _tmp_1 = null;
              } else {
                if (cursor.isNull(_cursorIndexOfStartTime)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getLong(_cursorIndexOfStartTime);
                }
              }
              // The Date is built exactly as in the unfiltered list. Group filtering has already
              // happened in SQL, so every row reaching this point has a group_id from the
              // requested list.
              _tmpStartTime = __converters.fromTimestamp(_tmp_1);
              final long _tmpStartTimeMS;
              _tmpStartTimeMS = cursor.getLong(_cursorIndexOfStartTimeMs);
              final int _tmpDurationInSec;
              _tmpDurationInSec = cursor.getInt(_cursorIndexOfDuration);
              // group_id is copied into the message even though the WHERE clause has already
              // matched it, so consumers can tell which of several requested groups each row
              // belongs to.
              final String _tmpGroupId;
              if (_cursorIndexOfGroupId == -1) {
                _tmpGroupId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfGroupId)) {
                  _tmpGroupId = null;
                } else {
                  _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
                }
              }
              final String _tmpJabberId;
              if (_cursorIndexOfJabberId == -1) {
                _tmpJabberId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfJabberId)) {
                  _tmpJabberId = null;
                } else {
                  _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
                }
              }
              final String _tmpId;
              if (_cursorIndexOfId == -1) {
                _tmpId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getString(_cursorIndexOfId);
                }
              }
              // The message is complete at this point, whether or not the key side of the join
              // matched.
              _tmpVoicemail = new DbVoiceMessage(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpFolder,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDesc,_tmpStartTime,_tmpStartTimeMS,_tmpDurationInSec,_tmpGroupId,_tmpJabberId,_tmpId);
              final DbFunctionKey _tmpFunctionKey;
              // The key is present unless all fk_ columns are NULL. The group filter does not
              // involve the function-key table, so a row can pass the filter and still carry no
              // key.
              if (!(cursor.isNull(_cursorIndexOfName)&&cursor.isNull(_cursorIndexOfState)&&cursor.isNull(_cursorIndexOfType)&&cursor.isNull(_cursorIndexOfJabberId1)&&cursor.isNull(_cursorIndexOfEmail)&&cursor.isNull(_cursorIndexOfPhoneOne)&&cursor.isNull(_cursorIndexOfPhoneTwo)&&cursor.isNull(_cursorIndexOfPhoneMobile)&&cursor.isNull(_cursorIndexOfPhoneHome)&&cursor.isNull(_cursorIndexOfPhoneInternal)&&cursor.isNull(_cursorIndexOfFax)&&cursor.isNull(_cursorIndexOfImageHash)&&cursor.isNull(_cursorIndexOfPosition)&&cursor.isNull(_cursorIndexOfChatState)&&cursor.isNull(_cursorIndexOfTelephonyState)&&cursor.isNull(_cursorIndexOfLastLoadedImageHash)&&cursor.isNull(_cursorIndexOfDoNotDisturb)&&cursor.isNull(_cursorIndexOfId_1))) {
                final String _tmpName;
                if (_cursorIndexOfName == -1) {
                  _tmpName = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                  } else {
                    _tmpName = cursor.getString(_cursorIndexOfName);
                  }
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_2;
                if (_cursorIndexOfState == -1) {
                  _tmp_2 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfState)) {
                    _tmp_2 = null;
                  } else {
                    _tmp_2 = cursor.getInt(_cursorIndexOfState);
                  }
                }
                // The key state reaches the converter as null when fk_state is NULL on a matched
                // row.
                _tmpState = __converters.intToFunctionKeyState(_tmp_2);
                final FunctionKeyType _tmpType;
                final Integer _tmp_3;
                if (_cursorIndexOfType == -1) {
                  _tmp_3 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfType)) {
                    _tmp_3 = null;
                  } else {
                    _tmp_3 = cursor.getInt(_cursorIndexOfType);
                  }
                }
                _tmpType = __converters.intToFunctionKeyType(_tmp_3);
                final String _tmpJabberId_1;
                if (_cursorIndexOfJabberId1 == -1) {
                  _tmpJabberId_1 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfJabberId1)) {
                    _tmpJabberId_1 = null;
                  } else {
                    _tmpJabberId_1 = cursor.getString(_cursorIndexOfJabberId1);
                  }
                }
                final String _tmpEmail;
                if (_cursorIndexOfEmail == -1) {
                  _tmpEmail = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                  } else {
                    _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                  }
                }
                final String _tmpPhoneOne;
                if (_cursorIndexOfPhoneOne == -1) {
                  _tmpPhoneOne = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneOne)) {
                    _tmpPhoneOne = null;
                  } else {
                    _tmpPhoneOne = cursor.getString(_cursorIndexOfPhoneOne);
                  }
                }
                final String _tmpPhoneTwo;
                if (_cursorIndexOfPhoneTwo == -1) {
                  _tmpPhoneTwo = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneTwo)) {
                    _tmpPhoneTwo = null;
                  } else {
                    _tmpPhoneTwo = cursor.getString(_cursorIndexOfPhoneTwo);
                  }
                }
                final String _tmpPhoneMobile;
                if (_cursorIndexOfPhoneMobile == -1) {
                  _tmpPhoneMobile = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneMobile)) {
                    _tmpPhoneMobile = null;
                  } else {
                    _tmpPhoneMobile = cursor.getString(_cursorIndexOfPhoneMobile);
                  }
                }
                final String _tmpPhoneHome;
                if (_cursorIndexOfPhoneHome == -1) {
                  _tmpPhoneHome = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneHome)) {
                    _tmpPhoneHome = null;
                  } else {
                    _tmpPhoneHome = cursor.getString(_cursorIndexOfPhoneHome);
                  }
                }
                final String _tmpPhoneInternal;
                if (_cursorIndexOfPhoneInternal == -1) {
                  _tmpPhoneInternal = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneInternal)) {
                    _tmpPhoneInternal = null;
                  } else {
                    _tmpPhoneInternal = cursor.getString(_cursorIndexOfPhoneInternal);
                  }
                }
                final String _tmpFax;
                if (_cursorIndexOfFax == -1) {
                  _tmpFax = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfFax)) {
                    _tmpFax = null;
                  } else {
                    _tmpFax = cursor.getString(_cursorIndexOfFax);
                  }
                }
                final String _tmpImageHash;
                if (_cursorIndexOfImageHash == -1) {
                  _tmpImageHash = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfImageHash)) {
                    _tmpImageHash = null;
                  } else {
                    _tmpImageHash = cursor.getString(_cursorIndexOfImageHash);
                  }
                }
                final int _tmpPosition;
                // fk_position, like fk_do_not_disturb below, is read without a NULL branch because
                // both map to primitive fields of the key.
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpChatState;
                final Integer _tmp_4;
                if (_cursorIndexOfChatState == -1) {
                  _tmp_4 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfChatState)) {
                    _tmp_4 = null;
                  } else {
                    _tmp_4 = cursor.getInt(_cursorIndexOfChatState);
                  }
                }
                _tmpChatState = __converters.intToChatPresence(_tmp_4);
                final TelephonyState _tmpTelephonyState;
                final Integer _tmp_5;
                if (_cursorIndexOfTelephonyState == -1) {
                  _tmp_5 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                    _tmp_5 = null;
                  } else {
                    _tmp_5 = cursor.getInt(_cursorIndexOfTelephonyState);
                  }
                }
                _tmpTelephonyState = __converters.intToTelephonyState(_tmp_5);
                final String _tmpLastLoadedImageHash;
                if (_cursorIndexOfLastLoadedImageHash == -1) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                    _tmpLastLoadedImageHash = null;
                  } else {
                    _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                  }
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                // Any non-zero stored value, for example 1 or 5, means do-not-disturb is set, and
                // only 0 clears it.
                _tmpDoNotDisturb = _tmp_6 != 0;
                final String _tmpId_1;
                if (_cursorIndexOfId_1 == -1) {
                  _tmpId_1 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfId_1)) {
                    _tmpId_1 = null;
                  } else {
                    _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                  }
                }
                // Built only for matched rows. The argument order is the same as in the unfiltered
                // list's key construction.
                _tmpFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId_1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpChatState,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId_1);
              }  else  {
                _tmpFunctionKey = null;
              }
              // Pairs the message with its key, or with null when no key row matched.
              _item_1 = new DbVoiceMessageWithFunctionKey(_tmpVoicemail,_tmpFunctionKey);
              _result.add(_item_1);
            }
            // This page of group-filtered pairs is returned to the data source.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns a paged join restricted to rows where at least one of five columns matches searchTerm
   * under LIKE with COLLATE NOCASE, ordered by descending start_time.
   */
  @Override
  public DataSource.Factory<Integer, DbVoiceMessageWithFunctionKey> searchVoiceMessagesWithFunctionKeys(
      final String searchTerm) {
    // The same term is used unchanged in all five LIKE tests, so a caller wanting a substring
    // match must include % in it. For example, "%12%" matches a caller_number of "01234", while
    // "12" on its own matches only a value equal to 12 apart from case. start_time is tested
    // against the text form of its stored value, so a term like "%42%" checks digits of that
    // stored value, not a formatted date.
    final String _sql = "SELECT * FROM DbVoiceMessage LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE called_number LIKE ? COLLATE NOCASE OR caller_number LIKE ? COLLATE NOCASE OR fk_name LIKE ? COLLATE NOCASE OR call_desc LIKE ? COLLATE NOCASE OR start_time LIKE ? COLLATE NOCASE ORDER BY start_time DESC";
    // Five bind slots are needed, one for each LIKE operand in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null term binds NULL, and x LIKE NULL is NULL, not true. With NULL in all five slots no
    // row matches, and the pages are empty.
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    // Positions 2 through 5 receive the same binding. Each ? is numbered by its position, so all
    // five have to be filled, or the unbound ones stay NULL.
    _argIndex = 2;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 3;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 4;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 5;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    // The factory captures the statement with the term already bound, so every source it creates
    // runs the same search.
    return new DataSource.Factory<Integer, DbVoiceMessageWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbVoiceMessageWithFunctionKey> create() {
        // Watching FUNCTION_KEY_TABLE matters here: a change to fk_name can alter which messages
        // match the search, and the invalidation picks that up.
        return new LimitOffsetDataSource<DbVoiceMessageWithFunctionKey>(__db, _statement, false, true, new String[] {"DbVoiceMessage","FUNCTION_KEY_TABLE"}) {
          @Override
          protected List<DbVoiceMessageWithFunctionKey> convertRows(Cursor cursor) {
            // The search adds no columns, so these lookups resolve the same names in the same
            // SELECT * join as the other queries.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfCdrId = CursorUtil.getColumnIndexOrThrow(cursor, "cdr_id");
            final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_id");
            final int _cursorIndexOfMailboxName = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_name");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDesc = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJabberId1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            // The initial capacity is this page's count of matching rows.
            final List<DbVoiceMessageWithFunctionKey> _result = new ArrayList<DbVoiceMessageWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              // Each matching joined row yields one pair. A message that matched several keys can
              // appear more than once, once for each key row.
              final DbVoiceMessageWithFunctionKey _item;
              final DbVoiceMessage _tmpVoicemail;
              final String _tmpCdrId;
              if (_cursorIndexOfCdrId == -1) {
                _tmpCdrId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfCdrId)) {
                  _tmpCdrId = null;
                } else {
                  _tmpCdrId = cursor.getString(_cursorIndexOfCdrId);
                }
              }
              final String _tmpMailboxId;
              if (_cursorIndexOfMailboxId == -1) {
                _tmpMailboxId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfMailboxId)) {
                  _tmpMailboxId = null;
                } else {
                  _tmpMailboxId = cursor.getString(_cursorIndexOfMailboxId);
                }
              }
              final String _tmpMailboxName;
              if (_cursorIndexOfMailboxName == -1) {
                _tmpMailboxName = null;
              } else {
                if (cursor.isNull(_cursorIndexOfMailboxName)) {
                  _tmpMailboxName = null;
                } else {
                  _tmpMailboxName = cursor.getString(_cursorIndexOfMailboxName);
                }
              }
              final VoicemailListEntryFolder _tmpFolder;
              final Integer _tmp;
              if (_cursorIndexOfFolder == -1) {
                _tmp = null;
              } else {
                if (cursor.isNull(_cursorIndexOfFolder)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfFolder);
                }
              }
              // The folder is converted the same way as in the other listings; the search does not
              // test it.
              _tmpFolder = __converters.intToVoicemailListEntryFolder(_tmp);
              final String _tmpCalledNumber;
              if (_cursorIndexOfCalledNumber == -1) {
                _tmpCalledNumber = null;
              } else {
                if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                  _tmpCalledNumber = null;
                } else {
                  _tmpCalledNumber = cursor.getString(_cursorIndexOfCalledNumber);
                }
              }
              final String _tmpCallerNumber;
              if (_cursorIndexOfCallerNumber == -1) {
                _tmpCallerNumber = null;
              } else {
                if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                  _tmpCallerNumber = null;
                } else {
                  _tmpCallerNumber = cursor.getString(_cursorIndexOfCallerNumber);
                }
              }
              final String _tmpCallDesc;
              if (_cursorIndexOfCallDesc == -1) {
                _tmpCallDesc = null;
              } else {
                if (cursor.isNull(_cursorIndexOfCallDesc)) {
                  _tmpCallDesc = null;
                } else {
                  _tmpCallDesc = cursor.getString(_cursorIndexOfCallDesc);
                }
              }
              final Date _tmpStartTime;
              final Long _tmp_1;
              if (_cursorIndexOfStartTime == -1) {
                _tmp_1 = null;
              } else {
                if (cursor.isNull(_cursorIndexOfStartTime)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getLong(_cursorIndexOfStartTime);
                }
              }
              // The Date comes from the same start_time value that the LIKE test matched against
              // as text.
              _tmpStartTime = __converters.fromTimestamp(_tmp_1);
              final long _tmpStartTimeMS;
              _tmpStartTimeMS = cursor.getLong(_cursorIndexOfStartTimeMs);
              final int _tmpDurationInSec;
              _tmpDurationInSec = cursor.getInt(_cursorIndexOfDuration);
              final String _tmpGroupId;
              if (_cursorIndexOfGroupId == -1) {
                _tmpGroupId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfGroupId)) {
                  _tmpGroupId = null;
                } else {
                  _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
                }
              }
              final String _tmpJabberId;
              if (_cursorIndexOfJabberId == -1) {
                _tmpJabberId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfJabberId)) {
                  _tmpJabberId = null;
                } else {
                  _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
                }
              }
              final String _tmpId;
              if (_cursorIndexOfId == -1) {
                _tmpId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getString(_cursorIndexOfId);
                }
              }
              // The message is built from the joined row. When the match came from fk_name alone,
              // the key built below is non-null.
              _tmpVoicemail = new DbVoiceMessage(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpFolder,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDesc,_tmpStartTime,_tmpStartTimeMS,_tmpDurationInSec,_tmpGroupId,_tmpJabberId,_tmpId);
              final DbFunctionKey _tmpFunctionKey;
              // When this block is skipped, the row must have matched through one of the message
              // columns, because fk_name LIKE a term is never true when fk_name is NULL.
              if (!(cursor.isNull(_cursorIndexOfName)&&cursor.isNull(_cursorIndexOfState)&&cursor.isNull(_cursorIndexOfType)&&cursor.isNull(_cursorIndexOfJabberId1)&&cursor.isNull(_cursorIndexOfEmail)&&cursor.isNull(_cursorIndexOfPhoneOne)&&cursor.isNull(_cursorIndexOfPhoneTwo)&&cursor.isNull(_cursorIndexOfPhoneMobile)&&cursor.isNull(_cursorIndexOfPhoneHome)&&cursor.isNull(_cursorIndexOfPhoneInternal)&&cursor.isNull(_cursorIndexOfFax)&&cursor.isNull(_cursorIndexOfImageHash)&&cursor.isNull(_cursorIndexOfPosition)&&cursor.isNull(_cursorIndexOfChatState)&&cursor.isNull(_cursorIndexOfTelephonyState)&&cursor.isNull(_cursorIndexOfLastLoadedImageHash)&&cursor.isNull(_cursorIndexOfDoNotDisturb)&&cursor.isNull(_cursorIndexOfId_1))) {
                final String _tmpName;
                if (_cursorIndexOfName == -1) {
                  _tmpName = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                  } else {
                    // fk_name is the only key column used in the search, and it is read here for
                    // display on matched rows.
                    _tmpName = cursor.getString(_cursorIndexOfName);
                  }
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_2;
                if (_cursorIndexOfState == -1) {
                  _tmp_2 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfState)) {
                    _tmp_2 = null;
                  } else {
                    _tmp_2 = cursor.getInt(_cursorIndexOfState);
                  }
                }
                _tmpState = __converters.intToFunctionKeyState(_tmp_2);
                final FunctionKeyType _tmpType;
                final Integer _tmp_3;
                if (_cursorIndexOfType == -1) {
                  _tmp_3 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfType)) {
                    _tmp_3 = null;
                  } else {
                    _tmp_3 = cursor.getInt(_cursorIndexOfType);
                  }
                }
                _tmpType = __converters.intToFunctionKeyType(_tmp_3);
                final String _tmpJabberId_1;
                if (_cursorIndexOfJabberId1 == -1) {
                  _tmpJabberId_1 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfJabberId1)) {
                    _tmpJabberId_1 = null;
                  } else {
                    _tmpJabberId_1 = cursor.getString(_cursorIndexOfJabberId1);
                  }
                }
                final String _tmpEmail;
                if (_cursorIndexOfEmail == -1) {
                  _tmpEmail = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                  } else {
                    _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                  }
                }
                final String _tmpPhoneOne;
                if (_cursorIndexOfPhoneOne == -1) {
                  _tmpPhoneOne = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneOne)) {
                    _tmpPhoneOne = null;
                  } else {
                    _tmpPhoneOne = cursor.getString(_cursorIndexOfPhoneOne);
                  }
                }
                final String _tmpPhoneTwo;
                if (_cursorIndexOfPhoneTwo == -1) {
                  _tmpPhoneTwo = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneTwo)) {
                    _tmpPhoneTwo = null;
                  } else {
                    _tmpPhoneTwo = cursor.getString(_cursorIndexOfPhoneTwo);
                  }
                }
                final String _tmpPhoneMobile;
                if (_cursorIndexOfPhoneMobile == -1) {
                  _tmpPhoneMobile = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneMobile)) {
                    _tmpPhoneMobile = null;
                  } else {
                    _tmpPhoneMobile = cursor.getString(_cursorIndexOfPhoneMobile);
                  }
                }
                final String _tmpPhoneHome;
                if (_cursorIndexOfPhoneHome == -1) {
                  _tmpPhoneHome = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneHome)) {
                    _tmpPhoneHome = null;
                  } else {
                    _tmpPhoneHome = cursor.getString(_cursorIndexOfPhoneHome);
                  }
                }
                final String _tmpPhoneInternal;
                if (_cursorIndexOfPhoneInternal == -1) {
                  _tmpPhoneInternal = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneInternal)) {
                    _tmpPhoneInternal = null;
                  } else {
                    _tmpPhoneInternal = cursor.getString(_cursorIndexOfPhoneInternal);
                  }
                }
                final String _tmpFax;
                if (_cursorIndexOfFax == -1) {
                  _tmpFax = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfFax)) {
                    _tmpFax = null;
                  } else {
                    _tmpFax = cursor.getString(_cursorIndexOfFax);
                  }
                }
                final String _tmpImageHash;
                if (_cursorIndexOfImageHash == -1) {
                  _tmpImageHash = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfImageHash)) {
                    _tmpImageHash = null;
                  } else {
                    _tmpImageHash = cursor.getString(_cursorIndexOfImageHash);
                  }
                }
                final int _tmpPosition;
                // A primitive read with no NULL branch, the same as fk_position in the other
                // mapping blocks.
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpChatState;
                final Integer _tmp_4;
                if (_cursorIndexOfChatState == -1) {
                  _tmp_4 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfChatState)) {
                    _tmp_4 = null;
                  } else {
                    _tmp_4 = cursor.getInt(_cursorIndexOfChatState);
                  }
                }
                _tmpChatState = __converters.intToChatPresence(_tmp_4);
                final TelephonyState _tmpTelephonyState;
                final Integer _tmp_5;
                if (_cursorIndexOfTelephonyState == -1) {
                  _tmp_5 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                    _tmp_5 = null;
                  } else {
                    _tmp_5 = cursor.getInt(_cursorIndexOfTelephonyState);
                  }
                }
                _tmpTelephonyState = __converters.intToTelephonyState(_tmp_5);
                final String _tmpLastLoadedImageHash;
                if (_cursorIndexOfLastLoadedImageHash == -1) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                    _tmpLastLoadedImageHash = null;
                  } else {
                    _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                  }
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                // A non-zero test on fk_do_not_disturb; 0 is the only value that reads as false.
                _tmpDoNotDisturb = _tmp_6 != 0;
                final String _tmpId_1;
                if (_cursorIndexOfId_1 == -1) {
                  _tmpId_1 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfId_1)) {
                    _tmpId_1 = null;
                  } else {
                    _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                  }
                }
                // The eighteen key fields are passed in constructor order, ending with fk_id.
                _tmpFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId_1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpChatState,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId_1);
              }  else  {
                _tmpFunctionKey = null;
              }
              // Each result pair keeps the message and its optional key together for the caller.
              _item = new DbVoiceMessageWithFunctionKey(_tmpVoicemail,_tmpFunctionKey);
              _result.add(_item);
            }
            // Only this page of search hits is handed back to the paging source.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Combines the group filter with the search. group_id must be in groupIds, and at least one of
   * the five LIKE tests must also hold. The result is paged and ordered by descending start_time.
   */
  @Override
  public DataSource.Factory<Integer, DbVoiceMessageWithFunctionKey> searchVoiceMessagesWithFunctionKeysForGroup(
      final String searchTerm, final List<String> groupIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The group placeholders come first in the SQL text, so they take the lowest bind positions.
    _stringBuilder.append("SELECT * FROM DbVoiceMessage LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
    // A null groupIds throws here, before any SQL has been acquired.
    final int _inputSize = groupIds.size();
    // Adds one ? per group id; an empty list yields IN (), so nothing matches whatever the term
    // is.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // This opening parenthesis groups the OR chain. Because AND binds tighter than OR, leaving it
    // out would apply the group filter only to the called_number test.
    _stringBuilder.append(") AND (called_number LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR caller_number LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR fk_name LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR call_desc LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR start_time LIKE ");
    _stringBuilder.append("?");
    // The closing parenthesis ends the OR group before ORDER BY, so the ordering applies to the
    // combined filter.
    _stringBuilder.append(" COLLATE NOCASE) ORDER BY start_time DESC");
    final String _sql = _stringBuilder.toString();
    // Example: with two group ids the query has 2 + 5 = 7 bind slots.
    final int _argCount = 5 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The group ids fill positions 1 through n in list order, and a null element binds NULL.
    for (String _item : groupIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The search slots start after the group ids. With two ids, the term is bound to positions 3,
    // 4, 5, 6 and 7, matching the order called_number, caller_number, fk_name, call_desc,
    // start_time in the text.
    _argIndex = 1 + _inputSize;
    // A null term makes every LIKE test NULL, so no row matches even when its group is listed.
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    // Each following slot is offset by the same group count. If the list size were miscounted, the
    // term would land on a group placeholder.
    _argIndex = 2 + _inputSize;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 3 + _inputSize;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 4 + _inputSize;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 5 + _inputSize;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    // The factory keeps the fully bound statement, so both the group filter and the term are fixed
    // for every source it creates.
    return new DataSource.Factory<Integer, DbVoiceMessageWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbVoiceMessageWithFunctionKey> create() {
        // Both tables are watched, because a change to a key's fk_name can change which rows
        // match, and a change to a message can change both group membership and the match.
        return new LimitOffsetDataSource<DbVoiceMessageWithFunctionKey>(__db, _statement, false, true, new String[] {"DbVoiceMessage","FUNCTION_KEY_TABLE"}) {
          @Override
          protected List<DbVoiceMessageWithFunctionKey> convertRows(Cursor cursor) {
            // The column lookups repeat those of the other three queries; these names must stay in
            // step with both entities.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfCdrId = CursorUtil.getColumnIndexOrThrow(cursor, "cdr_id");
            final int _cursorIndexOfMailboxId = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_id");
            final int _cursorIndexOfMailboxName = CursorUtil.getColumnIndexOrThrow(cursor, "mailbox_name");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDesc = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJabberId1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfChatState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            // The capacity reflects the current page of the filtered search only.
            final List<DbVoiceMessageWithFunctionKey> _result = new ArrayList<DbVoiceMessageWithFunctionKey>(cursor.getCount());
            // Every row here already satisfies both the group and the search conditions, so no
            // filtering is done in Java.
            while(cursor.moveToNext()) {
              final DbVoiceMessageWithFunctionKey _item_1;
              final DbVoiceMessage _tmpVoicemail;
              final String _tmpCdrId;
              if (_cursorIndexOfCdrId == -1) {
                _tmpCdrId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfCdrId)) {
                  _tmpCdrId = null;
                } else {
                  _tmpCdrId = cursor.getString(_cursorIndexOfCdrId);
                }
              }
              final String _tmpMailboxId;
              if (_cursorIndexOfMailboxId == -1) {
                _tmpMailboxId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfMailboxId)) {
                  _tmpMailboxId = null;
                } else {
                  _tmpMailboxId = cursor.getString(_cursorIndexOfMailboxId);
                }
              }
              final String _tmpMailboxName;
              if (_cursorIndexOfMailboxName == -1) {
                _tmpMailboxName = null;
              } else {
                if (cursor.isNull(_cursorIndexOfMailboxName)) {
                  _tmpMailboxName = null;
                } else {
                  _tmpMailboxName = cursor.getString(_cursorIndexOfMailboxName);
                }
              }
              final VoicemailListEntryFolder _tmpFolder;
              final Integer _tmp;
              if (_cursorIndexOfFolder == -1) {
                _tmp = null;
              } else {
                if (cursor.isNull(_cursorIndexOfFolder)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getInt(_cursorIndexOfFolder);
                }
              }
              // The folder value is converted after the SQL filters; it plays no part in matching.
              _tmpFolder = __converters.intToVoicemailListEntryFolder(_tmp);
              final String _tmpCalledNumber;
              if (_cursorIndexOfCalledNumber == -1) {
                _tmpCalledNumber = null;
              } else {
                if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                  _tmpCalledNumber = null;
                } else {
                  _tmpCalledNumber = cursor.getString(_cursorIndexOfCalledNumber);
                }
              }
              final String _tmpCallerNumber;
              if (_cursorIndexOfCallerNumber == -1) {
                _tmpCallerNumber = null;
              } else {
                if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                  _tmpCallerNumber = null;
                } else {
                  _tmpCallerNumber = cursor.getString(_cursorIndexOfCallerNumber);
                }
              }
              final String _tmpCallDesc;
              if (_cursorIndexOfCallDesc == -1) {
                _tmpCallDesc = null;
              } else {
                if (cursor.isNull(_cursorIndexOfCallDesc)) {
                  _tmpCallDesc = null;
                } else {
                  _tmpCallDesc = cursor.getString(_cursorIndexOfCallDesc);
                }
              }
              final Date _tmpStartTime;
              final Long _tmp_1;
              if (_cursorIndexOfStartTime == -1) {
                _tmp_1 = null;
              } else {
                if (cursor.isNull(_cursorIndexOfStartTime)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getLong(_cursorIndexOfStartTime);
                }
              }
              // The Date is derived from the stored start_time through the shared converter.
              _tmpStartTime = __converters.fromTimestamp(_tmp_1);
              final long _tmpStartTimeMS;
              _tmpStartTimeMS = cursor.getLong(_cursorIndexOfStartTimeMs);
              final int _tmpDurationInSec;
              _tmpDurationInSec = cursor.getInt(_cursorIndexOfDuration);
              final String _tmpGroupId;
              if (_cursorIndexOfGroupId == -1) {
                _tmpGroupId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfGroupId)) {
                  _tmpGroupId = null;
                } else {
                  // group_id is taken from the row and is always one of the requested ids when it
                  // is non-null.
                  _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
                }
              }
              final String _tmpJabberId;
              if (_cursorIndexOfJabberId == -1) {
                _tmpJabberId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfJabberId)) {
                  _tmpJabberId = null;
                } else {
                  _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
                }
              }
              final String _tmpId;
              if (_cursorIndexOfId == -1) {
                _tmpId = null;
              } else {
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getString(_cursorIndexOfId);
                }
              }
              // The message is built independently of the key. Rows that matched only through
              // fk_name still reach this point with their full message fields.
              _tmpVoicemail = new DbVoiceMessage(_tmpCdrId,_tmpMailboxId,_tmpMailboxName,_tmpFolder,_tmpCalledNumber,_tmpCallerNumber,_tmpCallDesc,_tmpStartTime,_tmpStartTimeMS,_tmpDurationInSec,_tmpGroupId,_tmpJabberId,_tmpId);
              final DbFunctionKey _tmpFunctionKey;
              // The key is omitted only when all eighteen fk_ columns are NULL. A row that matched
              // through fk_name always passes this test.
              if (!(cursor.isNull(_cursorIndexOfName)&&cursor.isNull(_cursorIndexOfState)&&cursor.isNull(_cursorIndexOfType)&&cursor.isNull(_cursorIndexOfJabberId1)&&cursor.isNull(_cursorIndexOfEmail)&&cursor.isNull(_cursorIndexOfPhoneOne)&&cursor.isNull(_cursorIndexOfPhoneTwo)&&cursor.isNull(_cursorIndexOfPhoneMobile)&&cursor.isNull(_cursorIndexOfPhoneHome)&&cursor.isNull(_cursorIndexOfPhoneInternal)&&cursor.isNull(_cursorIndexOfFax)&&cursor.isNull(_cursorIndexOfImageHash)&&cursor.isNull(_cursorIndexOfPosition)&&cursor.isNull(_cursorIndexOfChatState)&&cursor.isNull(_cursorIndexOfTelephonyState)&&cursor.isNull(_cursorIndexOfLastLoadedImageHash)&&cursor.isNull(_cursorIndexOfDoNotDisturb)&&cursor.isNull(_cursorIndexOfId_1))) {
                final String _tmpName;
                if (_cursorIndexOfName == -1) {
                  _tmpName = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                  } else {
                    _tmpName = cursor.getString(_cursorIndexOfName);
                  }
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_2;
                if (_cursorIndexOfState == -1) {
                  _tmp_2 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfState)) {
                    _tmp_2 = null;
                  } else {
                    _tmp_2 = cursor.getInt(_cursorIndexOfState);
                  }
                }
                _tmpState = __converters.intToFunctionKeyState(_tmp_2);
                final FunctionKeyType _tmpType;
                final Integer _tmp_3;
                if (_cursorIndexOfType == -1) {
                  _tmp_3 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfType)) {
                    _tmp_3 = null;
                  } else {
                    _tmp_3 = cursor.getInt(_cursorIndexOfType);
                  }
                }
                _tmpType = __converters.intToFunctionKeyType(_tmp_3);
                final String _tmpJabberId_1;
                if (_cursorIndexOfJabberId1 == -1) {
                  _tmpJabberId_1 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfJabberId1)) {
                    _tmpJabberId_1 = null;
                  } else {
                    _tmpJabberId_1 = cursor.getString(_cursorIndexOfJabberId1);
                  }
                }
                final String _tmpEmail;
                if (_cursorIndexOfEmail == -1) {
                  _tmpEmail = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                  } else {
                    _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                  }
                }
                final String _tmpPhoneOne;
                if (_cursorIndexOfPhoneOne == -1) {
                  _tmpPhoneOne = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneOne)) {
                    _tmpPhoneOne = null;
                  } else {
                    _tmpPhoneOne = cursor.getString(_cursorIndexOfPhoneOne);
                  }
                }
                final String _tmpPhoneTwo;
                if (_cursorIndexOfPhoneTwo == -1) {
                  _tmpPhoneTwo = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneTwo)) {
                    _tmpPhoneTwo = null;
                  } else {
                    _tmpPhoneTwo = cursor.getString(_cursorIndexOfPhoneTwo);
                  }
                }
                final String _tmpPhoneMobile;
                if (_cursorIndexOfPhoneMobile == -1) {
                  _tmpPhoneMobile = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneMobile)) {
                    _tmpPhoneMobile = null;
                  } else {
                    _tmpPhoneMobile = cursor.getString(_cursorIndexOfPhoneMobile);
                  }
                }
                final String _tmpPhoneHome;
                if (_cursorIndexOfPhoneHome == -1) {
                  _tmpPhoneHome = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneHome)) {
                    _tmpPhoneHome = null;
                  } else {
                    _tmpPhoneHome = cursor.getString(_cursorIndexOfPhoneHome);
                  }
                }
                final String _tmpPhoneInternal;
                if (_cursorIndexOfPhoneInternal == -1) {
                  _tmpPhoneInternal = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfPhoneInternal)) {
                    _tmpPhoneInternal = null;
                  } else {
                    _tmpPhoneInternal = cursor.getString(_cursorIndexOfPhoneInternal);
                  }
                }
                final String _tmpFax;
                if (_cursorIndexOfFax == -1) {
                  _tmpFax = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfFax)) {
                    _tmpFax = null;
                  } else {
                    _tmpFax = cursor.getString(_cursorIndexOfFax);
                  }
                }
                final String _tmpImageHash;
                if (_cursorIndexOfImageHash == -1) {
                  _tmpImageHash = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfImageHash)) {
                    _tmpImageHash = null;
                  } else {
                    _tmpImageHash = cursor.getString(_cursorIndexOfImageHash);
                  }
                }
                final int _tmpPosition;
                // fk_position has no NULL branch here either, so the key's position comes straight
                // from the column.
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpChatState;
                final Integer _tmp_4;
                if (_cursorIndexOfChatState == -1) {
                  _tmp_4 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfChatState)) {
                    _tmp_4 = null;
                  } else {
                    _tmp_4 = cursor.getInt(_cursorIndexOfChatState);
                  }
                }
                _tmpChatState = __converters.intToChatPresence(_tmp_4);
                final TelephonyState _tmpTelephonyState;
                final Integer _tmp_5;
                if (_cursorIndexOfTelephonyState == -1) {
                  _tmp_5 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                    _tmp_5 = null;
                  } else {
                    _tmp_5 = cursor.getInt(_cursorIndexOfTelephonyState);
                  }
                }
                _tmpTelephonyState = __converters.intToTelephonyState(_tmp_5);
                final String _tmpLastLoadedImageHash;
                if (_cursorIndexOfLastLoadedImageHash == -1) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                    _tmpLastLoadedImageHash = null;
                  } else {
                    _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                  }
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                // Stored values other than 0 read as true, matching the other three mapping
                // blocks.
                _tmpDoNotDisturb = _tmp_6 != 0;
                final String _tmpId_1;
                if (_cursorIndexOfId_1 == -1) {
                  _tmpId_1 = null;
                } else {
                  if (cursor.isNull(_cursorIndexOfId_1)) {
                    _tmpId_1 = null;
                  } else {
                    _tmpId_1 = cursor.getString(_cursorIndexOfId_1);
                  }
                }
                // Constructor order as in the other blocks; a change to DbFunctionKey's parameters
                // has to be mirrored in all four places.
                _tmpFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId_1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpChatState,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId_1);
              }  else  {
                _tmpFunctionKey = null;
              }
              // The pair carries the message and, for matched rows, its key.
              _item_1 = new DbVoiceMessageWithFunctionKey(_tmpVoicemail,_tmpFunctionKey);
              _result.add(_item_1);
            }
            // This page of group-restricted search results is returned.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns up to limit message ids, largest start_time first, read eagerly into a list rather
   * than paged, on the calling thread.
   */
  @Override
  public List<String> getVoiceMessageIds(final int limit) {
    // LIMIT takes the bound value. 0 yields an empty list, and in SQLite a negative value removes
    // the bound, so every id is returned.
    final String _sql = "SELECT _id FROM DbVoiceMessage ORDER BY start_time DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int limit is widened to long for binding.
    _statement.bindLong(_argIndex, limit);
    // Like the delete, this blocking read is refused inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Runs the query immediately. false asks for the cursor as it is, without a copy, and null
    // supplies no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list capacity is the full row count, because this query is not paged.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is _id, the only column selected. A NULL _id is kept as a null entry rather
        // than skipped, so the list length equals the number of rows returned.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if reading throws. The statement
      // must not be used after release, because the pool can hand it out again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, so no converter classes are declared as required from outside; the
   * conversions in this class use the Converters field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

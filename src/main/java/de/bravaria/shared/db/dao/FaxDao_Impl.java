/*
 * Implements FaxDao's four paged fax queries on Room. Each method builds one SQL statement that
 * left-joins DbFax to FUNCTION_KEY_TABLE on the jabber id and sorts by start_time newest first. It
 * binds its arguments once and returns a DataSource.Factory. Every create() on that factory yields
 * a LimitOffsetDataSource over the same bound statement, which loads the query page by page and
 * hands each page's cursor to convertRows. convertRows looks up every column index by name and
 * turns each row into a DbFax plus an optional DbFunctionKey, wrapped together in a
 * DbFaxWithFunctionKey. The group variants add an IN list sized to the given ids, and the search
 * variants bind one term to five LIKE clauses.
 */
package de.bravaria.shared.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;

import de.bravaria.integration.uci.java.v30.values.ChatPresence;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType;
import de.bravaria.integration.uci.java.v30.values.TelephonyState;
import de.bravaria.shared.db.Converters;
import de.bravaria.shared.db.entities.DbFax;
import de.bravaria.shared.db.entities.DbFaxWithFunctionKey;
import de.bravaria.shared.db.entities.DbFunctionKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Concrete FaxDao backed by a RoomDatabase. It keeps no per-query state in fields, so each query
 * method can be called any number of times, and each call acquires its own statement and returns
 * its own factory.
 */
public final class FaxDao_Impl extends FaxDao {
  /**
   * Database that every data source queries and whose invalidation tracking they use. It is set
   * once in the constructor and shared by every factory this DAO returns.
   */
  private final RoomDatabase __db;

  /**
   * One Converters instance used by every convertRows below. It maps stored integers to
   * FunctionKeyState, FunctionKeyType, ChatPresence and TelephonyState, and a stored timestamp to
   * Date. getRequiredConverters returns an empty list because this field creates the instance
   * directly rather than asking the database for one.
   */
  private final Converters __converters = new Converters();

  /**
   * Only stores the database reference; no query runs until a data source from one of the
   * factories loads a page.
   */
  public FaxDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public DataSource.Factory<Integer, DbFaxWithFunctionKey> observeFaxesWithFunctionKeys() {
    // LEFT JOIN keeps faxes with no matching key and fills every fk_ column with NULL for them. If
    // two keys share one fk_jabber_id, the fax appears twice, once per key. The fk_ prefix keeps
    // the key columns' names apart from DbFax's, so SELECT * yields distinct names for the lookups
    // in convertRows. Rows with equal start_time have no secondary sort, so their relative order
    // across pages is not fixed by this query.
    final String _sql = "SELECT * FROM DbFax LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) ORDER BY start_time DESC";
    // The query has no placeholders, so the argument count is zero. The statement is acquired once
    // here and reused by every data source the factory creates, since create() builds new sources
    // without acquiring a new statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Returning the factory does not touch the database; the query only runs when the paging
    // library asks for a source and loads from it.
    return new DataSource.Factory<Integer, DbFaxWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbFaxWithFunctionKey> create() {
        // LimitOffsetDataSource runs the statement with a LIMIT and OFFSET per page and counts the
        // rows to learn the total. The two table names are the tables it observes, so a write to
        // DbFax or FUNCTION_KEY_TABLE invalidates this source and the paging library calls
        // create() again. The false argument leaves page loads outside a transaction, and the true
        // argument registers the observer at once.
        return new LimitOffsetDataSource<DbFaxWithFunctionKey>(__db, _statement, false, true, "DbFax","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbFaxWithFunctionKey> convertRows(Cursor cursor) {
            // Indices are looked up by name once per page rather than once per row.
            // getColumnIndexOrThrow throws IllegalArgumentException if a name is absent from the
            // result, so renaming a column in either entity without changing these strings makes
            // every page load fail.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDesc = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfPartial = CursorUtil.getColumnIndexOrThrow(cursor, "partial");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            // The remaining names carry FUNCTION_KEY_TABLE's fk_ prefix. These eighteen indices
            // feed both the all-NULL test and the DbFunctionKey constructor below.
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            // The _1 suffix separates the key's fk_jabber_id from the fax's jabber_id read above.
            // Both hold the join value, so for a matched row they are equal.
            final int _cursorIndexOfJabberId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            // fk_chat_state and fk_telephony_state become _State_1 and _State_2 so their variables
            // do not clash with the fk_state index.
            final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfState_2 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            // fk_id is read later into _tmpUsername, which is the last DbFunctionKey constructor
            // argument.
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            // Presized to the page's row count, so a page of 20 rows needs one allocation. An
            // empty page returns an empty list.
            final List<DbFaxWithFunctionKey> _result = new ArrayList<DbFaxWithFunctionKey>(cursor.getCount());
            // moveToNext steps from before-first through each row and returns false after the
            // last, so the loop visits every row of the page exactly once.
            while(cursor.moveToNext()) {
              final DbFax _item;
              final String _tmpId;
              // Nullable text columns are checked with isNull before getString, so a NULL in the
              // database reaches the entity as a Java null.
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final String _tmpCalledNumber;
              if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                _tmpCalledNumber = null;
              } else {
                _tmpCalledNumber = cursor.getString(_cursorIndexOfCalledNumber);
              }
              final String _tmpCallerNumber;
              if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                _tmpCallerNumber = null;
              } else {
                _tmpCallerNumber = cursor.getString(_cursorIndexOfCallerNumber);
              }
              final String _tmpCallDesc;
              if (cursor.isNull(_cursorIndexOfCallDesc)) {
                _tmpCallDesc = null;
              } else {
                _tmpCallDesc = cursor.getString(_cursorIndexOfCallDesc);
              }
              final int _tmpFolder;
              // folder is read as a primitive int with no null check, unlike the text columns
              // around it.
              _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
              final Date _tmpStartTime;
              // start_time is boxed as a nullable Long so that a NULL column passes null into
              // fromTimestamp instead of a numeric default.
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfStartTime)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfStartTime);
              }
              _tmpStartTime = __converters.fromTimestamp(_tmp);
              final long _tmpStartTimeInMs;
              // start_time_ms is read straight into a primitive long with no null check.
              _tmpStartTimeInMs = cursor.getLong(_cursorIndexOfStartTimeMs);
              final boolean _tmpIsPartial;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfPartial);
              // The stored integer becomes a boolean by a nonzero test: 1 gives true, 0 gives
              // false, and any other value such as 2 or -1 also gives true.
              _tmpIsPartial = _tmp_1 != 0;
              final String _tmpGroupId;
              if (cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
              }
              final String _tmpUserJabberId;
              if (cursor.isNull(_cursorIndexOfJabberId)) {
                _tmpUserJabberId = null;
              } else {
                _tmpUserJabberId = cursor.getString(_cursorIndexOfJabberId);
              }
              // DbFax takes _id as its last constructor argument, although it is the first column
              // read. Several arguments are Strings, so a swap would still compile. Any change to
              // DbFax's constructor order must therefore be mirrored by hand here and in the three
              // other convertRows.
              _item = new DbFax(_tmpCalledNumber,_tmpCallerNumber,_tmpCallDesc,_tmpFolder,_tmpStartTime,_tmpStartTimeInMs,_tmpIsPartial,_tmpGroupId,_tmpUserJabberId,_tmpId);
              // Holds the joined key. It stays null for a fax the LEFT JOIN paired with no key.
              final DbFunctionKey _item_1;
              // No function key joined when every function key column is NULL
              if (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJabberId_1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfState_1) && cursor.isNull(_cursorIndexOfState_2) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId_1)) {
                // A fax whose jabber_id matched no key ends up here, because the LEFT JOIN fills
                // all eighteen fk_ columns with NULL. The test requires every column to be NULL,
                // so a matched key with only some NULL fields is still built as an object.
                _item_1 = null;
              } else {
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfState)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfState);
                }
                // fk_state is boxed as a nullable Integer and mapped by intToFunctionKeyState; a
                // NULL column passes null into the converter.
                _tmpState = __converters.intToFunctionKeyState(_tmp_2);
                final FunctionKeyType _tmpType;
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfType);
                }
                // fk_type follows the same nullable-Integer path into intToFunctionKeyType.
                _tmpType = __converters.intToFunctionKeyType(_tmp_3);
                final String _tmpJabberId;
                if (cursor.isNull(_cursorIndexOfJabberId_1)) {
                  _tmpJabberId = null;
                } else {
                  // For a matched row this equals the fax's jabber_id, because that equality is
                  // the join condition.
                  _tmpJabberId = cursor.getString(_cursorIndexOfJabberId_1);
                }
                final String _tmpEmail;
                if (cursor.isNull(_cursorIndexOfEmail)) {
                  _tmpEmail = null;
                } else {
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                }
                final String _tmpPhoneOne;
                if (cursor.isNull(_cursorIndexOfPhoneOne)) {
                  _tmpPhoneOne = null;
                } else {
                  _tmpPhoneOne = cursor.getString(_cursorIndexOfPhoneOne);
                }
                final String _tmpPhoneTwo;
                if (cursor.isNull(_cursorIndexOfPhoneTwo)) {
                  _tmpPhoneTwo = null;
                } else {
                  _tmpPhoneTwo = cursor.getString(_cursorIndexOfPhoneTwo);
                }
                final String _tmpPhoneMobile;
                if (cursor.isNull(_cursorIndexOfPhoneMobile)) {
                  _tmpPhoneMobile = null;
                } else {
                  _tmpPhoneMobile = cursor.getString(_cursorIndexOfPhoneMobile);
                }
                final String _tmpPhoneHome;
                if (cursor.isNull(_cursorIndexOfPhoneHome)) {
                  _tmpPhoneHome = null;
                } else {
                  _tmpPhoneHome = cursor.getString(_cursorIndexOfPhoneHome);
                }
                final String _tmpPhoneInternal;
                if (cursor.isNull(_cursorIndexOfPhoneInternal)) {
                  _tmpPhoneInternal = null;
                } else {
                  _tmpPhoneInternal = cursor.getString(_cursorIndexOfPhoneInternal);
                }
                final String _tmpFax;
                if (cursor.isNull(_cursorIndexOfFax)) {
                  _tmpFax = null;
                } else {
                  _tmpFax = cursor.getString(_cursorIndexOfFax);
                }
                final String _tmpImageHash;
                if (cursor.isNull(_cursorIndexOfImageHash)) {
                  _tmpImageHash = null;
                } else {
                  _tmpImageHash = cursor.getString(_cursorIndexOfImageHash);
                }
                final int _tmpPosition;
                // fk_position is read into a primitive int with no null check, so every built key
                // gets a numeric position.
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpState_1;
                final Integer _tmp_4;
                if (cursor.isNull(_cursorIndexOfState_1)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getInt(_cursorIndexOfState_1);
                }
                // fk_chat_state is mapped through intToChatPresence, and null passes through when
                // the column is NULL.
                _tmpState_1 = __converters.intToChatPresence(_tmp_4);
                final TelephonyState _tmpState_2;
                final Integer _tmp_5;
                if (cursor.isNull(_cursorIndexOfState_2)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = cursor.getInt(_cursorIndexOfState_2);
                }
                // fk_telephony_state is mapped through intToTelephonyState in the same way.
                _tmpState_2 = __converters.intToTelephonyState(_tmp_5);
                final String _tmpLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                // fk_do_not_disturb uses the same nonzero test as partial: 0 gives false, anything
                // else gives true.
                _tmpDoNotDisturb = _tmp_6 != 0;
                final String _tmpUsername;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpUsername = null;
                } else {
                  _tmpUsername = cursor.getString(_cursorIndexOfId_1);
                }
                // Arguments follow DbFunctionKey's constructor order, not the column order above,
                // and fk_id goes last as the username. As with DbFax, reordering that constructor
                // must be matched here and in the three other copies.
                _item_1 = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpState_1,_tmpState_2,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpUsername);
              }
              // The pair is built even when the key is null, so every joined row yields exactly
              // one list entry and no fax is dropped for lacking a key.
              final DbFaxWithFunctionKey _item_2 = new DbFaxWithFunctionKey(_item,_item_1);
              _result.add(_item_2);
            }
            // The list size equals the number of rows in this page's cursor, and a duplicated fax
            // from several matching keys appears once per key.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Pages the same fax-and-key rows as observeFaxesWithFunctionKeys, limited to faxes whose
   * group_id appears in groupIds, newest first.
   */
  @Override
  public DataSource.Factory<Integer, DbFaxWithFunctionKey> observeFaxesWithFunctionKeysForGroup(
      final List<String> groupIds) {
    // The SQL is assembled at call time because the number of IN placeholders depends on the size
    // of the list.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM DbFax LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
    // groupIds must not be null, because size() is called on it directly. An empty list yields
    // zero placeholders and zero bound arguments.
    final int _inputSize = groupIds.size();
    // Writes one ? per id, separated by commas. For three ids the text becomes IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY start_time DESC");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the id count. acquire uses it to size the statement's binding
    // slots, so it must match the number of placeholders written above.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQL arguments are 1-based, so the first id binds at index 1 and the last at index
    // _inputSize.
    int _argIndex = 1;
    for (String _item : groupIds) {
      // A null element binds SQL NULL. Because group_id IN (NULL) is never true, that entry
      // matches no fax, not even one whose group_id is NULL.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // All arguments are bound before the factory is returned, and the inner classes never read
    // groupIds. Changing the list afterwards therefore does not change what this factory queries.
    return new DataSource.Factory<Integer, DbFaxWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbFaxWithFunctionKey> create() {
        // This is the same paging source as the unfiltered query, observing the same two tables;
        // only the bound statement differs.
        return new LimitOffsetDataSource<DbFaxWithFunctionKey>(__db, _statement, false, true, "DbFax","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbFaxWithFunctionKey> convertRows(Cursor cursor) {
            // Column lookups are the same as in observeFaxesWithFunctionKeys. The IN filter
            // changes which rows arrive, not their shape.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDesc = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfPartial = CursorUtil.getColumnIndexOrThrow(cursor, "partial");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJabberId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfState_2 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            // Presized to this page's row count; a group list that matches nothing still returns
            // an empty list rather than null.
            final List<DbFaxWithFunctionKey> _result = new ArrayList<DbFaxWithFunctionKey>(cursor.getCount());
            // Each row is converted independently, so a fax duplicated by several matching keys
            // becomes several entries.
            while(cursor.moveToNext()) {
              final DbFax _item_1;
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final String _tmpCalledNumber;
              if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                _tmpCalledNumber = null;
              } else {
                _tmpCalledNumber = cursor.getString(_cursorIndexOfCalledNumber);
              }
              final String _tmpCallerNumber;
              if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                _tmpCallerNumber = null;
              } else {
                _tmpCallerNumber = cursor.getString(_cursorIndexOfCallerNumber);
              }
              final String _tmpCallDesc;
              if (cursor.isNull(_cursorIndexOfCallDesc)) {
                _tmpCallDesc = null;
              } else {
                _tmpCallDesc = cursor.getString(_cursorIndexOfCallDesc);
              }
              final int _tmpFolder;
              _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
              final Date _tmpStartTime;
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfStartTime)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfStartTime);
              }
              _tmpStartTime = __converters.fromTimestamp(_tmp);
              final long _tmpStartTimeInMs;
              _tmpStartTimeInMs = cursor.getLong(_cursorIndexOfStartTimeMs);
              final boolean _tmpIsPartial;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfPartial);
              _tmpIsPartial = _tmp_1 != 0;
              final String _tmpGroupId;
              if (cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
              }
              final String _tmpUserJabberId;
              if (cursor.isNull(_cursorIndexOfJabberId)) {
                _tmpUserJabberId = null;
              } else {
                _tmpUserJabberId = cursor.getString(_cursorIndexOfJabberId);
              }
              // Same constructor order as in the unfiltered query, with _id passed last. Here the
              // fax is held in _item_1, the key in _item_2 and the pair in _item_3.
              _item_1 = new DbFax(_tmpCalledNumber,_tmpCallerNumber,_tmpCallDesc,_tmpFolder,_tmpStartTime,_tmpStartTimeInMs,_tmpIsPartial,_tmpGroupId,_tmpUserJabberId,_tmpId);
              final DbFunctionKey _item_2;
              // No function key joined when every function key column is NULL
              if (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJabberId_1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfState_1) && cursor.isNull(_cursorIndexOfState_2) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId_1)) {
                // No key joined for this fax, so the pair carries null as its key.
                _item_2 = null;
              } else {
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfState)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfState);
                }
                _tmpState = __converters.intToFunctionKeyState(_tmp_2);
                final FunctionKeyType _tmpType;
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfType);
                }
                _tmpType = __converters.intToFunctionKeyType(_tmp_3);
                final String _tmpJabberId;
                if (cursor.isNull(_cursorIndexOfJabberId_1)) {
                  _tmpJabberId = null;
                } else {
                  _tmpJabberId = cursor.getString(_cursorIndexOfJabberId_1);
                }
                final String _tmpEmail;
                if (cursor.isNull(_cursorIndexOfEmail)) {
                  _tmpEmail = null;
                } else {
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                }
                final String _tmpPhoneOne;
                if (cursor.isNull(_cursorIndexOfPhoneOne)) {
                  _tmpPhoneOne = null;
                } else {
                  _tmpPhoneOne = cursor.getString(_cursorIndexOfPhoneOne);
                }
                final String _tmpPhoneTwo;
                if (cursor.isNull(_cursorIndexOfPhoneTwo)) {
                  _tmpPhoneTwo = null;
                } else {
                  _tmpPhoneTwo = cursor.getString(_cursorIndexOfPhoneTwo);
                }
                final String _tmpPhoneMobile;
                if (cursor.isNull(_cursorIndexOfPhoneMobile)) {
                  _tmpPhoneMobile = null;
                } else {
                  _tmpPhoneMobile = cursor.getString(_cursorIndexOfPhoneMobile);
                }
                final String _tmpPhoneHome;
                if (cursor.isNull(_cursorIndexOfPhoneHome)) {
                  _tmpPhoneHome = null;
                } else {
                  _tmpPhoneHome = cursor.getString(_cursorIndexOfPhoneHome);
                }
                final String _tmpPhoneInternal;
                if (cursor.isNull(_cursorIndexOfPhoneInternal)) {
                  _tmpPhoneInternal = null;
                } else {
                  _tmpPhoneInternal = cursor.getString(_cursorIndexOfPhoneInternal);
                }
                final String _tmpFax;
                if (cursor.isNull(_cursorIndexOfFax)) {
                  _tmpFax = null;
                } else {
                  _tmpFax = cursor.getString(_cursorIndexOfFax);
                }
                final String _tmpImageHash;
                if (cursor.isNull(_cursorIndexOfImageHash)) {
                  _tmpImageHash = null;
                } else {
                  _tmpImageHash = cursor.getString(_cursorIndexOfImageHash);
                }
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpState_1;
                final Integer _tmp_4;
                if (cursor.isNull(_cursorIndexOfState_1)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getInt(_cursorIndexOfState_1);
                }
                _tmpState_1 = __converters.intToChatPresence(_tmp_4);
                final TelephonyState _tmpState_2;
                final Integer _tmp_5;
                if (cursor.isNull(_cursorIndexOfState_2)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = cursor.getInt(_cursorIndexOfState_2);
                }
                _tmpState_2 = __converters.intToTelephonyState(_tmp_5);
                final String _tmpLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                _tmpDoNotDisturb = _tmp_6 != 0;
                final String _tmpUsername;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpUsername = null;
                } else {
                  _tmpUsername = cursor.getString(_cursorIndexOfId_1);
                }
                // Same argument order as the first query's key construction, with fk_id last as
                // the username.
                _item_2 = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpState_1,_tmpState_2,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpUsername);
              }
              // Exactly one entry per cursor row, whether or not a key was joined.
              final DbFaxWithFunctionKey _item_3 = new DbFaxWithFunctionKey(_item_1,_item_2);
              _result.add(_item_3);
            }
            // Rows keep the start_time DESC order within the page.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Pages faxes whose called_number, caller_number, joined fk_name, call_desc or start_time
   * matches searchTerm under LIKE, newest first.
   */
  @Override
  public DataSource.Factory<Integer, DbFaxWithFunctionKey> searchFaxesWithFunctionKeys(
      final String searchTerm) {
    // searchTerm is used as the whole LIKE pattern, and no wildcards are added here. A caller
    // wanting substring matches must pass something like %123%; a plain 123 with no % or _ matches
    // only values equal to 123, ignoring ASCII case. start_time is compared by its text form. For
    // a fax with no joined key, fk_name is NULL and that clause cannot match, but the other four
    // still can.
    final String _sql = "SELECT * FROM DbFax LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE called_number LIKE ? COLLATE NOCASE OR caller_number LIKE ? COLLATE NOCASE OR fk_name LIKE ? COLLATE NOCASE OR call_desc LIKE ? COLLATE NOCASE OR start_time LIKE ? COLLATE NOCASE ORDER BY start_time DESC";
    // Five placeholders, all for the same term; acquire is told 5, so indices 1 through 5 are
    // valid.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // A null term binds NULL into every slot. Since LIKE NULL is never true, such a search returns
    // no rows.
    if (searchTerm == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, searchTerm);
    }
    // Slot 2 feeds the caller_number pattern. Placeholder order in the SQL fixes which column each
    // slot serves, but every slot holds the same term.
    if (searchTerm == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, searchTerm);
    }
    // Slot 3 feeds fk_name, which only non-null for faxes that have a joined key.
    if (searchTerm == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, searchTerm);
    }
    // Slot 4 feeds call_desc.
    if (searchTerm == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, searchTerm);
    }
    // Slot 5 feeds start_time, which is matched by its text form.
    if (searchTerm == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, searchTerm);
    }
    return new DataSource.Factory<Integer, DbFaxWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbFaxWithFunctionKey> create() {
        // Observes both tables, so renaming a function key can change which faxes match through
        // fk_name, and that write invalidates this source.
        return new LimitOffsetDataSource<DbFaxWithFunctionKey>(__db, _statement, false, true, "DbFax","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbFaxWithFunctionKey> convertRows(Cursor cursor) {
            // Lookups match the other queries. The WHERE clause filters rows but does not change
            // the selected columns.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDesc = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfPartial = CursorUtil.getColumnIndexOrThrow(cursor, "partial");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJabberId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfState_2 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            // Presized to the page's rows. An empty search result gives an empty list.
            final List<DbFaxWithFunctionKey> _result = new ArrayList<DbFaxWithFunctionKey>(cursor.getCount());
            // Each matching row becomes one entry, so a fax joined to two keys can appear twice,
            // possibly matched by only one key's fk_name.
            while(cursor.moveToNext()) {
              final DbFax _item;
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final String _tmpCalledNumber;
              if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                _tmpCalledNumber = null;
              } else {
                _tmpCalledNumber = cursor.getString(_cursorIndexOfCalledNumber);
              }
              final String _tmpCallerNumber;
              if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                _tmpCallerNumber = null;
              } else {
                _tmpCallerNumber = cursor.getString(_cursorIndexOfCallerNumber);
              }
              final String _tmpCallDesc;
              if (cursor.isNull(_cursorIndexOfCallDesc)) {
                _tmpCallDesc = null;
              } else {
                _tmpCallDesc = cursor.getString(_cursorIndexOfCallDesc);
              }
              final int _tmpFolder;
              _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
              final Date _tmpStartTime;
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfStartTime)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfStartTime);
              }
              _tmpStartTime = __converters.fromTimestamp(_tmp);
              final long _tmpStartTimeInMs;
              _tmpStartTimeInMs = cursor.getLong(_cursorIndexOfStartTimeMs);
              final boolean _tmpIsPartial;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfPartial);
              _tmpIsPartial = _tmp_1 != 0;
              final String _tmpGroupId;
              if (cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
              }
              final String _tmpUserJabberId;
              if (cursor.isNull(_cursorIndexOfJabberId)) {
                _tmpUserJabberId = null;
              } else {
                _tmpUserJabberId = cursor.getString(_cursorIndexOfJabberId);
              }
              // Same DbFax construction as in the unfiltered query, with _id passed last.
              _item = new DbFax(_tmpCalledNumber,_tmpCallerNumber,_tmpCallDesc,_tmpFolder,_tmpStartTime,_tmpStartTimeInMs,_tmpIsPartial,_tmpGroupId,_tmpUserJabberId,_tmpId);
              final DbFunctionKey _item_1;
              // No function key joined when every function key column is NULL
              if (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJabberId_1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfState_1) && cursor.isNull(_cursorIndexOfState_2) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId_1)) {
                // A fax that matched through its own columns may have no key, and it is kept here
                // with a null key.
                _item_1 = null;
              } else {
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfState)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfState);
                }
                _tmpState = __converters.intToFunctionKeyState(_tmp_2);
                final FunctionKeyType _tmpType;
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfType);
                }
                _tmpType = __converters.intToFunctionKeyType(_tmp_3);
                final String _tmpJabberId;
                if (cursor.isNull(_cursorIndexOfJabberId_1)) {
                  _tmpJabberId = null;
                } else {
                  _tmpJabberId = cursor.getString(_cursorIndexOfJabberId_1);
                }
                final String _tmpEmail;
                if (cursor.isNull(_cursorIndexOfEmail)) {
                  _tmpEmail = null;
                } else {
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                }
                final String _tmpPhoneOne;
                if (cursor.isNull(_cursorIndexOfPhoneOne)) {
                  _tmpPhoneOne = null;
                } else {
                  _tmpPhoneOne = cursor.getString(_cursorIndexOfPhoneOne);
                }
                final String _tmpPhoneTwo;
                if (cursor.isNull(_cursorIndexOfPhoneTwo)) {
                  _tmpPhoneTwo = null;
                } else {
                  _tmpPhoneTwo = cursor.getString(_cursorIndexOfPhoneTwo);
                }
                final String _tmpPhoneMobile;
                if (cursor.isNull(_cursorIndexOfPhoneMobile)) {
                  _tmpPhoneMobile = null;
                } else {
                  _tmpPhoneMobile = cursor.getString(_cursorIndexOfPhoneMobile);
                }
                final String _tmpPhoneHome;
                if (cursor.isNull(_cursorIndexOfPhoneHome)) {
                  _tmpPhoneHome = null;
                } else {
                  _tmpPhoneHome = cursor.getString(_cursorIndexOfPhoneHome);
                }
                final String _tmpPhoneInternal;
                if (cursor.isNull(_cursorIndexOfPhoneInternal)) {
                  _tmpPhoneInternal = null;
                } else {
                  _tmpPhoneInternal = cursor.getString(_cursorIndexOfPhoneInternal);
                }
                final String _tmpFax;
                if (cursor.isNull(_cursorIndexOfFax)) {
                  _tmpFax = null;
                } else {
                  _tmpFax = cursor.getString(_cursorIndexOfFax);
                }
                final String _tmpImageHash;
                if (cursor.isNull(_cursorIndexOfImageHash)) {
                  _tmpImageHash = null;
                } else {
                  _tmpImageHash = cursor.getString(_cursorIndexOfImageHash);
                }
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpState_1;
                final Integer _tmp_4;
                if (cursor.isNull(_cursorIndexOfState_1)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getInt(_cursorIndexOfState_1);
                }
                _tmpState_1 = __converters.intToChatPresence(_tmp_4);
                final TelephonyState _tmpState_2;
                final Integer _tmp_5;
                if (cursor.isNull(_cursorIndexOfState_2)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = cursor.getInt(_cursorIndexOfState_2);
                }
                _tmpState_2 = __converters.intToTelephonyState(_tmp_5);
                final String _tmpLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                _tmpDoNotDisturb = _tmp_6 != 0;
                final String _tmpUsername;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpUsername = null;
                } else {
                  _tmpUsername = cursor.getString(_cursorIndexOfId_1);
                }
                // Same DbFunctionKey argument order as in the other queries, with fk_id last.
                _item_1 = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpState_1,_tmpState_2,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpUsername);
              }
              // Pairs the fax with its key or with null, and adds one entry per row.
              final DbFaxWithFunctionKey _item_2 = new DbFaxWithFunctionKey(_item,_item_1);
              _result.add(_item_2);
            }
            // Rows keep the start_time DESC order within the page.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Combines both filters: faxes whose group_id is in groupIds and that match searchTerm in any of
   * the five LIKE columns, newest first.
   */
  @Override
  public DataSource.Factory<Integer, DbFaxWithFunctionKey> searchFaxesWithFunctionKeysForGroup(
      final String searchTerm, final List<String> groupIds) {
    // Built at call time because the IN list length varies with groupIds.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM DbFax LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
    // groupIds must not be null. An empty list writes no placeholders, and the term slots then
    // start at index 1.
    final int _inputSize = groupIds.size();
    // The group placeholders come first in the text, so they take bind indices 1 through n.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The opening parenthesis groups the five LIKE clauses. Because AND binds tighter than OR,
    // without it a fax outside the groups could still match through any later clause.
    _stringBuilder.append(") AND (called_number LIKE ");
    // Each pattern is a single ? appended on its own, giving five placeholders after the IN list.
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR caller_number LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR fk_name LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR call_desc LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR start_time LIKE ");
    _stringBuilder.append("?");
    // The closing parenthesis ends the OR group before the ordering.
    _stringBuilder.append(" COLLATE NOCASE) ORDER BY start_time DESC");
    final String _sql = _stringBuilder.toString();
    // The total is one argument per group id plus five for the term. For two ids that is 7.
    final int _argCount = 0 + _inputSize + 5;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Bind indices are 1-based, matching the first ? in the IN list.
    int _argIndex = 1;
    for (String _item : groupIds) {
      // A null id binds NULL and matches no row, as in observeFaxesWithFunctionKeysForGroup.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The term slots start right after the ids. With n = 2, called_number binds at 3, and
    // caller_number, fk_name, call_desc and start_time at 4, 5, 6 and 7. Each index is recomputed
    // from _inputSize, so the positions follow the SQL text rather than the loop's final value.
    _argIndex = 1 + _inputSize;
    // A null term binds NULL in all five slots, so the OR group is never true and no rows return
    // regardless of groupIds.
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    // Second term slot, feeding caller_number.
    _argIndex = 2 + _inputSize;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    // Third term slot, feeding fk_name; it matches only faxes with a joined key.
    _argIndex = 3 + _inputSize;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    // Fourth term slot, feeding call_desc.
    _argIndex = 4 + _inputSize;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    // The fifth slot feeds start_time, and it is the last index: 5 + n equals _argCount.
    _argIndex = 5 + _inputSize;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    // Every binding is complete before the factory is returned. Sources created later all share
    // this one statement.
    return new DataSource.Factory<Integer, DbFaxWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbFaxWithFunctionKey> create() {
        // Observes both tables, like the other three queries, so writes to faxes or keys trigger a
        // reload.
        return new LimitOffsetDataSource<DbFaxWithFunctionKey>(__db, _statement, false, true, "DbFax","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbFaxWithFunctionKey> convertRows(Cursor cursor) {
            // Same column names as the other queries, because the selected columns do not depend
            // on the WHERE clause.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDesc = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfPartial = CursorUtil.getColumnIndexOrThrow(cursor, "partial");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJabberId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "fk_email");
            final int _cursorIndexOfPhoneOne = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_one");
            final int _cursorIndexOfPhoneTwo = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_two");
            final int _cursorIndexOfPhoneMobile = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_mobile");
            final int _cursorIndexOfPhoneHome = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_home");
            final int _cursorIndexOfPhoneInternal = CursorUtil.getColumnIndexOrThrow(cursor, "fk_phone_internal");
            final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(cursor, "fk_fax");
            final int _cursorIndexOfImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_image_hash");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "fk_position");
            final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
            final int _cursorIndexOfState_2 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
            final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
            final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            // Presized to the page's rows. With no group or term match, the list is empty.
            final List<DbFaxWithFunctionKey> _result = new ArrayList<DbFaxWithFunctionKey>(cursor.getCount());
            // One entry is produced per joined row, so duplicates from several matching keys
            // survive here as well.
            while(cursor.moveToNext()) {
              final DbFax _item_1;
              final String _tmpId;
              if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
              }
              final String _tmpCalledNumber;
              if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                _tmpCalledNumber = null;
              } else {
                _tmpCalledNumber = cursor.getString(_cursorIndexOfCalledNumber);
              }
              final String _tmpCallerNumber;
              if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                _tmpCallerNumber = null;
              } else {
                _tmpCallerNumber = cursor.getString(_cursorIndexOfCallerNumber);
              }
              final String _tmpCallDesc;
              if (cursor.isNull(_cursorIndexOfCallDesc)) {
                _tmpCallDesc = null;
              } else {
                _tmpCallDesc = cursor.getString(_cursorIndexOfCallDesc);
              }
              final int _tmpFolder;
              _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
              final Date _tmpStartTime;
              final Long _tmp;
              if (cursor.isNull(_cursorIndexOfStartTime)) {
                _tmp = null;
              } else {
                _tmp = cursor.getLong(_cursorIndexOfStartTime);
              }
              _tmpStartTime = __converters.fromTimestamp(_tmp);
              final long _tmpStartTimeInMs;
              _tmpStartTimeInMs = cursor.getLong(_cursorIndexOfStartTimeMs);
              final boolean _tmpIsPartial;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfPartial);
              _tmpIsPartial = _tmp_1 != 0;
              final String _tmpGroupId;
              if (cursor.isNull(_cursorIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
              }
              final String _tmpUserJabberId;
              if (cursor.isNull(_cursorIndexOfJabberId)) {
                _tmpUserJabberId = null;
              } else {
                _tmpUserJabberId = cursor.getString(_cursorIndexOfJabberId);
              }
              // Same DbFax argument order as elsewhere, with _id passed last.
              _item_1 = new DbFax(_tmpCalledNumber,_tmpCallerNumber,_tmpCallDesc,_tmpFolder,_tmpStartTime,_tmpStartTimeInMs,_tmpIsPartial,_tmpGroupId,_tmpUserJabberId,_tmpId);
              final DbFunctionKey _item_2;
              // No function key joined when every function key column is NULL
              if (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJabberId_1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfState_1) && cursor.isNull(_cursorIndexOfState_2) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId_1)) {
                // A fax in the group that matched on its own columns may have no key; it is kept
                // with a null key.
                _item_2 = null;
              } else {
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final FunctionKeyState _tmpState;
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfState)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getInt(_cursorIndexOfState);
                }
                _tmpState = __converters.intToFunctionKeyState(_tmp_2);
                final FunctionKeyType _tmpType;
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getInt(_cursorIndexOfType);
                }
                _tmpType = __converters.intToFunctionKeyType(_tmp_3);
                final String _tmpJabberId;
                if (cursor.isNull(_cursorIndexOfJabberId_1)) {
                  _tmpJabberId = null;
                } else {
                  _tmpJabberId = cursor.getString(_cursorIndexOfJabberId_1);
                }
                final String _tmpEmail;
                if (cursor.isNull(_cursorIndexOfEmail)) {
                  _tmpEmail = null;
                } else {
                  _tmpEmail = cursor.getString(_cursorIndexOfEmail);
                }
                final String _tmpPhoneOne;
                if (cursor.isNull(_cursorIndexOfPhoneOne)) {
                  _tmpPhoneOne = null;
                } else {
                  _tmpPhoneOne = cursor.getString(_cursorIndexOfPhoneOne);
                }
                final String _tmpPhoneTwo;
                if (cursor.isNull(_cursorIndexOfPhoneTwo)) {
                  _tmpPhoneTwo = null;
                } else {
                  _tmpPhoneTwo = cursor.getString(_cursorIndexOfPhoneTwo);
                }
                final String _tmpPhoneMobile;
                if (cursor.isNull(_cursorIndexOfPhoneMobile)) {
                  _tmpPhoneMobile = null;
                } else {
                  _tmpPhoneMobile = cursor.getString(_cursorIndexOfPhoneMobile);
                }
                final String _tmpPhoneHome;
                if (cursor.isNull(_cursorIndexOfPhoneHome)) {
                  _tmpPhoneHome = null;
                } else {
                  _tmpPhoneHome = cursor.getString(_cursorIndexOfPhoneHome);
                }
                final String _tmpPhoneInternal;
                if (cursor.isNull(_cursorIndexOfPhoneInternal)) {
                  _tmpPhoneInternal = null;
                } else {
                  _tmpPhoneInternal = cursor.getString(_cursorIndexOfPhoneInternal);
                }
                final String _tmpFax;
                if (cursor.isNull(_cursorIndexOfFax)) {
                  _tmpFax = null;
                } else {
                  _tmpFax = cursor.getString(_cursorIndexOfFax);
                }
                final String _tmpImageHash;
                if (cursor.isNull(_cursorIndexOfImageHash)) {
                  _tmpImageHash = null;
                } else {
                  _tmpImageHash = cursor.getString(_cursorIndexOfImageHash);
                }
                final int _tmpPosition;
                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                final ChatPresence _tmpState_1;
                final Integer _tmp_4;
                if (cursor.isNull(_cursorIndexOfState_1)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getInt(_cursorIndexOfState_1);
                }
                _tmpState_1 = __converters.intToChatPresence(_tmp_4);
                final TelephonyState _tmpState_2;
                final Integer _tmp_5;
                if (cursor.isNull(_cursorIndexOfState_2)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = cursor.getInt(_cursorIndexOfState_2);
                }
                _tmpState_2 = __converters.intToTelephonyState(_tmp_5);
                final String _tmpLastLoadedImageHash;
                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                  _tmpLastLoadedImageHash = null;
                } else {
                  _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                }
                final boolean _tmpDoNotDisturb;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                _tmpDoNotDisturb = _tmp_6 != 0;
                final String _tmpUsername;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpUsername = null;
                } else {
                  _tmpUsername = cursor.getString(_cursorIndexOfId_1);
                }
                // Same DbFunctionKey argument order as the other three copies. Any constructor
                // change must be made in all four.
                _item_2 = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpState_1,_tmpState_2,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpUsername);
              }
              // Pairs the fax with its key or with null.
              final DbFaxWithFunctionKey _item_3 = new DbFaxWithFunctionKey(_item_1,_item_2);
              _result.add(_item_3);
            }
            // Rows keep the start_time DESC order within the page.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Reports no converter classes for the database to supply. The Converters used here is the
   * instance this DAO creates itself in __converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

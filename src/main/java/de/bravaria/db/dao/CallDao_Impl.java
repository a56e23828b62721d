/*
 * Serves the call list as pageable data. Each query method joins DbCall with FUNCTION_KEY_TABLE on
 * the jabber id columns, orders rows by start_time, newest first, and returns a DataSource.Factory
 * whose sources load pages through Room's LimitOffsetDataSource. The eight query methods differ
 * only in their WHERE clause, which combines any mix of a group-id list, an exact direction and
 * result pair, and a search term matched with LIKE across five columns. Parameters are bound once,
 * when the factory is built, into a single RoomSQLiteQuery that every data source created later
 * shares. Each page is mapped row by row into a DbCallWithFunctionKey holding a DbCall and a
 * DbFunctionKey, and either half is null when all of its columns are null.
 */
package de.bravaria.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;

import de.bravaria.db.Converters;
import de.bravaria.db.entities.DbCall;
import de.bravaria.db.entities.DbCallWithFunctionKey;
import de.bravaria.db.entities.DbFunctionKey;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the abstract paged queries of CallDao. The class holds only two final fields, so one
 * instance can serve every query method.
 */
@SuppressWarnings("unchecked")
public final class CallDao_Impl extends CallDao {
  /**
   * Database handle given to every LimitOffsetDataSource. The data source uses it to run the count
   * and page queries and to register its invalidation observer on the two joined tables.
   */
  private final RoomDatabase __db;

  /**
   * One Converters instance shared by all query methods. It turns direction and result enums into
   * integers for binding, and turns stored integers and the start_time long back into entity types
   * when rows are read.
   */
  private final Converters __converters = new Converters();

  /**
   * Takes the database this DAO belongs to. Nothing is queried here; queries run only when a data
   * source loads a page.
   */
  public CallDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Pages through every call, newest first, each paired with the function key whose fk_jabber_id
   * matches the call's jabber_id. No argument is bound, so the statement has zero parameters and
   * the factory can be reused for as long as the list lives.
   */
  @Override
  public DataSource.Factory<Integer, DbCallWithFunctionKey> observeCallsWithFunctionKeys() {
    // The LEFT JOIN keeps every call even when no function key matches. In that case all fk_
    // columns are null and the row ends up with a null key. A call whose jabber_id matches two
    // function keys comes back twice, once per key. The ON clause also tests fk_jabber_id with IS
    // NOT against a quoted literal before the equality check. Both tables are selected with *, so
    // column names must stay distinct across the two tables for the name lookups in convertRows to
    // find the right column.
    final String _sql = "SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) ORDER BY start_time DESC";
    // Acquired once with zero arguments and captured by the anonymous factory, so every data
    // source the factory creates runs this same statement object.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The paging library calls create() each time the previous source is invalidated, for example
    // after a write to DbCall. Each call yields a fresh source over the same statement.
    return new DataSource.Factory<Integer, DbCallWithFunctionKey>() {
      // Returns a new source on every call. A source that was invalidated cannot be reused, so
      // nothing is cached here.
      @Override
      public LimitOffsetDataSource<DbCallWithFunctionKey> create() {
        // The first boolean, false, means page loads are not wrapped in a transaction. The second,
        // true, registers the table observer right away. The trailing table names are what the
        // observer watches, so a change to either DbCall or FUNCTION_KEY_TABLE invalidates this
        // source and the list reloads.
        return new LimitOffsetDataSource<DbCallWithFunctionKey>(__db, statement, false, true, "DbCall","FUNCTION_KEY_TABLE") {
          // Receives a cursor over one page, with LIMIT and OFFSET already applied by the data
          // source, and converts every row in it.
          @Override
          protected List<DbCallWithFunctionKey> convertRows(Cursor cursor) {
            // Column indices are resolved by name once per page, not once per row.
            // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent, so
            // renaming a column in either entity without updating these names fails at the first
            // page load instead of reading the wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDesc = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(cursor, "result");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            // From here on, names carry the fk_ prefix and come from FUNCTION_KEY_TABLE.
            // fk_jabber_id is the join column and is read back into the key as its jid.
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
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
            final int _cursorIndexOfIsDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            // fk_id is passed as the last constructor argument of DbFunctionKey.
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            // Sized by the page's row count, since exactly one element is added per cursor row,
            // even when both halves of that row are null.
            final List<DbCallWithFunctionKey> _result = new ArrayList<DbCallWithFunctionKey>(cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one. An
            // empty page skips the loop and returns an empty list.
            while(cursor.moveToNext()) {
              final DbCall _tmpDbCall;
              // The call counts as absent only when all twelve DbCall columns are null; one
              // non-null column is enough to build it. DbCall is the left side of the join, so
              // this branch needs a stored DbCall row whose columns are all null.
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfCalledNumber) && cursor.isNull(_cursorIndexOfCallerNumber) && cursor.isNull(_cursorIndexOfCallDesc) && cursor.isNull(_cursorIndexOfStartTime) && cursor.isNull(_cursorIndexOfStartTimeMs) && cursor.isNull(_cursorIndexOfDuration) && cursor.isNull(_cursorIndexOfDirection) && cursor.isNull(_cursorIndexOfResult) && cursor.isNull(_cursorIndexOfVoicemailId) && cursor.isNull(_cursorIndexOfGroupId) && cursor.isNull(_cursorIndexOfJabberId))) {
                // Arguments follow the DbCall constructor order, not the column order: the _id
                // value goes last. start_time is null-checked and passed through fromTimestamp.
                // start_time_ms and duration are read straight into primitives with no null check.
                // direction and result are read as nullable Integers and mapped through their
                // converters.
                _tmpDbCall = new DbCall(cursor.isNull(_cursorIndexOfCalledNumber) ? null : cursor.getString(_cursorIndexOfCalledNumber), cursor.isNull(_cursorIndexOfCallerNumber) ? null : cursor.getString(_cursorIndexOfCallerNumber), cursor.isNull(_cursorIndexOfCallDesc) ? null : cursor.getString(_cursorIndexOfCallDesc), __converters.fromTimestamp(cursor.isNull(_cursorIndexOfStartTime) ? null : cursor.getLong(_cursorIndexOfStartTime)), cursor.getLong(_cursorIndexOfStartTimeMs), cursor.getInt(_cursorIndexOfDuration), __converters.intToCallListEntryDirection(cursor.isNull(_cursorIndexOfDirection) ? null : cursor.getInt(_cursorIndexOfDirection)), __converters.intToCallListEntryResult(cursor.isNull(_cursorIndexOfResult) ? null : cursor.getInt(_cursorIndexOfResult)), cursor.isNull(_cursorIndexOfVoicemailId) ? null : cursor.getString(_cursorIndexOfVoicemailId), cursor.isNull(_cursorIndexOfGroupId) ? null : cursor.getString(_cursorIndexOfGroupId), cursor.isNull(_cursorIndexOfJabberId) ? null : cursor.getString(_cursorIndexOfJabberId), cursor.isNull(_cursorIndexOfId) ? null : cursor.getString(_cursorIndexOfId));
              } else {
                // Reached only when every DbCall column in this row is null.
                _tmpDbCall = null;
              }
              final DbFunctionKey _tmpDbFunctionKey;
              // The same rule applies to the key: it is null when all eighteen fk_ columns are
              // null, which is what the LEFT JOIN gives for a call with no match. For example, a
              // call whose jabber_id no key shares yields null in every fk_ column, so the pair
              // holds the call and a null key.
              if (! (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJid) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatState) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfIsDoNotDisturb) && cursor.isNull(_cursorIndexOfFkId))) {
                // fk_position is read as a plain int. fk_do_not_disturb becomes a boolean by
                // comparing with zero, so a stored 1 gives true and 0 gives false. State, type,
                // chat state and telephony state are mapped from nullable Integers by their
                // converters, and every string column keeps null as null.
                _tmpDbFunctionKey = new DbFunctionKey(cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName), __converters.intToFunctionKeyState(cursor.isNull(_cursorIndexOfState) ? null : cursor.getInt(_cursorIndexOfState)), __converters.intToFunctionKeyType(cursor.isNull(_cursorIndexOfType) ? null : cursor.getInt(_cursorIndexOfType)), cursor.isNull(_cursorIndexOfJid) ? null : cursor.getString(_cursorIndexOfJid), cursor.isNull(_cursorIndexOfEmail) ? null : cursor.getString(_cursorIndexOfEmail), cursor.isNull(_cursorIndexOfPhoneOne) ? null : cursor.getString(_cursorIndexOfPhoneOne), cursor.isNull(_cursorIndexOfPhoneTwo) ? null : cursor.getString(_cursorIndexOfPhoneTwo), cursor.isNull(_cursorIndexOfPhoneMobile) ? null : cursor.getString(_cursorIndexOfPhoneMobile), cursor.isNull(_cursorIndexOfPhoneHome) ? null : cursor.getString(_cursorIndexOfPhoneHome), cursor.isNull(_cursorIndexOfPhoneInternal) ? null : cursor.getString(_cursorIndexOfPhoneInternal), cursor.isNull(_cursorIndexOfFax) ? null : cursor.getString(_cursorIndexOfFax), cursor.isNull(_cursorIndexOfImageHash) ? null : cursor.getString(_cursorIndexOfImageHash), cursor.getInt(_cursorIndexOfPosition), __converters.intToChatPresence(cursor.isNull(_cursorIndexOfChatState) ? null : cursor.getInt(_cursorIndexOfChatState)), __converters.intToTelephonyState(cursor.isNull(_cursorIndexOfTelephonyState) ? null : cursor.getInt(_cursorIndexOfTelephonyState)), cursor.isNull(_cursorIndexOfLastLoadedImageHash) ? null : cursor.getString(_cursorIndexOfLastLoadedImageHash), cursor.getInt(_cursorIndexOfIsDoNotDisturb) != 0, cursor.isNull(_cursorIndexOfFkId) ? null : cursor.getString(_cursorIndexOfFkId));
              } else {
                // No function key matched this call's jabber_id.
                _tmpDbFunctionKey = null;
              }
              // One pair per row, in cursor order, so the list keeps the start_time DESC order of
              // the query.
              _result.add(new DbCallWithFunctionKey(_tmpDbCall,_tmpDbFunctionKey));
            }
            // The list goes to the paging library; this method keeps no reference to it.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Same paged join as the unfiltered list, restricted to calls whose group_id is in groupIds. The
   * list size sets the number of placeholders, so the SQL text is built on each call instead of
   * being held in a constant.
   */
  @Override
  public DataSource.Factory<Integer, DbCallWithFunctionKey> observeCallsWithFunctionKeysForGroup(
      final List<String> groupIds) {
    // Starts the empty builder that the SQL is appended to piece by piece.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SELECT and join text must stay identical to the other queries so that convertRows finds
    // the same set of columns.
    _stringBuilder.append("SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
    // Read once, because both the placeholder count and the bind loop depend on it. The list must
    // not change between here and the end of the loop.
    final int _inputSize = groupIds.size();
    // Appends n question marks separated by commas: three ids give "?,?,?", so the clause reads
    // group_id IN (?,?,?). With an empty list nothing is appended and the clause becomes IN (),
    // which in SQLite matches no row, so the result is empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Closes the IN list; nothing after it takes a parameter.
    _stringBuilder.append(") ORDER BY start_time DESC");
    final String _sql = _stringBuilder.toString();
    // Only the group ids are parameters here, so the count equals the list size; the leading 0 is
    // the number of fixed placeholders.
    final int _argCount = 0 + _inputSize;
    // The returned query object is sized for _argCount arguments, and the indices bound below must
    // stay within 1 to _argCount.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind indices start at 1, so the first id goes to index 1.
    int _argIndex = 1;
    // Binds the ids in list order to the IN placeholders. Order only maps values to placeholders
    // and does not change which rows match.
    for (String _item : groupIds) {
      // A null id is bound as SQL NULL. group_id IN (NULL) is never true, so such an entry adds no
      // rows.
      if (_item == null) {
        statement.bindNull(_argIndex);
      } else {
        statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The factory captures the bound statement, and later sources reuse these bindings. Changing
    // the group filter needs a new call to this method.
    return new DataSource.Factory<Integer, DbCallWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbCallWithFunctionKey> create() {
        // Invalidated by writes to either joined table, as in the unfiltered list.
        return new LimitOffsetDataSource<DbCallWithFunctionKey>(__db, statement, false, true, "DbCall","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbCallWithFunctionKey> convertRows(Cursor cursor) {
            // Index lookups and row mapping repeat the unfiltered query exactly. The group filter
            // changes which rows arrive, not their shape.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDesc = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(cursor, "result");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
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
            final int _cursorIndexOfIsDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            // One element per row of the page, pre-sized from the cursor count.
            final List<DbCallWithFunctionKey> _result = new ArrayList<DbCallWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbCall _tmpDbCall;
              // DbCall stays null only when all twelve of its columns are null in this row.
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfCalledNumber) && cursor.isNull(_cursorIndexOfCallerNumber) && cursor.isNull(_cursorIndexOfCallDesc) && cursor.isNull(_cursorIndexOfStartTime) && cursor.isNull(_cursorIndexOfStartTimeMs) && cursor.isNull(_cursorIndexOfDuration) && cursor.isNull(_cursorIndexOfDirection) && cursor.isNull(_cursorIndexOfResult) && cursor.isNull(_cursorIndexOfVoicemailId) && cursor.isNull(_cursorIndexOfGroupId) && cursor.isNull(_cursorIndexOfJabberId))) {
                _tmpDbCall = new DbCall(cursor.isNull(_cursorIndexOfCalledNumber) ? null : cursor.getString(_cursorIndexOfCalledNumber), cursor.isNull(_cursorIndexOfCallerNumber) ? null : cursor.getString(_cursorIndexOfCallerNumber), cursor.isNull(_cursorIndexOfCallDesc) ? null : cursor.getString(_cursorIndexOfCallDesc), __converters.fromTimestamp(cursor.isNull(_cursorIndexOfStartTime) ? null : cursor.getLong(_cursorIndexOfStartTime)), cursor.getLong(_cursorIndexOfStartTimeMs), cursor.getInt(_cursorIndexOfDuration), __converters.intToCallListEntryDirection(cursor.isNull(_cursorIndexOfDirection) ? null : cursor.getInt(_cursorIndexOfDirection)), __converters.intToCallListEntryResult(cursor.isNull(_cursorIndexOfResult) ? null : cursor.getInt(_cursorIndexOfResult)), cursor.isNull(_cursorIndexOfVoicemailId) ? null : cursor.getString(_cursorIndexOfVoicemailId), cursor.isNull(_cursorIndexOfGroupId) ? null : cursor.getString(_cursorIndexOfGroupId), cursor.isNull(_cursorIndexOfJabberId) ? null : cursor.getString(_cursorIndexOfJabberId), cursor.isNull(_cursorIndexOfId) ? null : cursor.getString(_cursorIndexOfId));
              } else {
                _tmpDbCall = null;
              }
              final DbFunctionKey _tmpDbFunctionKey;
              // The key is null when a call in one of the groups has no function key sharing its
              // jabber id.
              if (! (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJid) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatState) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfIsDoNotDisturb) && cursor.isNull(_cursorIndexOfFkId))) {
                _tmpDbFunctionKey = new DbFunctionKey(cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName), __converters.intToFunctionKeyState(cursor.isNull(_cursorIndexOfState) ? null : cursor.getInt(_cursorIndexOfState)), __converters.intToFunctionKeyType(cursor.isNull(_cursorIndexOfType) ? null : cursor.getInt(_cursorIndexOfType)), cursor.isNull(_cursorIndexOfJid) ? null : cursor.getString(_cursorIndexOfJid), cursor.isNull(_cursorIndexOfEmail) ? null : cursor.getString(_cursorIndexOfEmail), cursor.isNull(_cursorIndexOfPhoneOne) ? null : cursor.getString(_cursorIndexOfPhoneOne), cursor.isNull(_cursorIndexOfPhoneTwo) ? null : cursor.getString(_cursorIndexOfPhoneTwo), cursor.isNull(_cursorIndexOfPhoneMobile) ? null : cursor.getString(_cursorIndexOfPhoneMobile), cursor.isNull(_cursorIndexOfPhoneHome) ? null : cursor.getString(_cursorIndexOfPhoneHome), cursor.isNull(_cursorIndexOfPhoneInternal) ? null : cursor.getString(_cursorIndexOfPhoneInternal), cursor.isNull(_cursorIndexOfFax) ? null : cursor.getString(_cursorIndexOfFax), cursor.isNull(_cursorIndexOfImageHash) ? null : cursor.getString(_cursorIndexOfImageHash), cursor.getInt(_cursorIndexOfPosition), __converters.intToChatPresence(cursor.isNull(_cursorIndexOfChatState) ? null : cursor.getInt(_cursorIndexOfChatState)), __converters.intToTelephonyState(cursor.isNull(_cursorIndexOfTelephonyState) ? null : cursor.getInt(_cursorIndexOfTelephonyState)), cursor.isNull(_cursorIndexOfLastLoadedImageHash) ? null : cursor.getString(_cursorIndexOfLastLoadedImageHash), cursor.getInt(_cursorIndexOfIsDoNotDisturb) != 0, cursor.isNull(_cursorIndexOfFkId) ? null : cursor.getString(_cursorIndexOfFkId));
              } else {
                _tmpDbFunctionKey = null;
              }
              // Rows keep the newest-first order of the group-filtered query.
              _result.add(new DbCallWithFunctionKey(_tmpDbCall,_tmpDbFunctionKey));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Searches the joined rows. A row matches when the term matches any one of called_number,
   * caller_number, fk_name, call_desc or start_time, and the same term is bound to all five
   * placeholders.
   */
  @Override
  public DataSource.Factory<Integer, DbCallWithFunctionKey> searchCallsWithFunctionKeys(
      final String searchTerm) {
    // fk_name belongs to the joined key, so a call can be found by the name of its function key,
    // and a call without a key can still match through its own columns. start_time is compared
    // through its text form.
    final String _sql = "SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE called_number LIKE ? COLLATE NOCASE OR caller_number LIKE ? COLLATE NOCASE OR fk_name LIKE ? COLLATE NOCASE OR call_desc LIKE ? COLLATE NOCASE OR start_time LIKE ? COLLATE NOCASE ORDER BY start_time DESC";
    // Five arguments, one per LIKE placeholder.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // The term is bound exactly as given; no % is added here, so the caller decides the match
    // form. For example, "%089%" matches any number containing 089, while "089" matches only a
    // value equal to it, ignoring case. A null term binds NULL, and LIKE NULL is never true, so
    // the result is empty.
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    // Indices 2 to 5 repeat the same binding for caller_number, fk_name, call_desc and start_time,
    // in the order the placeholders appear in the SQL.
    _argIndex = 2;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 3;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 4;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    // The fifth placeholder is start_time LIKE ?. The stored number is matched as text, so
    // "%1700%" matches any start_time whose digits contain 1700.
    _argIndex = 5;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    // The search term is fixed in the statement, so each new term needs a new factory from this
    // method.
    return new DataSource.Factory<Integer, DbCallWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbCallWithFunctionKey> create() {
        // Re-queried when either table changes, so a renamed function key can make a call enter or
        // leave the results.
        return new LimitOffsetDataSource<DbCallWithFunctionKey>(__db, statement, false, true, "DbCall","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbCallWithFunctionKey> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDesc = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(cursor, "result");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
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
            final int _cursorIndexOfIsDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            // Row conversion is the same as in the unfiltered list; the search only narrows which
            // rows reach this cursor.
            final List<DbCallWithFunctionKey> _result = new ArrayList<DbCallWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbCall _tmpDbCall;
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfCalledNumber) && cursor.isNull(_cursorIndexOfCallerNumber) && cursor.isNull(_cursorIndexOfCallDesc) && cursor.isNull(_cursorIndexOfStartTime) && cursor.isNull(_cursorIndexOfStartTimeMs) && cursor.isNull(_cursorIndexOfDuration) && cursor.isNull(_cursorIndexOfDirection) && cursor.isNull(_cursorIndexOfResult) && cursor.isNull(_cursorIndexOfVoicemailId) && cursor.isNull(_cursorIndexOfGroupId) && cursor.isNull(_cursorIndexOfJabberId))) {
                _tmpDbCall = new DbCall(cursor.isNull(_cursorIndexOfCalledNumber) ? null : cursor.getString(_cursorIndexOfCalledNumber), cursor.isNull(_cursorIndexOfCallerNumber) ? null : cursor.getString(_cursorIndexOfCallerNumber), cursor.isNull(_cursorIndexOfCallDesc) ? null : cursor.getString(_cursorIndexOfCallDesc), __converters.fromTimestamp(cursor.isNull(_cursorIndexOfStartTime) ? null : cursor.getLong(_cursorIndexOfStartTime)), cursor.getLong(_cursorIndexOfStartTimeMs), cursor.getInt(_cursorIndexOfDuration), __converters.intToCallListEntryDirection(cursor.isNull(_cursorIndexOfDirection) ? null : cursor.getInt(_cursorIndexOfDirection)), __converters.intToCallListEntryResult(cursor.isNull(_cursorIndexOfResult) ? null : cursor.getInt(_cursorIndexOfResult)), cursor.isNull(_cursorIndexOfVoicemailId) ? null : cursor.getString(_cursorIndexOfVoicemailId), cursor.isNull(_cursorIndexOfGroupId) ? null : cursor.getString(_cursorIndexOfGroupId), cursor.isNull(_cursorIndexOfJabberId) ? null : cursor.getString(_cursorIndexOfJabberId), cursor.isNull(_cursorIndexOfId) ? null : cursor.getString(_cursorIndexOfId));
              } else {
                _tmpDbCall = null;
              }
              final DbFunctionKey _tmpDbFunctionKey;
              // A call found through its own columns may still have no key, and this all-null
              // check then yields a null key.
              if (! (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJid) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatState) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfIsDoNotDisturb) && cursor.isNull(_cursorIndexOfFkId))) {
                _tmpDbFunctionKey = new DbFunctionKey(cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName), __converters.intToFunctionKeyState(cursor.isNull(_cursorIndexOfState) ? null : cursor.getInt(_cursorIndexOfState)), __converters.intToFunctionKeyType(cursor.isNull(_cursorIndexOfType) ? null : cursor.getInt(_cursorIndexOfType)), cursor.isNull(_cursorIndexOfJid) ? null : cursor.getString(_cursorIndexOfJid), cursor.isNull(_cursorIndexOfEmail) ? null : cursor.getString(_cursorIndexOfEmail), cursor.isNull(_cursorIndexOfPhoneOne) ? null : cursor.getString(_cursorIndexOfPhoneOne), cursor.isNull(_cursorIndexOfPhoneTwo) ? null : cursor.getString(_cursorIndexOfPhoneTwo), cursor.isNull(_cursorIndexOfPhoneMobile) ? null : cursor.getString(_cursorIndexOfPhoneMobile), cursor.isNull(_cursorIndexOfPhoneHome) ? null : cursor.getString(_cursorIndexOfPhoneHome), cursor.isNull(_cursorIndexOfPhoneInternal) ? null : cursor.getString(_cursorIndexOfPhoneInternal), cursor.isNull(_cursorIndexOfFax) ? null : cursor.getString(_cursorIndexOfFax), cursor.isNull(_cursorIndexOfImageHash) ? null : cursor.getString(_cursorIndexOfImageHash), cursor.getInt(_cursorIndexOfPosition), __converters.intToChatPresence(cursor.isNull(_cursorIndexOfChatState) ? null : cursor.getInt(_cursorIndexOfChatState)), __converters.intToTelephonyState(cursor.isNull(_cursorIndexOfTelephonyState) ? null : cursor.getInt(_cursorIndexOfTelephonyState)), cursor.isNull(_cursorIndexOfLastLoadedImageHash) ? null : cursor.getString(_cursorIndexOfLastLoadedImageHash), cursor.getInt(_cursorIndexOfIsDoNotDisturb) != 0, cursor.isNull(_cursorIndexOfFkId) ? null : cursor.getString(_cursorIndexOfFkId));
              } else {
                _tmpDbFunctionKey = null;
              }
              // Newest matching calls come first in the returned list.
              _result.add(new DbCallWithFunctionKey(_tmpDbCall,_tmpDbFunctionKey));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Combines the group filter with the five-column search. The group placeholders come first in
   * the SQL, so they take the lowest bind indices, and the five search placeholders follow.
   */
  @Override
  public DataSource.Factory<Integer, DbCallWithFunctionKey> searchCallsWithFunctionKeysForGroup(
      final String searchTerm, final List<String> groupIds) {
    // Built at runtime because the length of the IN list depends on groupIds.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Joins the group condition to the search with AND; the leading space in the next piece keeps
    // the tokens apart.
    _stringBuilder.append(") AND");
    // The search conditions open a parenthesis so that the ORs group among themselves inside the
    // AND. Without it, a row outside the groups could match through any LIKE after the first.
    _stringBuilder.append(" (called_number LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR caller_number LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR fk_name LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR call_desc LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR start_time LIKE ");
    _stringBuilder.append("?");
    // Closes the OR group before ORDER BY, pairing with the parenthesis opened before
    // called_number.
    _stringBuilder.append(" COLLATE NOCASE) ORDER BY start_time DESC");
    final String _sql = _stringBuilder.toString();
    // Five fixed search placeholders plus one per group id, so two ids give seven arguments.
    final int _argCount = 5 + _inputSize;
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Group ids fill indices 1 to n in list order.
    for (String _item : groupIds) {
      if (_item == null) {
        statement.bindNull(_argIndex);
      } else {
        statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Search placeholders start right after the ids. With two ids, the term goes to indices 3, 4,
    // 5, 6 and 7 for called_number, caller_number, fk_name, call_desc and start_time.
    _argIndex = 1 + _inputSize;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 2 + _inputSize;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 3 + _inputSize;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 4 + _inputSize;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    // The last index equals _argCount (5 + n), so every acquired placeholder is bound.
    _argIndex = 5 + _inputSize;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    // Both the id list and the term are fixed in the captured statement.
    return new DataSource.Factory<Integer, DbCallWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbCallWithFunctionKey> create() {
        // Invalidated on changes to DbCall or FUNCTION_KEY_TABLE.
        return new LimitOffsetDataSource<DbCallWithFunctionKey>(__db, statement, false, true, "DbCall","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbCallWithFunctionKey> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDesc = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(cursor, "result");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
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
            final int _cursorIndexOfIsDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbCallWithFunctionKey> _result = new ArrayList<DbCallWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbCall _tmpDbCall;
              // Same all-null test for the call half of the row.
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfCalledNumber) && cursor.isNull(_cursorIndexOfCallerNumber) && cursor.isNull(_cursorIndexOfCallDesc) && cursor.isNull(_cursorIndexOfStartTime) && cursor.isNull(_cursorIndexOfStartTimeMs) && cursor.isNull(_cursorIndexOfDuration) && cursor.isNull(_cursorIndexOfDirection) && cursor.isNull(_cursorIndexOfResult) && cursor.isNull(_cursorIndexOfVoicemailId) && cursor.isNull(_cursorIndexOfGroupId) && cursor.isNull(_cursorIndexOfJabberId))) {
                _tmpDbCall = new DbCall(cursor.isNull(_cursorIndexOfCalledNumber) ? null : cursor.getString(_cursorIndexOfCalledNumber), cursor.isNull(_cursorIndexOfCallerNumber) ? null : cursor.getString(_cursorIndexOfCallerNumber), cursor.isNull(_cursorIndexOfCallDesc) ? null : cursor.getString(_cursorIndexOfCallDesc), __converters.fromTimestamp(cursor.isNull(_cursorIndexOfStartTime) ? null : cursor.getLong(_cursorIndexOfStartTime)), cursor.getLong(_cursorIndexOfStartTimeMs), cursor.getInt(_cursorIndexOfDuration), __converters.intToCallListEntryDirection(cursor.isNull(_cursorIndexOfDirection) ? null : cursor.getInt(_cursorIndexOfDirection)), __converters.intToCallListEntryResult(cursor.isNull(_cursorIndexOfResult) ? null : cursor.getInt(_cursorIndexOfResult)), cursor.isNull(_cursorIndexOfVoicemailId) ? null : cursor.getString(_cursorIndexOfVoicemailId), cursor.isNull(_cursorIndexOfGroupId) ? null : cursor.getString(_cursorIndexOfGroupId), cursor.isNull(_cursorIndexOfJabberId) ? null : cursor.getString(_cursorIndexOfJabberId), cursor.isNull(_cursorIndexOfId) ? null : cursor.getString(_cursorIndexOfId));
              } else {
                _tmpDbCall = null;
              }
              final DbFunctionKey _tmpDbFunctionKey;
              // Null key when no fk_ column carries a value.
              if (! (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJid) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatState) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfIsDoNotDisturb) && cursor.isNull(_cursorIndexOfFkId))) {
                _tmpDbFunctionKey = new DbFunctionKey(cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName), __converters.intToFunctionKeyState(cursor.isNull(_cursorIndexOfState) ? null : cursor.getInt(_cursorIndexOfState)), __converters.intToFunctionKeyType(cursor.isNull(_cursorIndexOfType) ? null : cursor.getInt(_cursorIndexOfType)), cursor.isNull(_cursorIndexOfJid) ? null : cursor.getString(_cursorIndexOfJid), cursor.isNull(_cursorIndexOfEmail) ? null : cursor.getString(_cursorIndexOfEmail), cursor.isNull(_cursorIndexOfPhoneOne) ? null : cursor.getString(_cursorIndexOfPhoneOne), cursor.isNull(_cursorIndexOfPhoneTwo) ? null : cursor.getString(_cursorIndexOfPhoneTwo), cursor.isNull(_cursorIndexOfPhoneMobile) ? null : cursor.getString(_cursorIndexOfPhoneMobile), cursor.isNull(_cursorIndexOfPhoneHome) ? null : cursor.getString(_cursorIndexOfPhoneHome), cursor.isNull(_cursorIndexOfPhoneInternal) ? null : cursor.getString(_cursorIndexOfPhoneInternal), cursor.isNull(_cursorIndexOfFax) ? null : cursor.getString(_cursorIndexOfFax), cursor.isNull(_cursorIndexOfImageHash) ? null : cursor.getString(_cursorIndexOfImageHash), cursor.getInt(_cursorIndexOfPosition), __converters.intToChatPresence(cursor.isNull(_cursorIndexOfChatState) ? null : cursor.getInt(_cursorIndexOfChatState)), __converters.intToTelephonyState(cursor.isNull(_cursorIndexOfTelephonyState) ? null : cursor.getInt(_cursorIndexOfTelephonyState)), cursor.isNull(_cursorIndexOfLastLoadedImageHash) ? null : cursor.getString(_cursorIndexOfLastLoadedImageHash), cursor.getInt(_cursorIndexOfIsDoNotDisturb) != 0, cursor.isNull(_cursorIndexOfFkId) ? null : cursor.getString(_cursorIndexOfFkId));
              } else {
                _tmpDbFunctionKey = null;
              }
              _result.add(new DbCallWithFunctionKey(_tmpDbCall,_tmpDbFunctionKey));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Filters the paged list to one direction and one result, both matched exactly. The converters
   * turn the enum values into integers before binding, so the stored integers must use the same
   * encoding the converters apply when reading rows back.
   */
  @Override
  public DataSource.Factory<Integer, DbCallWithFunctionKey> observeCallsWithFunctionKeysWithDirection(
      final CallListEntryDirection direction, final CallListEntryResult result) {
    // direction is bound at index 1 and result at index 2, matching the order of the placeholders
    // in this fixed SQL.
    final String _sql = "SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE direction = ? AND result = ? ORDER BY start_time DESC";
    // Two arguments, one per equality test.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // If the converter yields null, NULL is bound. direction = NULL is never true, so no rows are
    // returned.
    final Integer _tmp = __converters.callListEntryDirectionToInt(direction);
    // bindLong receives the Integer unboxed and widened to a long.
    if (_tmp == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    // Same handling for result at index 2.
    final Integer _tmp_1 = __converters.callListEntryResultToInt(result);
    if (_tmp_1 == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindLong(_argIndex, _tmp_1);
    }
    // Both filters are fixed when the factory is built.
    return new DataSource.Factory<Integer, DbCallWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbCallWithFunctionKey> create() {
        // Reloads through the observer on both tables.
        return new LimitOffsetDataSource<DbCallWithFunctionKey>(__db, statement, false, true, "DbCall","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbCallWithFunctionKey> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDesc = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(cursor, "result");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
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
            final int _cursorIndexOfIsDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            // Row mapping is unchanged. Only rows whose stored direction and result equal the
            // bound integers reach this cursor.
            final List<DbCallWithFunctionKey> _result = new ArrayList<DbCallWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbCall _tmpDbCall;
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfCalledNumber) && cursor.isNull(_cursorIndexOfCallerNumber) && cursor.isNull(_cursorIndexOfCallDesc) && cursor.isNull(_cursorIndexOfStartTime) && cursor.isNull(_cursorIndexOfStartTimeMs) && cursor.isNull(_cursorIndexOfDuration) && cursor.isNull(_cursorIndexOfDirection) && cursor.isNull(_cursorIndexOfResult) && cursor.isNull(_cursorIndexOfVoicemailId) && cursor.isNull(_cursorIndexOfGroupId) && cursor.isNull(_cursorIndexOfJabberId))) {
                _tmpDbCall = new DbCall(cursor.isNull(_cursorIndexOfCalledNumber) ? null : cursor.getString(_cursorIndexOfCalledNumber), cursor.isNull(_cursorIndexOfCallerNumber) ? null : cursor.getString(_cursorIndexOfCallerNumber), cursor.isNull(_cursorIndexOfCallDesc) ? null : cursor.getString(_cursorIndexOfCallDesc), __converters.fromTimestamp(cursor.isNull(_cursorIndexOfStartTime) ? null : cursor.getLong(_cursorIndexOfStartTime)), cursor.getLong(_cursorIndexOfStartTimeMs), cursor.getInt(_cursorIndexOfDuration), __converters.intToCallListEntryDirection(cursor.isNull(_cursorIndexOfDirection) ? null : cursor.getInt(_cursorIndexOfDirection)), __converters.intToCallListEntryResult(cursor.isNull(_cursorIndexOfResult) ? null : cursor.getInt(_cursorIndexOfResult)), cursor.isNull(_cursorIndexOfVoicemailId) ? null : cursor.getString(_cursorIndexOfVoicemailId), cursor.isNull(_cursorIndexOfGroupId) ? null : cursor.getString(_cursorIndexOfGroupId), cursor.isNull(_cursorIndexOfJabberId) ? null : cursor.getString(_cursorIndexOfJabberId), cursor.isNull(_cursorIndexOfId) ? null : cursor.getString(_cursorIndexOfId));
              } else {
                _tmpDbCall = null;
              }
              final DbFunctionKey _tmpDbFunctionKey;
              // The key half is null when the call's jabber id matched no key.
              if (! (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJid) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatState) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfIsDoNotDisturb) && cursor.isNull(_cursorIndexOfFkId))) {
                _tmpDbFunctionKey = new DbFunctionKey(cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName), __converters.intToFunctionKeyState(cursor.isNull(_cursorIndexOfState) ? null : cursor.getInt(_cursorIndexOfState)), __converters.intToFunctionKeyType(cursor.isNull(_cursorIndexOfType) ? null : cursor.getInt(_cursorIndexOfType)), cursor.isNull(_cursorIndexOfJid) ? null : cursor.getString(_cursorIndexOfJid), cursor.isNull(_cursorIndexOfEmail) ? null : cursor.getString(_cursorIndexOfEmail), cursor.isNull(_cursorIndexOfPhoneOne) ? null : cursor.getString(_cursorIndexOfPhoneOne), cursor.isNull(_cursorIndexOfPhoneTwo) ? null : cursor.getString(_cursorIndexOfPhoneTwo), cursor.isNull(_cursorIndexOfPhoneMobile) ? null : cursor.getString(_cursorIndexOfPhoneMobile), cursor.isNull(_cursorIndexOfPhoneHome) ? null : cursor.getString(_cursorIndexOfPhoneHome), cursor.isNull(_cursorIndexOfPhoneInternal) ? null : cursor.getString(_cursorIndexOfPhoneInternal), cursor.isNull(_cursorIndexOfFax) ? null : cursor.getString(_cursorIndexOfFax), cursor.isNull(_cursorIndexOfImageHash) ? null : cursor.getString(_cursorIndexOfImageHash), cursor.getInt(_cursorIndexOfPosition), __converters.intToChatPresence(cursor.isNull(_cursorIndexOfChatState) ? null : cursor.getInt(_cursorIndexOfChatState)), __converters.intToTelephonyState(cursor.isNull(_cursorIndexOfTelephonyState) ? null : cursor.getInt(_cursorIndexOfTelephonyState)), cursor.isNull(_cursorIndexOfLastLoadedImageHash) ? null : cursor.getString(_cursorIndexOfLastLoadedImageHash), cursor.getInt(_cursorIndexOfIsDoNotDisturb) != 0, cursor.isNull(_cursorIndexOfFkId) ? null : cursor.getString(_cursorIndexOfFkId));
              } else {
                _tmpDbFunctionKey = null;
              }
              // Newest-first order is kept.
              _result.add(new DbCallWithFunctionKey(_tmpDbCall,_tmpDbFunctionKey));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Group filter plus exact direction and result. In this SQL, direction comes before result, and
   * both follow the IN list, so their indices shift by the number of ids.
   */
  @Override
  public DataSource.Factory<Integer, DbCallWithFunctionKey> observeCallsWithFunctionKeysWithDirectionForGroup(
      final List<String> groupIds, final CallListEntryDirection direction,
      final CallListEntryResult result) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Appends the fixed conditions after the IN list, joined by AND; the spaces inside each piece
    // keep the tokens apart.
    _stringBuilder.append(") AND");
    _stringBuilder.append(" direction = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND");
    _stringBuilder.append(" result = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY start_time DESC");
    final String _sql = _stringBuilder.toString();
    // Two fixed placeholders plus one per id, so three ids give five arguments.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids fill indices 1 to n first, because their placeholders come first in the text.
    for (String _item : groupIds) {
      if (_item == null) {
        statement.bindNull(_argIndex);
      } else {
        statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Direction takes index n + 1, which is 4 with three ids.
    _argIndex = 1 + _inputSize;
    final Integer _tmp = __converters.callListEntryDirectionToInt(direction);
    if (_tmp == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindLong(_argIndex, _tmp);
    }
    // Result takes index n + 2, which equals _argCount and is the last placeholder.
    _argIndex = 2 + _inputSize;
    final Integer _tmp_1 = __converters.callListEntryResultToInt(result);
    if (_tmp_1 == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindLong(_argIndex, _tmp_1);
    }
    // The statement, with all its bindings, is captured for every data source this factory
    // creates.
    return new DataSource.Factory<Integer, DbCallWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbCallWithFunctionKey> create() {
        // Reloads after changes to either joined table.
        return new LimitOffsetDataSource<DbCallWithFunctionKey>(__db, statement, false, true, "DbCall","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbCallWithFunctionKey> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDesc = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(cursor, "result");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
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
            final int _cursorIndexOfIsDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbCallWithFunctionKey> _result = new ArrayList<DbCallWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbCall _tmpDbCall;
              // DbCall is built unless all its columns are null.
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfCalledNumber) && cursor.isNull(_cursorIndexOfCallerNumber) && cursor.isNull(_cursorIndexOfCallDesc) && cursor.isNull(_cursorIndexOfStartTime) && cursor.isNull(_cursorIndexOfStartTimeMs) && cursor.isNull(_cursorIndexOfDuration) && cursor.isNull(_cursorIndexOfDirection) && cursor.isNull(_cursorIndexOfResult) && cursor.isNull(_cursorIndexOfVoicemailId) && cursor.isNull(_cursorIndexOfGroupId) && cursor.isNull(_cursorIndexOfJabberId))) {
                _tmpDbCall = new DbCall(cursor.isNull(_cursorIndexOfCalledNumber) ? null : cursor.getString(_cursorIndexOfCalledNumber), cursor.isNull(_cursorIndexOfCallerNumber) ? null : cursor.getString(_cursorIndexOfCallerNumber), cursor.isNull(_cursorIndexOfCallDesc) ? null : cursor.getString(_cursorIndexOfCallDesc), __converters.fromTimestamp(cursor.isNull(_cursorIndexOfStartTime) ? null : cursor.getLong(_cursorIndexOfStartTime)), cursor.getLong(_cursorIndexOfStartTimeMs), cursor.getInt(_cursorIndexOfDuration), __converters.intToCallListEntryDirection(cursor.isNull(_cursorIndexOfDirection) ? null : cursor.getInt(_cursorIndexOfDirection)), __converters.intToCallListEntryResult(cursor.isNull(_cursorIndexOfResult) ? null : cursor.getInt(_cursorIndexOfResult)), cursor.isNull(_cursorIndexOfVoicemailId) ? null : cursor.getString(_cursorIndexOfVoicemailId), cursor.isNull(_cursorIndexOfGroupId) ? null : cursor.getString(_cursorIndexOfGroupId), cursor.isNull(_cursorIndexOfJabberId) ? null : cursor.getString(_cursorIndexOfJabberId), cursor.isNull(_cursorIndexOfId) ? null : cursor.getString(_cursorIndexOfId));
              } else {
                _tmpDbCall = null;
              }
              final DbFunctionKey _tmpDbFunctionKey;
              if (! (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJid) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatState) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfIsDoNotDisturb) && cursor.isNull(_cursorIndexOfFkId))) {
                // Same DbFunctionKey mapping, including the non-zero test for fk_do_not_disturb.
                _tmpDbFunctionKey = new DbFunctionKey(cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName), __converters.intToFunctionKeyState(cursor.isNull(_cursorIndexOfState) ? null : cursor.getInt(_cursorIndexOfState)), __converters.intToFunctionKeyType(cursor.isNull(_cursorIndexOfType) ? null : cursor.getInt(_cursorIndexOfType)), cursor.isNull(_cursorIndexOfJid) ? null : cursor.getString(_cursorIndexOfJid), cursor.isNull(_cursorIndexOfEmail) ? null : cursor.getString(_cursorIndexOfEmail), cursor.isNull(_cursorIndexOfPhoneOne) ? null : cursor.getString(_cursorIndexOfPhoneOne), cursor.isNull(_cursorIndexOfPhoneTwo) ? null : cursor.getString(_cursorIndexOfPhoneTwo), cursor.isNull(_cursorIndexOfPhoneMobile) ? null : cursor.getString(_cursorIndexOfPhoneMobile), cursor.isNull(_cursorIndexOfPhoneHome) ? null : cursor.getString(_cursorIndexOfPhoneHome), cursor.isNull(_cursorIndexOfPhoneInternal) ? null : cursor.getString(_cursorIndexOfPhoneInternal), cursor.isNull(_cursorIndexOfFax) ? null : cursor.getString(_cursorIndexOfFax), cursor.isNull(_cursorIndexOfImageHash) ? null : cursor.getString(_cursorIndexOfImageHash), cursor.getInt(_cursorIndexOfPosition), __converters.intToChatPresence(cursor.isNull(_cursorIndexOfChatState) ? null : cursor.getInt(_cursorIndexOfChatState)), __converters.intToTelephonyState(cursor.isNull(_cursorIndexOfTelephonyState) ? null : cursor.getInt(_cursorIndexOfTelephonyState)), cursor.isNull(_cursorIndexOfLastLoadedImageHash) ? null : cursor.getString(_cursorIndexOfLastLoadedImageHash), cursor.getInt(_cursorIndexOfIsDoNotDisturb) != 0, cursor.isNull(_cursorIndexOfFkId) ? null : cursor.getString(_cursorIndexOfFkId));
              } else {
                _tmpDbFunctionKey = null;
              }
              _result.add(new DbCallWithFunctionKey(_tmpDbCall,_tmpDbFunctionKey));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Search within one direction and result. A row must pass both exact filters and match the term
   * in at least one of the five searched columns.
   */
  @Override
  public DataSource.Factory<Integer, DbCallWithFunctionKey> searchCallsWithFunctionKeysWithDirection(
      final String searchTerm, final CallListEntryDirection direction,
      final CallListEntryResult result) {
    // The search ORs sit in parentheses, so they combine with each other before the ANDs apply.
    // Placeholders run direction, result, then the five LIKE terms.
    final String _sql = "SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE direction = ? AND result = ? AND (called_number LIKE ? COLLATE NOCASE OR caller_number LIKE ? COLLATE NOCASE OR fk_name LIKE ? COLLATE NOCASE OR call_desc LIKE ? COLLATE NOCASE OR start_time LIKE ? COLLATE NOCASE) ORDER BY start_time DESC";
    // Seven arguments: two filters and five copies of the term.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    // Direction at index 1 as its converter integer, or NULL if the converter yields null, in
    // which case nothing matches.
    final Integer _tmp = __converters.callListEntryDirectionToInt(direction);
    if (_tmp == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    // Result at index 2, handled the same way.
    final Integer _tmp_1 = __converters.callListEntryResultToInt(result);
    if (_tmp_1 == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindLong(_argIndex, _tmp_1);
    }
    // The term fills indices 3 to 7 in the order called_number, caller_number, fk_name, call_desc,
    // start_time, bound verbatim with no wildcards added.
    _argIndex = 3;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 4;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 5;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 6;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    // The last index, 7, matches the count passed to acquire.
    _argIndex = 7;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    // Term and filters are fixed for every source from this factory.
    return new DataSource.Factory<Integer, DbCallWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbCallWithFunctionKey> create() {
        // Observes DbCall and FUNCTION_KEY_TABLE, and invalidates on a change to either.
        return new LimitOffsetDataSource<DbCallWithFunctionKey>(__db, statement, false, true, "DbCall","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbCallWithFunctionKey> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDesc = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(cursor, "result");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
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
            final int _cursorIndexOfIsDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbCallWithFunctionKey> _result = new ArrayList<DbCallWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbCall _tmpDbCall;
              // All-null test for the call part.
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfCalledNumber) && cursor.isNull(_cursorIndexOfCallerNumber) && cursor.isNull(_cursorIndexOfCallDesc) && cursor.isNull(_cursorIndexOfStartTime) && cursor.isNull(_cursorIndexOfStartTimeMs) && cursor.isNull(_cursorIndexOfDuration) && cursor.isNull(_cursorIndexOfDirection) && cursor.isNull(_cursorIndexOfResult) && cursor.isNull(_cursorIndexOfVoicemailId) && cursor.isNull(_cursorIndexOfGroupId) && cursor.isNull(_cursorIndexOfJabberId))) {
                _tmpDbCall = new DbCall(cursor.isNull(_cursorIndexOfCalledNumber) ? null : cursor.getString(_cursorIndexOfCalledNumber), cursor.isNull(_cursorIndexOfCallerNumber) ? null : cursor.getString(_cursorIndexOfCallerNumber), cursor.isNull(_cursorIndexOfCallDesc) ? null : cursor.getString(_cursorIndexOfCallDesc), __converters.fromTimestamp(cursor.isNull(_cursorIndexOfStartTime) ? null : cursor.getLong(_cursorIndexOfStartTime)), cursor.getLong(_cursorIndexOfStartTimeMs), cursor.getInt(_cursorIndexOfDuration), __converters.intToCallListEntryDirection(cursor.isNull(_cursorIndexOfDirection) ? null : cursor.getInt(_cursorIndexOfDirection)), __converters.intToCallListEntryResult(cursor.isNull(_cursorIndexOfResult) ? null : cursor.getInt(_cursorIndexOfResult)), cursor.isNull(_cursorIndexOfVoicemailId) ? null : cursor.getString(_cursorIndexOfVoicemailId), cursor.isNull(_cursorIndexOfGroupId) ? null : cursor.getString(_cursorIndexOfGroupId), cursor.isNull(_cursorIndexOfJabberId) ? null : cursor.getString(_cursorIndexOfJabberId), cursor.isNull(_cursorIndexOfId) ? null : cursor.getString(_cursorIndexOfId));
              } else {
                _tmpDbCall = null;
              }
              final DbFunctionKey _tmpDbFunctionKey;
              if (! (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJid) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatState) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfIsDoNotDisturb) && cursor.isNull(_cursorIndexOfFkId))) {
                // Key mapping as in the other queries.
                _tmpDbFunctionKey = new DbFunctionKey(cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName), __converters.intToFunctionKeyState(cursor.isNull(_cursorIndexOfState) ? null : cursor.getInt(_cursorIndexOfState)), __converters.intToFunctionKeyType(cursor.isNull(_cursorIndexOfType) ? null : cursor.getInt(_cursorIndexOfType)), cursor.isNull(_cursorIndexOfJid) ? null : cursor.getString(_cursorIndexOfJid), cursor.isNull(_cursorIndexOfEmail) ? null : cursor.getString(_cursorIndexOfEmail), cursor.isNull(_cursorIndexOfPhoneOne) ? null : cursor.getString(_cursorIndexOfPhoneOne), cursor.isNull(_cursorIndexOfPhoneTwo) ? null : cursor.getString(_cursorIndexOfPhoneTwo), cursor.isNull(_cursorIndexOfPhoneMobile) ? null : cursor.getString(_cursorIndexOfPhoneMobile), cursor.isNull(_cursorIndexOfPhoneHome) ? null : cursor.getString(_cursorIndexOfPhoneHome), cursor.isNull(_cursorIndexOfPhoneInternal) ? null : cursor.getString(_cursorIndexOfPhoneInternal), cursor.isNull(_cursorIndexOfFax) ? null : cursor.getString(_cursorIndexOfFax), cursor.isNull(_cursorIndexOfImageHash) ? null : cursor.getString(_cursorIndexOfImageHash), cursor.getInt(_cursorIndexOfPosition), __converters.intToChatPresence(cursor.isNull(_cursorIndexOfChatState) ? null : cursor.getInt(_cursorIndexOfChatState)), __converters.intToTelephonyState(cursor.isNull(_cursorIndexOfTelephonyState) ? null : cursor.getInt(_cursorIndexOfTelephonyState)), cursor.isNull(_cursorIndexOfLastLoadedImageHash) ? null : cursor.getString(_cursorIndexOfLastLoadedImageHash), cursor.getInt(_cursorIndexOfIsDoNotDisturb) != 0, cursor.isNull(_cursorIndexOfFkId) ? null : cursor.getString(_cursorIndexOfFkId));
              } else {
                _tmpDbFunctionKey = null;
              }
              // Appended in cursor order.
              _result.add(new DbCallWithFunctionKey(_tmpDbCall,_tmpDbFunctionKey));
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * The most specific query: group ids, result, direction and the term all apply at once. Unlike
   * the variant without groups, result comes before direction in this SQL, and the bind order
   * below follows that. The two must be kept in step if either is reordered.
   */
  @Override
  public DataSource.Factory<Integer, DbCallWithFunctionKey> searchCallsWithFunctionKeysWithDirectionForGroup(
      final String searchTerm, final List<String> groupIds,
      final CallListEntryDirection direction, final CallListEntryResult result) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The fixed conditions follow the IN list.
    _stringBuilder.append(") AND");
    // result = ? comes first here, so result takes index n + 1 and direction takes n + 2.
    _stringBuilder.append(" result = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND");
    _stringBuilder.append(" direction = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND");
    _stringBuilder.append(" (called_number LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR caller_number LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR fk_name LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR call_desc LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE OR start_time LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" COLLATE NOCASE) ORDER BY start_time DESC");
    final String _sql = _stringBuilder.toString();
    // Seven fixed placeholders plus one per id, so two ids give nine arguments.
    final int _argCount = 7 + _inputSize;
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids take indices 1 to n.
    for (String _item : groupIds) {
      if (_item == null) {
        statement.bindNull(_argIndex);
      } else {
        statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // With two ids, result is bound at index 3.
    _argIndex = 1 + _inputSize;
    final Integer _tmp = __converters.callListEntryResultToInt(result);
    if (_tmp == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindLong(_argIndex, _tmp);
    }
    // Direction then goes to index 4 with two ids.
    _argIndex = 2 + _inputSize;
    final Integer _tmp_1 = __converters.callListEntryDirectionToInt(direction);
    if (_tmp_1 == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindLong(_argIndex, _tmp_1);
    }
    // Term indices start at n + 3, so with two ids they run from 5 to 9.
    _argIndex = 3 + _inputSize;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 4 + _inputSize;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 5 + _inputSize;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 6 + _inputSize;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    // The last term index equals _argCount, which is 7 + n.
    _argIndex = 7 + _inputSize;
    if (searchTerm == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, searchTerm);
    }
    // All bindings are fixed in the shared statement.
    return new DataSource.Factory<Integer, DbCallWithFunctionKey>() {
      @Override
      public LimitOffsetDataSource<DbCallWithFunctionKey> create() {
        // Invalidated on writes to either table.
        return new LimitOffsetDataSource<DbCallWithFunctionKey>(__db, statement, false, true, "DbCall","FUNCTION_KEY_TABLE") {
          @Override
          protected List<DbCallWithFunctionKey> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
            final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
            final int _cursorIndexOfCallDesc = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
            final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(cursor, "result");
            final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
            final int _cursorIndexOfJid = CursorUtil.getColumnIndexOrThrow(cursor, "fk_jabber_id");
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
            final int _cursorIndexOfIsDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
            final int _cursorIndexOfFkId = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
            final List<DbCallWithFunctionKey> _result = new ArrayList<DbCallWithFunctionKey>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DbCall _tmpDbCall;
              // The call half is built unless every DbCall column is null.
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfCalledNumber) && cursor.isNull(_cursorIndexOfCallerNumber) && cursor.isNull(_cursorIndexOfCallDesc) && cursor.isNull(_cursorIndexOfStartTime) && cursor.isNull(_cursorIndexOfStartTimeMs) && cursor.isNull(_cursorIndexOfDuration) && cursor.isNull(_cursorIndexOfDirection) && cursor.isNull(_cursorIndexOfResult) && cursor.isNull(_cursorIndexOfVoicemailId) && cursor.isNull(_cursorIndexOfGroupId) && cursor.isNull(_cursorIndexOfJabberId))) {
                _tmpDbCall = new DbCall(cursor.isNull(_cursorIndexOfCalledNumber) ? null : cursor.getString(_cursorIndexOfCalledNumber), cursor.isNull(_cursorIndexOfCallerNumber) ? null : cursor.getString(_cursorIndexOfCallerNumber), cursor.isNull(_cursorIndexOfCallDesc) ? null : cursor.getString(_cursorIndexOfCallDesc), __converters.fromTimestamp(cursor.isNull(_cursorIndexOfStartTime) ? null : cursor.getLong(_cursorIndexOfStartTime)), cursor.getLong(_cursorIndexOfStartTimeMs), cursor.getInt(_cursorIndexOfDuration), __converters.intToCallListEntryDirection(cursor.isNull(_cursorIndexOfDirection) ? null : cursor.getInt(_cursorIndexOfDirection)), __converters.intToCallListEntryResult(cursor.isNull(_cursorIndexOfResult) ? null : cursor.getInt(_cursorIndexOfResult)), cursor.isNull(_cursorIndexOfVoicemailId) ? null : cursor.getString(_cursorIndexOfVoicemailId), cursor.isNull(_cursorIndexOfGroupId) ? null : cursor.getString(_cursorIndexOfGroupId), cursor.isNull(_cursorIndexOfJabberId) ? null : cursor.getString(_cursorIndexOfJabberId), cursor.isNull(_cursorIndexOfId) ? null : cursor.getString(_cursorIndexOfId));
              } else {
                _tmpDbCall = null;
              }
              final DbFunctionKey _tmpDbFunctionKey;
              if (! (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJid) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatState) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfIsDoNotDisturb) && cursor.isNull(_cursorIndexOfFkId))) {
                // Mapping the key half keeps null fields as null, except the int position and the
                // boolean flag, which are read as primitives.
                _tmpDbFunctionKey = new DbFunctionKey(cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName), __converters.intToFunctionKeyState(cursor.isNull(_cursorIndexOfState) ? null : cursor.getInt(_cursorIndexOfState)), __converters.intToFunctionKeyType(cursor.isNull(_cursorIndexOfType) ? null : cursor.getInt(_cursorIndexOfType)), cursor.isNull(_cursorIndexOfJid) ? null : cursor.getString(_cursorIndexOfJid), cursor.isNull(_cursorIndexOfEmail) ? null : cursor.getString(_cursorIndexOfEmail), cursor.isNull(_cursorIndexOfPhoneOne) ? null : cursor.getString(_cursorIndexOfPhoneOne), cursor.isNull(_cursorIndexOfPhoneTwo) ? null : cursor.getString(_cursorIndexOfPhoneTwo), cursor.isNull(_cursorIndexOfPhoneMobile) ? null : cursor.getString(_cursorIndexOfPhoneMobile), cursor.isNull(_cursorIndexOfPhoneHome) ? null : cursor.getString(_cursorIndexOfPhoneHome), cursor.isNull(_cursorIndexOfPhoneInternal) ? null : cursor.getString(_cursorIndexOfPhoneInternal), cursor.isNull(_cursorIndexOfFax) ? null : cursor.getString(_cursorIndexOfFax), cursor.isNull(_cursorIndexOfImageHash) ? null : cursor.getString(_cursorIndexOfImageHash), cursor.getInt(_cursorIndexOfPosition), __converters.intToChatPresence(cursor.isNull(_cursorIndexOfChatState) ? null : cursor.getInt(_cursorIndexOfChatState)), __converters.intToTelephonyState(cursor.isNull(_cursorIndexOfTelephonyState) ? null : cursor.getInt(_cursorIndexOfTelephonyState)), cursor.isNull(_cursorIndexOfLastLoadedImageHash) ? null : cursor.getString(_cursorIndexOfLastLoadedImageHash), cursor.getInt(_cursorIndexOfIsDoNotDisturb) != 0, cursor.isNull(_cursorIndexOfFkId) ? null : cursor.getString(_cursorIndexOfFkId));
              } else {
                _tmpDbFunctionKey = null;
              }
              _result.add(new DbCallWithFunctionKey(_tmpDbCall,_tmpDbFunctionKey));
            }
            // The returned list holds one pair per row of the page.
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns an empty list, so no converter instance has to be supplied from outside; this DAO
   * builds its own Converters in a field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

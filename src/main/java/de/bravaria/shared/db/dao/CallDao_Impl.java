/*
 * Pages call-list rows out of a Room database, each paired with the function-key row whose
 * fk_jabber_id equals the call's jabber_id, newest start_time first. Eight query methods share the
 * same SELECT, LEFT JOIN and ORDER BY and differ only in their WHERE clause: an optional group
 * filter, an optional direction-and-result filter and an optional five-column LIKE search. Each
 * method builds and binds one RoomSQLiteQuery when it is called. It then returns a
 * DataSource.Factory whose LimitOffsetDataSource instances all reuse that statement and are
 * invalidated by writes to either joined table. Every page goes through the same cursor-mapping
 * body. That body reads the DbCall columns, converts integers and timestamps through one shared
 * Converters instance, and builds a function key only when at least one fk_ column is not NULL.
 */
package de.bravaria.shared.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;

import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;
import de.bravaria.integration.uci.java.v30.values.ChatPresence;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType;
import de.bravaria.integration.uci.java.v30.values.TelephonyState;
import de.bravaria.shared.db.Converters;
import de.bravaria.shared.db.entities.DbCall;
import de.bravaria.shared.db.entities.DbCallWithFunctionKey;
import de.bravaria.shared.db.entities.DbFunctionKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements the abstract CallDao queries against the RoomDatabase passed to the constructor. The
 * class holds no mutable state of its own. Each query method creates its own bound statement and
 * its own factory, so two calls to the same method never share a statement. The suppression covers
 * warnings raised by the anonymous generic paging classes below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CallDao_Impl extends CallDao {
    // Database on which every LimitOffsetDataSource runs its count and page queries. The table
    // names passed to each source are registered with this database so that writes to those tables
    // invalidate the source.
    private final RoomDatabase __db;

    // One Converters instance used by all eight queries and by every page load. It turns stored
    // integers and Long timestamps into the enum and Date values the entities hold, and turns the
    // direction and result arguments into integers for binding. It is created together with the
    // DAO, so it lives exactly as long as the DAO does.
    private final Converters __converters = new Converters();

    // Only stores the database. No statement is prepared here, because every query method builds
    // or binds its SQL from its own arguments at call time.
    public CallDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    // Returns a factory over every stored call with its matching function key, newest start_time
    // first. No rows are read when this method runs; the first read happens when a data source
    // created by the factory loads its first page. Because of the LEFT JOIN, a call with no
    // matching key still appears. A call whose jabber_id matches two key rows appears twice, once
    // per key.
    @Override
    public DataSource.Factory<Integer, DbCallWithFunctionKey> observeCallsWithFunctionKeys() {
        // DbCall.* and FUNCTION_KEY_TABLE.* together supply every cursor column read below. Each
        // function-key column carries an fk_ prefix, so no name from one table hides a name from
        // the other, and lookup by name finds the intended column. The ON clause pairs rows only
        // when the jabber ids are equal and fk_jabber_id also passes the IS NOT test. ORDER BY
        // start_time DESC puts the latest call at position 0 of the paged list.
        final String _sql = "SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) ORDER BY start_time DESC";
        // Acquired with zero arguments because this SQL has no placeholders. The factory captures
        // this statement object and hands it to every data source it creates, so it has to stay
        // unchanged while the factory is in use.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Paging calls create() for the first source and again after each invalidation, so a write
        // to either table leads to a new source that runs the same statement over the changed
        // data.
        return new DataSource.Factory<Integer, DbCallWithFunctionKey>() {
            // LimitOffsetDataSource wraps the statement in a COUNT query to get the total size and
            // in LIMIT/OFFSET queries to get each page, then passes each page cursor to
            // convertRows.
            @Override
            public LimitOffsetDataSource<DbCallWithFunctionKey> create() {
                // The arguments are the database, the shared statement, false so that count and
                // page loads are not wrapped in a transaction, true so that the invalidation
                // observer is registered at construction, and then the two tables whose writes
                // invalidate this source. A table joined into the query but missing from this list
                // would not trigger a reload when only that table changes.
                return new LimitOffsetDataSource<DbCallWithFunctionKey>(__db, _statement, false, true, "DbCall","FUNCTION_KEY_TABLE") {
                    // Maps one page cursor to result objects in cursor order, which is the ORDER
                    // BY order within the current LIMIT/OFFSET window. Column positions are looked
                    // up once per page, not once per row. Each row is then read into a DbCall, an
                    // optional DbFunctionKey and the pair of the two.
                    @Override
                    protected List<DbCallWithFunctionKey> convertRows(Cursor cursor) {
                        // getColumnIndexOrThrow throws when a name is missing from the cursor.
                        // Renaming an entity column without updating these strings therefore fails
                        // on the first page load instead of silently reading the wrong data. _id
                        // is the call's own key; the function key's id comes from fk_id further
                        // down.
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
                        // jabber_id is the call side of the join condition. Its fk_ counterpart is
                        // looked up separately as _cursorIndexOfJabberId1, and the two values go
                        // into different entities.
                        final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
                        // These camelCase names sit beside the snake_case ones above. Each string
                        // is simply the cursor column name for its field, so it has to follow the
                        // name the entity stores rather than any naming convention.
                        final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(cursor, "answeredBy");
                        final int _cursorIndexOfIsCalledBack = CursorUtil.getColumnIndexOrThrow(cursor, "isCalledBack");
                        final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackAuthor");
                        final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackModified");
                        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
                        final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "commentAuthor");
                        final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(cursor, "commentModified");
                        // From here on, every index points into the joined FUNCTION_KEY_TABLE
                        // columns. For a call with no matching key, the LEFT JOIN fills all of
                        // these columns with NULL, and the all-null test inside the loop relies on
                        // that.
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
                        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
                        // fk_jabber_id reuses the field name jabberId on the key entity, hence the
                        // 1 suffix that keeps it apart from the call's jabber_id index found
                        // above.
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
                        final int _cursorIndexOfChatPresence = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
                        final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
                        final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
                        final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
                        // fk_id is the last of the eighteen function-key columns. Together with
                        // the seventeen above it, it forms the set checked for NULL before a key
                        // object is built.
                        final int _cursorIndexOfId1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
                        // getCount sizes the list to the page, so the list does not grow while
                        // rows are appended. For an empty page the loop never runs and an empty
                        // list is returned, not null.
                        final List<DbCallWithFunctionKey> _result = new ArrayList<DbCallWithFunctionKey>(cursor.getCount());
                        // moveToNext starts from before the first row and advances one row per
                        // pass. Each pass adds exactly one item, so the list length equals the
                        // cursor's row count.
                        while(cursor.moveToNext()) {
                            // Each nullable text column is checked with isNull first, so SQL NULL
                            // becomes Java null through an explicit branch instead of depending on
                            // what getString returns for NULL.
                            final String _tmpId;
                            if (cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = cursor.getString(_cursorIndexOfId);
                            }
                            final String _tmpCallednumber;
                            if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                                _tmpCallednumber = null;
                            } else {
                                _tmpCallednumber = cursor.getString(_cursorIndexOfCalledNumber);
                            }
                            final String _tmpCallernumber;
                            if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                                _tmpCallernumber = null;
                            } else {
                                _tmpCallernumber = cursor.getString(_cursorIndexOfCallerNumber);
                            }
                            final String _tmpCallDesc;
                            if (cursor.isNull(_cursorIndexOfCallDesc)) {
                                _tmpCallDesc = null;
                            } else {
                                _tmpCallDesc = cursor.getString(_cursorIndexOfCallDesc);
                            }
                            // start_time is read as a nullable Long, so NULL stays distinguishable
                            // from 0 until the shared converter turns it into a Date.
                            final Long _tmp;
                            if (cursor.isNull(_cursorIndexOfStartTime)) {
                                _tmp = null;
                            } else {
                                _tmp = cursor.getLong(_cursorIndexOfStartTime);
                            }
                            // fromTimestamp receives null when the column was NULL, and whatever
                            // it returns in that case becomes the call's start time. ORDER BY
                            // still sorts on the raw stored value, not on this Date.
                            final Date _tmpStartTime = __converters.fromTimestamp(_tmp);
                            // start_time_ms and duration are primitive fields, so they are read
                            // without a null check. A NULL in either column arrives as the value
                            // getLong or getInt gives for NULL, which is 0 with SQLite cursors.
                            final long _tmpStartTimeMs;
                            _tmpStartTimeMs = cursor.getLong(_cursorIndexOfStartTimeMs);
                            final int _tmpDuration;
                            _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                            // direction is stored as an integer. The filtering queries in this
                            // class bind their direction argument through
                            // callListEntryDirectionToInt, so that conversion and
                            // intToCallListEntryDirection have to stay inverse to each other for
                            // filters to match what is read back.
                            final Integer _tmp_1;
                            if (cursor.isNull(_cursorIndexOfDirection)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = cursor.getInt(_cursorIndexOfDirection);
                            }
                            // intToCallListEntryDirection receives null for a NULL column; the
                            // enum value the call ends up with in that case is decided inside
                            // Converters.
                            final CallListEntryDirection _tmpDirection = __converters.intToCallListEntryDirection(_tmp_1);
                            final Integer _tmp_2;
                            if (cursor.isNull(_cursorIndexOfResult)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = cursor.getInt(_cursorIndexOfResult);
                            }
                            // result follows the same read-then-convert path as direction. Its
                            // integer encoding likewise has to agree with
                            // callListEntryResultToInt, which the filtering queries use when
                            // binding.
                            final CallListEntryResult _tmpResult = __converters.intToCallListEntryResult(_tmp_2);
                            final String _tmpVoicemailId;
                            if (cursor.isNull(_cursorIndexOfVoicemailId)) {
                                _tmpVoicemailId = null;
                            } else {
                                _tmpVoicemailId = cursor.getString(_cursorIndexOfVoicemailId);
                            }
                            final String _tmpGroupId;
                            if (cursor.isNull(_cursorIndexOfGroupId)) {
                                _tmpGroupId = null;
                            } else {
                                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
                            }
                            final String _tmpJabberId;
                            if (cursor.isNull(_cursorIndexOfJabberId)) {
                                _tmpJabberId = null;
                            } else {
                                _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
                            }
                            // answeredBy is plain nullable text with no conversion; a NULL column
                            // leaves the field null.
                            final String _tmpAnsweredBy;
                            if (cursor.isNull(_cursorIndexOfAnsweredBy)) {
                                _tmpAnsweredBy = null;
                            } else {
                                _tmpAnsweredBy = cursor.getString(_cursorIndexOfAnsweredBy);
                            }
                            // isCalledBack is a three-state Boolean. NULL stays null, 0 becomes
                            // false and any other integer becomes true, so a stored 1 and a stored
                            // 2 both read as true.
                            final Boolean _tmpIsCalledBack;
                            final Integer _tmp_3;
                            if (cursor.isNull(_cursorIndexOfIsCalledBack)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = cursor.getInt(_cursorIndexOfIsCalledBack);
                            }
                            // The null test on _tmp_3 has to come before the comparison. Unboxing
                            // a null Integer for != 0 would throw NullPointerException.
                            if (_tmp_3 == null) {
                                _tmpIsCalledBack = null;
                            } else {
                                _tmpIsCalledBack = _tmp_3 != 0;
                            }
                            final String _tmpCalledBackAuthor;
                            if (cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                                _tmpCalledBackAuthor = null;
                            } else {
                                _tmpCalledBackAuthor = cursor.getString(_cursorIndexOfCalledBackAuthor);
                            }
                            // calledBackModified is a nullable timestamp converted the same way as
                            // start_time, so an unset edit time goes through fromTimestamp as
                            // null.
                            final Long _tmp_4;
                            if (cursor.isNull(_cursorIndexOfCalledBackModified)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = cursor.getLong(_cursorIndexOfCalledBackModified);
                            }
                            // The author and modified-time pairs for call-back and comment are
                            // each read independently. A row may therefore carry an author without
                            // a time, or the reverse, exactly as stored.
                            final Date _tmpCalledBackModified = __converters.fromTimestamp(_tmp_4);
                            final String _tmpComment;
                            if (cursor.isNull(_cursorIndexOfComment)) {
                                _tmpComment = null;
                            } else {
                                _tmpComment = cursor.getString(_cursorIndexOfComment);
                            }
                            final String _tmpCommentAuthor;
                            if (cursor.isNull(_cursorIndexOfCommentAuthor)) {
                                _tmpCommentAuthor = null;
                            } else {
                                _tmpCommentAuthor = cursor.getString(_cursorIndexOfCommentAuthor);
                            }
                            final Long _tmp_5;
                            if (cursor.isNull(_cursorIndexOfCommentModified)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = cursor.getLong(_cursorIndexOfCommentModified);
                            }
                            final Date _tmpCommentModified = __converters.fromTimestamp(_tmp_5);
                            // The DbCall constructor takes nineteen values by position, with _id
                            // last. If the entity's parameter order changes, this call still
                            // compiles wherever the swapped parameters share a type, such as
                            // called and caller number, and the fields would be silently mixed.
                            final DbCall _tmpCall = new DbCall(_tmpCallednumber,_tmpCallernumber,_tmpCallDesc,_tmpStartTime,_tmpStartTimeMs,_tmpDuration,_tmpDirection,_tmpResult,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpIsCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmpId);
                            // The key stays null only when all eighteen fk_ columns are NULL,
                            // which is the row shape the LEFT JOIN produces when no key row
                            // matched. A single non-null column, for example fk_position holding
                            // 0, is enough to build the object.
                            final DbFunctionKey _tmpFunctionKey;
                            // && stops at the first column that is not NULL. A matched key with a
                            // non-null fk_name therefore costs one isNull call here before the
                            // branch is taken.
                            if (! (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJabberId1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatPresence) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId1))) {
                                final String _tmpName;
                                if (cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = cursor.getString(_cursorIndexOfName);
                                }
                                final Integer _tmp_6;
                                if (cursor.isNull(_cursorIndexOfState)) {
                                    _tmp_6 = null;
                                } else {
                                    _tmp_6 = cursor.getInt(_cursorIndexOfState);
                                }
                                // fk_state and fk_type take the same nullable-integer-to-enum path
                                // as the call's direction, through intToFunctionKeyState and
                                // intToFunctionKeyType.
                                final FunctionKeyState _tmpState = __converters.intToFunctionKeyState(_tmp_6);
                                final Integer _tmp_7;
                                if (cursor.isNull(_cursorIndexOfType)) {
                                    _tmp_7 = null;
                                } else {
                                    _tmp_7 = cursor.getInt(_cursorIndexOfType);
                                }
                                final FunctionKeyType _tmpType = __converters.intToFunctionKeyType(_tmp_7);
                                final String _tmpJabberId1;
                                if (cursor.isNull(_cursorIndexOfJabberId1)) {
                                    _tmpJabberId1 = null;
                                } else {
                                    _tmpJabberId1 = cursor.getString(_cursorIndexOfJabberId1);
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
                                // fk_position is a primitive int read without a null check, so a
                                // matched key with a NULL position gets the getInt value for NULL,
                                // which is 0 with SQLite cursors.
                                final int _tmpPosition;
                                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                                final Integer _tmp_8;
                                if (cursor.isNull(_cursorIndexOfChatPresence)) {
                                    _tmp_8 = null;
                                } else {
                                    _tmp_8 = cursor.getInt(_cursorIndexOfChatPresence);
                                }
                                // The column is named fk_chat_state but feeds intToChatPresence
                                // and becomes the key's presence. This pairing exists only in
                                // these lines and in the index lookup.
                                final ChatPresence _tmpPresence = __converters.intToChatPresence(_tmp_8);
                                final Integer _tmp_9;
                                if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                                    _tmp_9 = null;
                                } else {
                                    _tmp_9 = cursor.getInt(_cursorIndexOfTelephonyState);
                                }
                                final TelephonyState _tmpTelephonyState = __converters.intToTelephonyState(_tmp_9);
                                final String _tmpLastLoadedImageHash;
                                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                                    _tmpLastLoadedImageHash = null;
                                } else {
                                    _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                                }
                                // do_not_disturb is a primitive boolean: any non-zero integer is
                                // true and 0 is false. Unlike isCalledBack it has no null state,
                                // so a NULL column reads as false wherever getInt returns 0 for
                                // it.
                                final boolean _tmpDoNotDisturb;
                                final int _tmp_10;
                                _tmp_10 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                                _tmpDoNotDisturb = _tmp_10 != 0;
                                // fk_id is read last, matching its place as the final constructor
                                // argument below.
                                final String _tmpId1;
                                if (cursor.isNull(_cursorIndexOfId1)) {
                                    _tmpId1 = null;
                                } else {
                                    _tmpId1 = cursor.getString(_cursorIndexOfId1);
                                }
                                // Eighteen values by position in the entity's constructor order,
                                // with fk_id last, mirroring the DbCall construction above. Type
                                // and state are already enums, presence and telephony state
                                // already converted.
                                _tmpFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpPresence,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId1);
                            }  else  {
                                _tmpFunctionKey = null;
                            }
                            // Pairs the call with its key or with null. There is one item per
                            // joined row, so a call matched by two key rows produces two items
                            // holding equal DbCall values.
                            final DbCallWithFunctionKey _item;
                            _item = new DbCallWithFunctionKey(_tmpCall,_tmpFunctionKey);
                            _result.add(_item);
                        }
                        // The list covers only this page. The cursor is not closed here; the data
                        // source that passed it in owns it.
                        return _result;
                    }
                };
            }
        };
    }

    // Same join and order as the unfiltered list, restricted to calls whose group_id is in
    // groupIds. The list size fixes the number of placeholders when this method runs. A factory
    // built for three ids keeps three placeholders, so a changed group list needs a new call and a
    // new factory.
    @Override
    public DataSource.Factory<Integer, DbCallWithFunctionKey> observeCallsWithFunctionKeysForGroup(
        final List<String> groupIds) {
        // The SQL is assembled rather than constant because the length of the IN list varies.
        // Everything before and after the placeholders is fixed text.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The prefix ends with the opening parenthesis of the IN list; the closing one is appended
        // after the placeholders.
        _stringBuilder.append("SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
        // groupIds.size() is read without a null check, so a null list throws NullPointerException
        // before any SQL exists. An empty list yields IN (), which SQLite accepts and which
        // matches no row, so the factory then pages an empty list.
        final int _inputSize = groupIds.size();
        // appendPlaceholders writes one question mark per id, separated by commas, for example
        // ?,?,? for three ids. This count has to equal the number of bindings made in the loop
        // below.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The ORDER BY sits after the IN list, so newest-first ordering applies across all
        // selected groups together, not group by group.
        _stringBuilder.append(") ORDER BY start_time DESC");
        final String _sql = _stringBuilder.toString();
        // Zero fixed placeholders plus one per id; with ids a and b the statement gets two
        // arguments.
        final int _argCount = 0 + _inputSize;
        // Acquiring with the exact argument count matters: every placeholder has to be bound
        // before the statement runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // SQLite bind indices start at 1. Ids are bound in list order, so the first id fills index
        // 1 and the last fills index n.
        int _argIndex = 1;
        for (String _item : groupIds) {
            // A null element binds SQL NULL. group_id IN (NULL) is never true, so a null id
            // matches no call while the other ids still do. Duplicate ids are harmless, because IN
            // treats them as one value.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                // bindString stores the id text for this placeholder; the statement keeps these
                // values for every later page load.
                _statement.bindString(_argIndex, _item);
            }
            // The index advances for null and non-null elements alike, so each id keeps the
            // position of its own placeholder.
            _argIndex ++;
        }
        // The factory captures the already bound statement. The groupIds list is not read again
        // after the loop, so later changes to it do not affect this factory.
        return new DataSource.Factory<Integer, DbCallWithFunctionKey>() {
            @Override
            public LimitOffsetDataSource<DbCallWithFunctionKey> create() {
                // Invalidation covers both tables even though the filter reads only DbCall
                // columns, because a change in FUNCTION_KEY_TABLE alters the key objects joined to
                // each call.
                return new LimitOffsetDataSource<DbCallWithFunctionKey>(__db, _statement, false, true, "DbCall","FUNCTION_KEY_TABLE") {
                    // The mapping is identical to the unfiltered query. The WHERE clause decides
                    // only which rows reach the cursor, not which columns it carries.
                    @Override
                    protected List<DbCallWithFunctionKey> convertRows(Cursor cursor) {
                        // Each convertRows call receives a fresh page cursor, so indices found for
                        // one page are looked up again for the next rather than reused.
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
                        // group_id is read back even though it was filtered on. With several ids,
                        // each item still carries its own group, so the caller can tell rows from
                        // different groups apart.
                        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
                        final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
                        final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(cursor, "answeredBy");
                        final int _cursorIndexOfIsCalledBack = CursorUtil.getColumnIndexOrThrow(cursor, "isCalledBack");
                        final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackAuthor");
                        final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackModified");
                        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
                        final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "commentAuthor");
                        final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(cursor, "commentModified");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "fk_name");
                        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_state");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "fk_type");
                        // For every matched row, fk_jabber_id equals the call's jabber_id, because
                        // of the join condition; it is still read so that the key object is
                        // complete on its own.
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
                        final int _cursorIndexOfChatPresence = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
                        final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
                        final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
                        final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
                        // All nineteen call indices and eighteen key indices are resolved before
                        // the first row is read. A missing column therefore throws before any item
                        // is built.
                        final int _cursorIndexOfId1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
                        // Capacity equals the page's row count, which the data source bounds by
                        // the requested page size.
                        final List<DbCallWithFunctionKey> _result = new ArrayList<DbCallWithFunctionKey>(cursor.getCount());
                        // Rows arrive in the filtered, newest-first order, and appending in that
                        // order keeps it within the page.
                        while(cursor.moveToNext()) {
                            final String _tmpId;
                            if (cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = cursor.getString(_cursorIndexOfId);
                            }
                            final String _tmpCallednumber;
                            if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                                _tmpCallednumber = null;
                            } else {
                                _tmpCallednumber = cursor.getString(_cursorIndexOfCalledNumber);
                            }
                            final String _tmpCallernumber;
                            if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                                _tmpCallernumber = null;
                            } else {
                                _tmpCallernumber = cursor.getString(_cursorIndexOfCallerNumber);
                            }
                            final String _tmpCallDesc;
                            if (cursor.isNull(_cursorIndexOfCallDesc)) {
                                _tmpCallDesc = null;
                            } else {
                                _tmpCallDesc = cursor.getString(_cursorIndexOfCallDesc);
                            }
                            // A Long wrapper holds start_time so that NULL can be told apart from
                            // 0 before conversion. Reading with getLong alone would turn a NULL
                            // start into the value 0.
                            final Long _tmp;
                            if (cursor.isNull(_cursorIndexOfStartTime)) {
                                _tmp = null;
                            } else {
                                _tmp = cursor.getLong(_cursorIndexOfStartTime);
                            }
                            final Date _tmpStartTime = __converters.fromTimestamp(_tmp);
                            final long _tmpStartTimeMs;
                            // start_time_ms is copied straight into the entity with no converter,
                            // unlike start_time, which becomes a Date.
                            _tmpStartTimeMs = cursor.getLong(_cursorIndexOfStartTimeMs);
                            final int _tmpDuration;
                            _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                            final Integer _tmp_1;
                            if (cursor.isNull(_cursorIndexOfDirection)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = cursor.getInt(_cursorIndexOfDirection);
                            }
                            // The direction enum is rebuilt per row; the group filter has no
                            // effect on which enum values appear.
                            final CallListEntryDirection _tmpDirection = __converters.intToCallListEntryDirection(_tmp_1);
                            final Integer _tmp_2;
                            if (cursor.isNull(_cursorIndexOfResult)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = cursor.getInt(_cursorIndexOfResult);
                            }
                            final CallListEntryResult _tmpResult = __converters.intToCallListEntryResult(_tmp_2);
                            final String _tmpVoicemailId;
                            if (cursor.isNull(_cursorIndexOfVoicemailId)) {
                                _tmpVoicemailId = null;
                            } else {
                                _tmpVoicemailId = cursor.getString(_cursorIndexOfVoicemailId);
                            }
                            final String _tmpGroupId;
                            if (cursor.isNull(_cursorIndexOfGroupId)) {
                                _tmpGroupId = null;
                            } else {
                                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
                            }
                            final String _tmpJabberId;
                            if (cursor.isNull(_cursorIndexOfJabberId)) {
                                _tmpJabberId = null;
                            } else {
                                _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
                            }
                            final String _tmpAnsweredBy;
                            if (cursor.isNull(_cursorIndexOfAnsweredBy)) {
                                _tmpAnsweredBy = null;
                            } else {
                                _tmpAnsweredBy = cursor.getString(_cursorIndexOfAnsweredBy);
                            }
                            // _tmp_3 first records NULL versus a number, and only then is the
                            // number compared with 0. Collapsing this into a single getInt would
                            // turn an unknown state into false.
                            final Boolean _tmpIsCalledBack;
                            final Integer _tmp_3;
                            if (cursor.isNull(_cursorIndexOfIsCalledBack)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = cursor.getInt(_cursorIndexOfIsCalledBack);
                            }
                            // A null here propagates as a null Boolean into DbCall, so readers of
                            // isCalledBack have to handle three states.
                            if (_tmp_3 == null) {
                                _tmpIsCalledBack = null;
                            } else {
                                _tmpIsCalledBack = _tmp_3 != 0;
                            }
                            final String _tmpCalledBackAuthor;
                            if (cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                                _tmpCalledBackAuthor = null;
                            } else {
                                _tmpCalledBackAuthor = cursor.getString(_cursorIndexOfCalledBackAuthor);
                            }
                            final Long _tmp_4;
                            if (cursor.isNull(_cursorIndexOfCalledBackModified)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = cursor.getLong(_cursorIndexOfCalledBackModified);
                            }
                            // Converted through the same fromTimestamp as start_time, so call-back
                            // times and start times share one timestamp encoding.
                            final Date _tmpCalledBackModified = __converters.fromTimestamp(_tmp_4);
                            final String _tmpComment;
                            if (cursor.isNull(_cursorIndexOfComment)) {
                                _tmpComment = null;
                            } else {
                                _tmpComment = cursor.getString(_cursorIndexOfComment);
                            }
                            final String _tmpCommentAuthor;
                            if (cursor.isNull(_cursorIndexOfCommentAuthor)) {
                                _tmpCommentAuthor = null;
                            } else {
                                _tmpCommentAuthor = cursor.getString(_cursorIndexOfCommentAuthor);
                            }
                            final Long _tmp_5;
                            if (cursor.isNull(_cursorIndexOfCommentModified)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = cursor.getLong(_cursorIndexOfCommentModified);
                            }
                            final Date _tmpCommentModified = __converters.fromTimestamp(_tmp_5);
                            // The call is built before the key is examined, so every row produces
                            // a call object whether or not a key matched.
                            final DbCall _tmpCall = new DbCall(_tmpCallednumber,_tmpCallernumber,_tmpCallDesc,_tmpStartTime,_tmpStartTimeMs,_tmpDuration,_tmpDirection,_tmpResult,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpIsCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmpId);
                            final DbFunctionKey _tmpFunctionKey;
                            // Same all-null test as in the unfiltered query: a call in the
                            // selected groups with no key row gets a null key.
                            if (! (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJabberId1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatPresence) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId1))) {
                                final String _tmpName;
                                if (cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = cursor.getString(_cursorIndexOfName);
                                }
                                final Integer _tmp_6;
                                if (cursor.isNull(_cursorIndexOfState)) {
                                    _tmp_6 = null;
                                } else {
                                    _tmp_6 = cursor.getInt(_cursorIndexOfState);
                                }
                                // intToFunctionKeyState receives null when fk_state is NULL on an
                                // otherwise matched key row.
                                final FunctionKeyState _tmpState = __converters.intToFunctionKeyState(_tmp_6);
                                final Integer _tmp_7;
                                if (cursor.isNull(_cursorIndexOfType)) {
                                    _tmp_7 = null;
                                } else {
                                    _tmp_7 = cursor.getInt(_cursorIndexOfType);
                                }
                                final FunctionKeyType _tmpType = __converters.intToFunctionKeyType(_tmp_7);
                                final String _tmpJabberId1;
                                if (cursor.isNull(_cursorIndexOfJabberId1)) {
                                    _tmpJabberId1 = null;
                                } else {
                                    _tmpJabberId1 = cursor.getString(_cursorIndexOfJabberId1);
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
                                // Position is read only inside this branch, so its NULL-to-0
                                // reading never applies to calls without a key.
                                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                                final Integer _tmp_8;
                                if (cursor.isNull(_cursorIndexOfChatPresence)) {
                                    _tmp_8 = null;
                                } else {
                                    _tmp_8 = cursor.getInt(_cursorIndexOfChatPresence);
                                }
                                // Presence and telephony state are two separate integer columns
                                // decoded by two separate converter methods.
                                final ChatPresence _tmpPresence = __converters.intToChatPresence(_tmp_8);
                                final Integer _tmp_9;
                                if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                                    _tmp_9 = null;
                                } else {
                                    _tmp_9 = cursor.getInt(_cursorIndexOfTelephonyState);
                                }
                                // intToTelephonyState gets the nullable integer from
                                // fk_telephony_state; a NULL column passes null.
                                final TelephonyState _tmpTelephonyState = __converters.intToTelephonyState(_tmp_9);
                                final String _tmpLastLoadedImageHash;
                                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                                    _tmpLastLoadedImageHash = null;
                                } else {
                                    _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                                }
                                // Any non-zero do_not_disturb value, such as 1 or 5, becomes true.
                                final boolean _tmpDoNotDisturb;
                                final int _tmp_10;
                                _tmp_10 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                                _tmpDoNotDisturb = _tmp_10 != 0;
                                final String _tmpId1;
                                if (cursor.isNull(_cursorIndexOfId1)) {
                                    _tmpId1 = null;
                                } else {
                                    _tmpId1 = cursor.getString(_cursorIndexOfId1);
                                }
                                // The key gets fk_jabber_id as its own jabber id, independent of
                                // the call's copy.
                                _tmpFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpPresence,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId1);
                            }  else  {
                                _tmpFunctionKey = null;
                            }
                            final DbCallWithFunctionKey _item_1;
                            // Each item is appended in cursor order, keeping newest-first order
                            // inside the page.
                            _item_1 = new DbCallWithFunctionKey(_tmpCall,_tmpFunctionKey);
                            _result.add(_item_1);
                        }
                        // Returns one item per joined row in this page; calls from groups outside
                        // groupIds never reach this list.
                        return _result;
                    }
                };
            }
        };
    }

    // Pages calls where any of five columns matches searchTerm through LIKE, newest first. The
    // term is bound unchanged and no % or _ wildcards are added here. So Smith matches only a
    // value equal to it apart from ASCII letter case, while %smi% also matches Goldsmith. A null
    // term makes every LIKE yield NULL, and the query returns no rows.
    @Override
    public DataSource.Factory<Integer, DbCallWithFunctionKey> searchCallsWithFunctionKeys(
        final String searchTerm) {
        // LIKE in SQLite ignores case only for ASCII letters, so a term with ü does not match Ü.
        // fk_name comes from the joined side; for a call with no key it is NULL, so such a call
        // can match only through its numbers, description or start_time. start_time is read back
        // with getLong, so the term is compared with the text form of that stored number, not with
        // a formatted date.
        final String _sql = "SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE called_number LIKE ? COLLATE NOCASE OR caller_number LIKE ? COLLATE NOCASE OR fk_name LIKE ? COLLATE NOCASE OR call_desc LIKE ? COLLATE NOCASE OR start_time LIKE ? COLLATE NOCASE ORDER BY start_time DESC";
        // Five anonymous placeholders each need their own binding, so the same term is bound five
        // times.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        // Binding starts at index 1, which is the called_number placeholder, the first one in the
        // SQL.
        int _argIndex = 1;
        // Every binding repeats the null check. A null term binds SQL NULL, and LIKE NULL is never
        // true, so no row matches.
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        // Indices 2 to 5 follow the placeholder order in the SQL: caller_number, fk_name,
        // call_desc, then start_time.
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
        // The last binding fills the start_time placeholder. A term like %20% matches any start
        // value whose digits contain 20.
        _argIndex = 5;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        // The factory captures a statement already bound with the term. Searching for another term
        // needs a new call to this method.
        return new DataSource.Factory<Integer, DbCallWithFunctionKey>() {
            @Override
            public LimitOffsetDataSource<DbCallWithFunctionKey> create() {
                // A write to FUNCTION_KEY_TABLE can change which rows match, because fk_name takes
                // part in the search; that is one reason both tables are listed.
                return new LimitOffsetDataSource<DbCallWithFunctionKey>(__db, _statement, false, true, "DbCall","FUNCTION_KEY_TABLE") {
                    // Rows reaching here satisfied at least one LIKE. The mapping does not know
                    // the term, so the result objects do not record which column matched.
                    @Override
                    protected List<DbCallWithFunctionKey> convertRows(Cursor cursor) {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                        final int _cursorIndexOfCalledNumber = CursorUtil.getColumnIndexOrThrow(cursor, "called_number");
                        final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(cursor, "caller_number");
                        final int _cursorIndexOfCallDesc = CursorUtil.getColumnIndexOrThrow(cursor, "call_desc");
                        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_time");
                        final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(cursor, "start_time_ms");
                        // duration is primitive and read without a null check, like start_time_ms.
                        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                        final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
                        final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(cursor, "result");
                        final int _cursorIndexOfVoicemailId = CursorUtil.getColumnIndexOrThrow(cursor, "voicemail_id");
                        // group_id is read even though this query does not filter on it, so
                        // results from all groups carry their group.
                        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
                        final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
                        final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(cursor, "answeredBy");
                        final int _cursorIndexOfIsCalledBack = CursorUtil.getColumnIndexOrThrow(cursor, "isCalledBack");
                        final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackAuthor");
                        final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackModified");
                        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
                        final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "commentAuthor");
                        final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(cursor, "commentModified");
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
                        final int _cursorIndexOfChatPresence = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
                        final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
                        final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
                        final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
                        final int _cursorIndexOfId1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
                        // A search matching nothing gives an empty cursor and an empty list for
                        // the page.
                        final List<DbCallWithFunctionKey> _result = new ArrayList<DbCallWithFunctionKey>(cursor.getCount());
                        // A call matched through fk_name appears once per matching key row, like
                        // any joined row.
                        while(cursor.moveToNext()) {
                            final String _tmpId;
                            if (cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = cursor.getString(_cursorIndexOfId);
                            }
                            final String _tmpCallednumber;
                            if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                                _tmpCallednumber = null;
                            } else {
                                _tmpCallednumber = cursor.getString(_cursorIndexOfCalledNumber);
                            }
                            final String _tmpCallernumber;
                            if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                                _tmpCallernumber = null;
                            } else {
                                _tmpCallernumber = cursor.getString(_cursorIndexOfCallerNumber);
                            }
                            // call_desc is one of the searched columns and is read back unchanged;
                            // its NULL state survives as a null String.
                            final String _tmpCallDesc;
                            if (cursor.isNull(_cursorIndexOfCallDesc)) {
                                _tmpCallDesc = null;
                            } else {
                                _tmpCallDesc = cursor.getString(_cursorIndexOfCallDesc);
                            }
                            final Long _tmp;
                            if (cursor.isNull(_cursorIndexOfStartTime)) {
                                _tmp = null;
                            } else {
                                _tmp = cursor.getLong(_cursorIndexOfStartTime);
                            }
                            // The Date built here comes from the same column the search compared
                            // as text.
                            final Date _tmpStartTime = __converters.fromTimestamp(_tmp);
                            final long _tmpStartTimeMs;
                            _tmpStartTimeMs = cursor.getLong(_cursorIndexOfStartTimeMs);
                            final int _tmpDuration;
                            _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                            final Integer _tmp_1;
                            if (cursor.isNull(_cursorIndexOfDirection)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = cursor.getInt(_cursorIndexOfDirection);
                            }
                            // Direction is decoded but not filtered in this query, so calls of
                            // every direction can match.
                            final CallListEntryDirection _tmpDirection = __converters.intToCallListEntryDirection(_tmp_1);
                            final Integer _tmp_2;
                            if (cursor.isNull(_cursorIndexOfResult)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = cursor.getInt(_cursorIndexOfResult);
                            }
                            final CallListEntryResult _tmpResult = __converters.intToCallListEntryResult(_tmp_2);
                            final String _tmpVoicemailId;
                            if (cursor.isNull(_cursorIndexOfVoicemailId)) {
                                _tmpVoicemailId = null;
                            } else {
                                _tmpVoicemailId = cursor.getString(_cursorIndexOfVoicemailId);
                            }
                            final String _tmpGroupId;
                            if (cursor.isNull(_cursorIndexOfGroupId)) {
                                _tmpGroupId = null;
                            } else {
                                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
                            }
                            // The call's jabber_id is what linked it to the key whose fk_name may
                            // have matched the search.
                            final String _tmpJabberId;
                            if (cursor.isNull(_cursorIndexOfJabberId)) {
                                _tmpJabberId = null;
                            } else {
                                _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
                            }
                            final String _tmpAnsweredBy;
                            if (cursor.isNull(_cursorIndexOfAnsweredBy)) {
                                _tmpAnsweredBy = null;
                            } else {
                                _tmpAnsweredBy = cursor.getString(_cursorIndexOfAnsweredBy);
                            }
                            // isCalledBack keeps its three states here as in every query of this
                            // class.
                            final Boolean _tmpIsCalledBack;
                            final Integer _tmp_3;
                            if (cursor.isNull(_cursorIndexOfIsCalledBack)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = cursor.getInt(_cursorIndexOfIsCalledBack);
                            }
                            if (_tmp_3 == null) {
                                _tmpIsCalledBack = null;
                            } else {
                                _tmpIsCalledBack = _tmp_3 != 0;
                            }
                            final String _tmpCalledBackAuthor;
                            if (cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                                _tmpCalledBackAuthor = null;
                            } else {
                                _tmpCalledBackAuthor = cursor.getString(_cursorIndexOfCalledBackAuthor);
                            }
                            final Long _tmp_4;
                            if (cursor.isNull(_cursorIndexOfCalledBackModified)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = cursor.getLong(_cursorIndexOfCalledBackModified);
                            }
                            // fromTimestamp decodes calledBackModified for this row; NULL passes
                            // null.
                            final Date _tmpCalledBackModified = __converters.fromTimestamp(_tmp_4);
                            final String _tmpComment;
                            if (cursor.isNull(_cursorIndexOfComment)) {
                                _tmpComment = null;
                            } else {
                                _tmpComment = cursor.getString(_cursorIndexOfComment);
                            }
                            final String _tmpCommentAuthor;
                            if (cursor.isNull(_cursorIndexOfCommentAuthor)) {
                                _tmpCommentAuthor = null;
                            } else {
                                _tmpCommentAuthor = cursor.getString(_cursorIndexOfCommentAuthor);
                            }
                            final Long _tmp_5;
                            if (cursor.isNull(_cursorIndexOfCommentModified)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = cursor.getLong(_cursorIndexOfCommentModified);
                            }
                            final Date _tmpCommentModified = __converters.fromTimestamp(_tmp_5);
                            // DbCall receives the values in constructor order, with _id last,
                            // regardless of which column matched the search.
                            final DbCall _tmpCall = new DbCall(_tmpCallednumber,_tmpCallernumber,_tmpCallDesc,_tmpStartTime,_tmpStartTimeMs,_tmpDuration,_tmpDirection,_tmpResult,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpIsCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmpId);
                            final DbFunctionKey _tmpFunctionKey;
                            // A call that matched only through its own columns and has no key row
                            // still produces a null key here.
                            if (! (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJabberId1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatPresence) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId1))) {
                                final String _tmpName;
                                if (cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = cursor.getString(_cursorIndexOfName);
                                }
                                final Integer _tmp_6;
                                if (cursor.isNull(_cursorIndexOfState)) {
                                    _tmp_6 = null;
                                } else {
                                    _tmp_6 = cursor.getInt(_cursorIndexOfState);
                                }
                                // fk_state converts through intToFunctionKeyState, just as in the
                                // unfiltered query.
                                final FunctionKeyState _tmpState = __converters.intToFunctionKeyState(_tmp_6);
                                final Integer _tmp_7;
                                if (cursor.isNull(_cursorIndexOfType)) {
                                    _tmp_7 = null;
                                } else {
                                    _tmp_7 = cursor.getInt(_cursorIndexOfType);
                                }
                                // fk_type converts through intToFunctionKeyType; its stored
                                // integer has to be one the converter understands.
                                final FunctionKeyType _tmpType = __converters.intToFunctionKeyType(_tmp_7);
                                final String _tmpJabberId1;
                                if (cursor.isNull(_cursorIndexOfJabberId1)) {
                                    _tmpJabberId1 = null;
                                } else {
                                    _tmpJabberId1 = cursor.getString(_cursorIndexOfJabberId1);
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
                                // Position defaults to the getInt value for NULL, which is 0 with
                                // SQLite cursors, when the key row has no position.
                                final int _tmpPosition;
                                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                                final Integer _tmp_8;
                                if (cursor.isNull(_cursorIndexOfChatPresence)) {
                                    _tmp_8 = null;
                                } else {
                                    _tmp_8 = cursor.getInt(_cursorIndexOfChatPresence);
                                }
                                // The chat presence comes from fk_chat_state, not from a column
                                // named presence.
                                final ChatPresence _tmpPresence = __converters.intToChatPresence(_tmp_8);
                                final Integer _tmp_9;
                                if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                                    _tmp_9 = null;
                                } else {
                                    _tmp_9 = cursor.getInt(_cursorIndexOfTelephonyState);
                                }
                                final TelephonyState _tmpTelephonyState = __converters.intToTelephonyState(_tmp_9);
                                final String _tmpLastLoadedImageHash;
                                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                                    _tmpLastLoadedImageHash = null;
                                } else {
                                    _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                                }
                                // Unlike isCalledBack, do_not_disturb never yields null: NULL and
                                // 0 both read as false.
                                final boolean _tmpDoNotDisturb;
                                final int _tmp_10;
                                _tmp_10 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                                _tmpDoNotDisturb = _tmp_10 != 0;
                                final String _tmpId1;
                                if (cursor.isNull(_cursorIndexOfId1)) {
                                    _tmpId1 = null;
                                } else {
                                    _tmpId1 = cursor.getString(_cursorIndexOfId1);
                                }
                                // The key takes its eighteen values positionally, fk_id last.
                                _tmpFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpPresence,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId1);
                            }  else  {
                                _tmpFunctionKey = null;
                            }
                            final DbCallWithFunctionKey _item;
                            // One item per joined row that passed the search.
                            _item = new DbCallWithFunctionKey(_tmpCall,_tmpFunctionKey);
                            _result.add(_item);
                        }
                        // The list holds only this page's matches, newest first.
                        return _result;
                    }
                };
            }
        };
    }

    // Combines the group filter with the five-column search: a row needs a group_id in groupIds
    // and a match on the term in at least one searched column. Null or empty lists, null ids and a
    // null term behave as in the two simpler queries, so any of them can empty the result.
    @Override
    public DataSource.Factory<Integer, DbCallWithFunctionKey> searchCallsWithFunctionKeysForGroup(
        final String searchTerm, final List<String> groupIds) {
        // Built piece by piece because the number of group placeholders varies; the search part is
        // fixed text.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
        // A null groupIds throws here before any SQL is built; an empty list produces IN () and no
        // rows.
        final int _inputSize = groupIds.size();
        // n comma-separated placeholders for the ids come first in the SQL, so their bind indices
        // are 1 to n.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The opening parenthesis before the LIKE chain is needed because AND binds tighter than
        // OR. Without it, a row from any group would be returned whenever caller_number, fk_name,
        // call_desc or start_time matched.
        _stringBuilder.append(") AND (called_number LIKE ");
        // Each ? is appended as its own piece. Together these five pieces give the search
        // placeholders, in the same column order as the plain search.
        _stringBuilder.append("?");
        _stringBuilder.append(" COLLATE NOCASE OR caller_number LIKE ");
        _stringBuilder.append("?");
        _stringBuilder.append(" COLLATE NOCASE OR fk_name LIKE ");
        _stringBuilder.append("?");
        _stringBuilder.append(" COLLATE NOCASE OR call_desc LIKE ");
        _stringBuilder.append("?");
        _stringBuilder.append(" COLLATE NOCASE OR start_time LIKE ");
        _stringBuilder.append("?");
        // This closing parenthesis ends the OR group before ORDER BY, keeping the group filter
        // applied to all five alternatives.
        _stringBuilder.append(" COLLATE NOCASE) ORDER BY start_time DESC");
        final String _sql = _stringBuilder.toString();
        // Five search placeholders after n group placeholders; with three ids the statement holds
        // 8 arguments.
        final int _argCount = 5 + _inputSize;
        // The argument count must cover both parts, or the later bindings would address indices
        // the statement was not sized for.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Group ids fill indices 1 to n in list order, as in the group-only query.
        int _argIndex = 1;
        for (String _item : groupIds) {
            // A null id binds NULL and matches no group, while the remaining ids still work.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Search bindings start after the ids: with n = 3 they occupy indices 4 to 8, in the order
        // called_number, caller_number, fk_name, call_desc, start_time.
        _argIndex = 1 + _inputSize;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        // Each search index is computed from n rather than incremented, so a miscount in the loop
        // could not shift these positions.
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
        // The fifth search placeholder, start_time, sits at 5 + n, which is also the last argument
        // index.
        _argIndex = 5 + _inputSize;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        // The factory reuses the fully bound statement for every source it creates.
        return new DataSource.Factory<Integer, DbCallWithFunctionKey>() {
            @Override
            public LimitOffsetDataSource<DbCallWithFunctionKey> create() {
                // Invalidation on both tables applies here too; changes to key names can add or
                // remove matches.
                return new LimitOffsetDataSource<DbCallWithFunctionKey>(__db, _statement, false, true, "DbCall","FUNCTION_KEY_TABLE") {
                    // Row mapping is the same as in every other query; only the WHERE clause
                    // differs.
                    @Override
                    protected List<DbCallWithFunctionKey> convertRows(Cursor cursor) {
                        // _id and every other index are looked up on this page's cursor; a missing
                        // column throws before any row is mapped.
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
                        final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(cursor, "answeredBy");
                        final int _cursorIndexOfIsCalledBack = CursorUtil.getColumnIndexOrThrow(cursor, "isCalledBack");
                        final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackAuthor");
                        final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackModified");
                        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
                        final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "commentAuthor");
                        final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(cursor, "commentModified");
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
                        final int _cursorIndexOfChatPresence = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
                        final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
                        final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
                        final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
                        // fk_id closes the list of key columns tested in the all-null check.
                        final int _cursorIndexOfId1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
                        // The list is sized to the page; a page can be smaller than the requested
                        // size at the end of the data.
                        final List<DbCallWithFunctionKey> _result = new ArrayList<DbCallWithFunctionKey>(cursor.getCount());
                        // Each row that passed both group and search filters becomes one item.
                        while(cursor.moveToNext()) {
                            final String _tmpId;
                            if (cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = cursor.getString(_cursorIndexOfId);
                            }
                            final String _tmpCallednumber;
                            if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                                _tmpCallednumber = null;
                            } else {
                                _tmpCallednumber = cursor.getString(_cursorIndexOfCalledNumber);
                            }
                            final String _tmpCallernumber;
                            if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                                _tmpCallernumber = null;
                            } else {
                                _tmpCallernumber = cursor.getString(_cursorIndexOfCallerNumber);
                            }
                            final String _tmpCallDesc;
                            if (cursor.isNull(_cursorIndexOfCallDesc)) {
                                _tmpCallDesc = null;
                            } else {
                                _tmpCallDesc = cursor.getString(_cursorIndexOfCallDesc);
                            }
                            final Long _tmp;
                            if (cursor.isNull(_cursorIndexOfStartTime)) {
                                _tmp = null;
                            } else {
                                _tmp = cursor.getLong(_cursorIndexOfStartTime);
                            }
                            // start_time becomes a Date here even though the search compared its
                            // raw stored form.
                            final Date _tmpStartTime = __converters.fromTimestamp(_tmp);
                            final long _tmpStartTimeMs;
                            // start_time_ms is read without a null check, like in the other
                            // queries.
                            _tmpStartTimeMs = cursor.getLong(_cursorIndexOfStartTimeMs);
                            final int _tmpDuration;
                            _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                            final Integer _tmp_1;
                            if (cursor.isNull(_cursorIndexOfDirection)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = cursor.getInt(_cursorIndexOfDirection);
                            }
                            // Direction converts with intToCallListEntryDirection; this query
                            // applies no direction filter.
                            final CallListEntryDirection _tmpDirection = __converters.intToCallListEntryDirection(_tmp_1);
                            final Integer _tmp_2;
                            if (cursor.isNull(_cursorIndexOfResult)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = cursor.getInt(_cursorIndexOfResult);
                            }
                            final CallListEntryResult _tmpResult = __converters.intToCallListEntryResult(_tmp_2);
                            final String _tmpVoicemailId;
                            if (cursor.isNull(_cursorIndexOfVoicemailId)) {
                                _tmpVoicemailId = null;
                            } else {
                                _tmpVoicemailId = cursor.getString(_cursorIndexOfVoicemailId);
                            }
                            // group_id will always be one of the requested ids for rows reaching
                            // here, because of the IN filter.
                            final String _tmpGroupId;
                            if (cursor.isNull(_cursorIndexOfGroupId)) {
                                _tmpGroupId = null;
                            } else {
                                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
                            }
                            final String _tmpJabberId;
                            if (cursor.isNull(_cursorIndexOfJabberId)) {
                                _tmpJabberId = null;
                            } else {
                                _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
                            }
                            final String _tmpAnsweredBy;
                            if (cursor.isNull(_cursorIndexOfAnsweredBy)) {
                                _tmpAnsweredBy = null;
                            } else {
                                _tmpAnsweredBy = cursor.getString(_cursorIndexOfAnsweredBy);
                            }
                            // isCalledBack is decoded into null, false or true.
                            final Boolean _tmpIsCalledBack;
                            final Integer _tmp_3;
                            if (cursor.isNull(_cursorIndexOfIsCalledBack)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = cursor.getInt(_cursorIndexOfIsCalledBack);
                            }
                            if (_tmp_3 == null) {
                                _tmpIsCalledBack = null;
                            } else {
                                _tmpIsCalledBack = _tmp_3 != 0;
                            }
                            final String _tmpCalledBackAuthor;
                            if (cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                                _tmpCalledBackAuthor = null;
                            } else {
                                _tmpCalledBackAuthor = cursor.getString(_cursorIndexOfCalledBackAuthor);
                            }
                            final Long _tmp_4;
                            if (cursor.isNull(_cursorIndexOfCalledBackModified)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = cursor.getLong(_cursorIndexOfCalledBackModified);
                            }
                            // calledBackModified passes through fromTimestamp, with null for NULL.
                            final Date _tmpCalledBackModified = __converters.fromTimestamp(_tmp_4);
                            final String _tmpComment;
                            if (cursor.isNull(_cursorIndexOfComment)) {
                                _tmpComment = null;
                            } else {
                                _tmpComment = cursor.getString(_cursorIndexOfComment);
                            }
                            final String _tmpCommentAuthor;
                            if (cursor.isNull(_cursorIndexOfCommentAuthor)) {
                                _tmpCommentAuthor = null;
                            } else {
                                _tmpCommentAuthor = cursor.getString(_cursorIndexOfCommentAuthor);
                            }
                            final Long _tmp_5;
                            if (cursor.isNull(_cursorIndexOfCommentModified)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = cursor.getLong(_cursorIndexOfCommentModified);
                            }
                            final Date _tmpCommentModified = __converters.fromTimestamp(_tmp_5);
                            // The call object is complete before the key is considered.
                            final DbCall _tmpCall = new DbCall(_tmpCallednumber,_tmpCallernumber,_tmpCallDesc,_tmpStartTime,_tmpStartTimeMs,_tmpDuration,_tmpDirection,_tmpResult,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpIsCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmpId);
                            final DbFunctionKey _tmpFunctionKey;
                            // The all-null test decides whether a key exists for this row.
                            if (! (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJabberId1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatPresence) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId1))) {
                                final String _tmpName;
                                if (cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = cursor.getString(_cursorIndexOfName);
                                }
                                final Integer _tmp_6;
                                if (cursor.isNull(_cursorIndexOfState)) {
                                    _tmp_6 = null;
                                } else {
                                    _tmp_6 = cursor.getInt(_cursorIndexOfState);
                                }
                                final FunctionKeyState _tmpState = __converters.intToFunctionKeyState(_tmp_6);
                                final Integer _tmp_7;
                                if (cursor.isNull(_cursorIndexOfType)) {
                                    _tmp_7 = null;
                                } else {
                                    _tmp_7 = cursor.getInt(_cursorIndexOfType);
                                }
                                // The key's type is rebuilt from its integer through
                                // intToFunctionKeyType.
                                final FunctionKeyType _tmpType = __converters.intToFunctionKeyType(_tmp_7);
                                final String _tmpJabberId1;
                                if (cursor.isNull(_cursorIndexOfJabberId1)) {
                                    _tmpJabberId1 = null;
                                } else {
                                    _tmpJabberId1 = cursor.getString(_cursorIndexOfJabberId1);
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
                                // Position is read with getInt; the NULL case yields 0 with SQLite
                                // cursors.
                                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                                final Integer _tmp_8;
                                if (cursor.isNull(_cursorIndexOfChatPresence)) {
                                    _tmp_8 = null;
                                } else {
                                    _tmp_8 = cursor.getInt(_cursorIndexOfChatPresence);
                                }
                                final ChatPresence _tmpPresence = __converters.intToChatPresence(_tmp_8);
                                final Integer _tmp_9;
                                if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                                    _tmp_9 = null;
                                } else {
                                    _tmp_9 = cursor.getInt(_cursorIndexOfTelephonyState);
                                }
                                // Telephony state comes from fk_telephony_state through
                                // intToTelephonyState.
                                final TelephonyState _tmpTelephonyState = __converters.intToTelephonyState(_tmp_9);
                                final String _tmpLastLoadedImageHash;
                                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                                    _tmpLastLoadedImageHash = null;
                                } else {
                                    _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                                }
                                final boolean _tmpDoNotDisturb;
                                final int _tmp_10;
                                // do_not_disturb becomes true for any non-zero value.
                                _tmp_10 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                                _tmpDoNotDisturb = _tmp_10 != 0;
                                final String _tmpId1;
                                if (cursor.isNull(_cursorIndexOfId1)) {
                                    _tmpId1 = null;
                                } else {
                                    _tmpId1 = cursor.getString(_cursorIndexOfId1);
                                }
                                // The key object takes eighteen values in constructor order.
                                _tmpFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpPresence,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId1);
                            }  else  {
                                _tmpFunctionKey = null;
                            }
                            final DbCallWithFunctionKey _item_1;
                            // Each item pairs the call with its key or with null.
                            _item_1 = new DbCallWithFunctionKey(_tmpCall,_tmpFunctionKey);
                            _result.add(_item_1);
                        }
                        // Returns this page's matches in newest-first order.
                        return _result;
                    }
                };
            }
        };
    }

    // Pages calls with one given direction and one given result. Both enums are converted to their
    // stored integers before binding, so the comparison uses the same encoding that
    // intToCallListEntryDirection and intToCallListEntryResult decode when rows are read back.
    @Override
    public DataSource.Factory<Integer, DbCallWithFunctionKey> observeCallsWithFunctionKeysWithDirection(
        final CallListEntryDirection direction, final CallListEntryResult result) {
        // Both conditions use =, so a row with a NULL direction or result never matches, and an
        // argument bound as NULL matches nothing.
        final String _sql = "SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE direction = ? AND result = ? ORDER BY start_time DESC";
        // Two arguments: direction first, result second, in SQL order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Index 1 is the direction placeholder.
        int _argIndex = 1;
        // callListEntryDirectionToInt may return null. That case binds NULL, and direction = NULL
        // is never true, so the query then returns no rows.
        final Integer _tmp = __converters.callListEntryDirectionToInt(direction);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            // bindLong widens the Integer to a long; the column is compared numerically with it.
            _statement.bindLong(_argIndex, _tmp);
        }
        // result goes to index 2 because it is the second placeholder in the SQL.
        _argIndex = 2;
        // callListEntryResultToInt converts the result enum; a null return binds NULL and empties
        // the result.
        final Integer _tmp_1 = __converters.callListEntryResultToInt(result);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        // The factory keeps the statement bound with this direction and result; other values need
        // a new call.
        return new DataSource.Factory<Integer, DbCallWithFunctionKey>() {
            @Override
            public LimitOffsetDataSource<DbCallWithFunctionKey> create() {
                // The same two tables are observed, so new calls of the selected kind appear after
                // an insert into DbCall.
                return new LimitOffsetDataSource<DbCallWithFunctionKey>(__db, _statement, false, true, "DbCall","FUNCTION_KEY_TABLE") {
                    // The rows reaching here all share the requested direction and result, but the
                    // mapping still decodes both per row.
                    @Override
                    protected List<DbCallWithFunctionKey> convertRows(Cursor cursor) {
                        // _id of the call; resolved once per page.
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
                        final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(cursor, "answeredBy");
                        final int _cursorIndexOfIsCalledBack = CursorUtil.getColumnIndexOrThrow(cursor, "isCalledBack");
                        final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackAuthor");
                        final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackModified");
                        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
                        final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "commentAuthor");
                        final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(cursor, "commentModified");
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
                        final int _cursorIndexOfChatPresence = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
                        final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
                        final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
                        final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
                        final int _cursorIndexOfId1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
                        // Sized to the page's row count.
                        final List<DbCallWithFunctionKey> _result = new ArrayList<DbCallWithFunctionKey>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final String _tmpId;
                            if (cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = cursor.getString(_cursorIndexOfId);
                            }
                            final String _tmpCallednumber;
                            if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                                _tmpCallednumber = null;
                            } else {
                                _tmpCallednumber = cursor.getString(_cursorIndexOfCalledNumber);
                            }
                            final String _tmpCallernumber;
                            if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                                _tmpCallernumber = null;
                            } else {
                                _tmpCallernumber = cursor.getString(_cursorIndexOfCallerNumber);
                            }
                            final String _tmpCallDesc;
                            if (cursor.isNull(_cursorIndexOfCallDesc)) {
                                _tmpCallDesc = null;
                            } else {
                                _tmpCallDesc = cursor.getString(_cursorIndexOfCallDesc);
                            }
                            // start_time is read as a nullable Long before conversion.
                            final Long _tmp_1;
                            if (cursor.isNull(_cursorIndexOfStartTime)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = cursor.getLong(_cursorIndexOfStartTime);
                            }
                            final Date _tmpStartTime = __converters.fromTimestamp(_tmp_1);
                            final long _tmpStartTimeMs;
                            // start_time_ms is copied as a primitive long.
                            _tmpStartTimeMs = cursor.getLong(_cursorIndexOfStartTimeMs);
                            final int _tmpDuration;
                            _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                            final Integer _tmp_2;
                            if (cursor.isNull(_cursorIndexOfDirection)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = cursor.getInt(_cursorIndexOfDirection);
                            }
                            // Every row here carries the requested direction once decoded, because
                            // the filter compared the same stored integer.
                            final CallListEntryDirection _tmpDirection = __converters.intToCallListEntryDirection(_tmp_2);
                            final Integer _tmp_3;
                            if (cursor.isNull(_cursorIndexOfResult)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = cursor.getInt(_cursorIndexOfResult);
                            }
                            // Likewise, every decoded result equals the requested one when the
                            // converters are inverse.
                            final CallListEntryResult _tmpResult = __converters.intToCallListEntryResult(_tmp_3);
                            final String _tmpVoicemailId;
                            if (cursor.isNull(_cursorIndexOfVoicemailId)) {
                                _tmpVoicemailId = null;
                            } else {
                                _tmpVoicemailId = cursor.getString(_cursorIndexOfVoicemailId);
                            }
                            final String _tmpGroupId;
                            if (cursor.isNull(_cursorIndexOfGroupId)) {
                                _tmpGroupId = null;
                            } else {
                                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
                            }
                            final String _tmpJabberId;
                            if (cursor.isNull(_cursorIndexOfJabberId)) {
                                _tmpJabberId = null;
                            } else {
                                _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
                            }
                            final String _tmpAnsweredBy;
                            if (cursor.isNull(_cursorIndexOfAnsweredBy)) {
                                _tmpAnsweredBy = null;
                            } else {
                                _tmpAnsweredBy = cursor.getString(_cursorIndexOfAnsweredBy);
                            }
                            // isCalledBack is independent of the direction and result filters; all
                            // three states can occur.
                            final Boolean _tmpIsCalledBack;
                            final Integer _tmp_4;
                            if (cursor.isNull(_cursorIndexOfIsCalledBack)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = cursor.getInt(_cursorIndexOfIsCalledBack);
                            }
                            // Null stays null; a stored value compares against 0.
                            if (_tmp_4 == null) {
                                _tmpIsCalledBack = null;
                            } else {
                                _tmpIsCalledBack = _tmp_4 != 0;
                            }
                            final String _tmpCalledBackAuthor;
                            if (cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                                _tmpCalledBackAuthor = null;
                            } else {
                                _tmpCalledBackAuthor = cursor.getString(_cursorIndexOfCalledBackAuthor);
                            }
                            final Long _tmp_5;
                            if (cursor.isNull(_cursorIndexOfCalledBackModified)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = cursor.getLong(_cursorIndexOfCalledBackModified);
                            }
                            // calledBackModified passes through fromTimestamp.
                            final Date _tmpCalledBackModified = __converters.fromTimestamp(_tmp_5);
                            final String _tmpComment;
                            if (cursor.isNull(_cursorIndexOfComment)) {
                                _tmpComment = null;
                            } else {
                                _tmpComment = cursor.getString(_cursorIndexOfComment);
                            }
                            final String _tmpCommentAuthor;
                            if (cursor.isNull(_cursorIndexOfCommentAuthor)) {
                                _tmpCommentAuthor = null;
                            } else {
                                _tmpCommentAuthor = cursor.getString(_cursorIndexOfCommentAuthor);
                            }
                            final Long _tmp_6;
                            if (cursor.isNull(_cursorIndexOfCommentModified)) {
                                _tmp_6 = null;
                            } else {
                                _tmp_6 = cursor.getLong(_cursorIndexOfCommentModified);
                            }
                            final Date _tmpCommentModified = __converters.fromTimestamp(_tmp_6);
                            // DbCall values go positionally, _id last.
                            final DbCall _tmpCall = new DbCall(_tmpCallednumber,_tmpCallernumber,_tmpCallDesc,_tmpStartTime,_tmpStartTimeMs,_tmpDuration,_tmpDirection,_tmpResult,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpIsCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmpId);
                            final DbFunctionKey _tmpFunctionKey;
                            // The all-null test on the eighteen key columns decides whether a key
                            // is attached.
                            if (! (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJabberId1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatPresence) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId1))) {
                                final String _tmpName;
                                if (cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = cursor.getString(_cursorIndexOfName);
                                }
                                final Integer _tmp_7;
                                if (cursor.isNull(_cursorIndexOfState)) {
                                    _tmp_7 = null;
                                } else {
                                    _tmp_7 = cursor.getInt(_cursorIndexOfState);
                                }
                                // Key state is decoded through intToFunctionKeyState.
                                final FunctionKeyState _tmpState = __converters.intToFunctionKeyState(_tmp_7);
                                final Integer _tmp_8;
                                if (cursor.isNull(_cursorIndexOfType)) {
                                    _tmp_8 = null;
                                } else {
                                    _tmp_8 = cursor.getInt(_cursorIndexOfType);
                                }
                                final FunctionKeyType _tmpType = __converters.intToFunctionKeyType(_tmp_8);
                                final String _tmpJabberId1;
                                if (cursor.isNull(_cursorIndexOfJabberId1)) {
                                    _tmpJabberId1 = null;
                                } else {
                                    _tmpJabberId1 = cursor.getString(_cursorIndexOfJabberId1);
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
                                // Position gets the getInt value for NULL, 0 with SQLite cursors,
                                // when fk_position is NULL on a matched key row.
                                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                                final Integer _tmp_9;
                                if (cursor.isNull(_cursorIndexOfChatPresence)) {
                                    _tmp_9 = null;
                                } else {
                                    _tmp_9 = cursor.getInt(_cursorIndexOfChatPresence);
                                }
                                // Presence comes from fk_chat_state.
                                final ChatPresence _tmpPresence = __converters.intToChatPresence(_tmp_9);
                                final Integer _tmp_10;
                                if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                                    _tmp_10 = null;
                                } else {
                                    _tmp_10 = cursor.getInt(_cursorIndexOfTelephonyState);
                                }
                                final TelephonyState _tmpTelephonyState = __converters.intToTelephonyState(_tmp_10);
                                final String _tmpLastLoadedImageHash;
                                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                                    _tmpLastLoadedImageHash = null;
                                } else {
                                    _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                                }
                                final boolean _tmpDoNotDisturb;
                                final int _tmp_11;
                                // do_not_disturb is converted from its integer, with non-zero
                                // meaning true.
                                _tmp_11 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                                _tmpDoNotDisturb = _tmp_11 != 0;
                                final String _tmpId1;
                                if (cursor.isNull(_cursorIndexOfId1)) {
                                    _tmpId1 = null;
                                } else {
                                    _tmpId1 = cursor.getString(_cursorIndexOfId1);
                                }
                                // The key takes eighteen positional values.
                                _tmpFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpPresence,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId1);
                            }  else  {
                                _tmpFunctionKey = null;
                            }
                            final DbCallWithFunctionKey _item;
                            // One item per joined row.
                            _item = new DbCallWithFunctionKey(_tmpCall,_tmpFunctionKey);
                            _result.add(_item);
                        }
                        // Page of matching calls, newest first.
                        return _result;
                    }
                };
            }
        };
    }

    // Combines the group filter with a direction-and-result filter; all three conditions must hold
    // for a row. The placeholders for direction and result follow the id list, so their bind
    // positions depend on how many ids were passed.
    @Override
    public DataSource.Factory<Integer, DbCallWithFunctionKey> observeCallsWithFunctionKeysWithDirectionForGroup(
        final List<String> groupIds, final CallListEntryDirection direction,
        final CallListEntryResult result) {
        // The SQL is assembled because the IN list length varies.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
        // A null list throws here; an empty list produces IN () and no rows.
        final int _inputSize = groupIds.size();
        // n placeholders for the ids.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // direction and result are appended as separate placeholders after the IN list.
        _stringBuilder.append(") AND direction = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND result = ");
        _stringBuilder.append("?");
        // Newest-first ordering is applied after all three filters.
        _stringBuilder.append(" ORDER BY start_time DESC");
        final String _sql = _stringBuilder.toString();
        // 2 + n arguments: with ids a and b, a is at 1, b at 2, direction at 3 and result at 4.
        final int _argCount = 2 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Ids are bound from index 1 in list order.
        int _argIndex = 1;
        for (String _item : groupIds) {
            // A null id binds NULL and matches nothing.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The direction index is 1 + n, right after the last id.
        _argIndex = 1 + _inputSize;
        // A null conversion of direction binds NULL and empties the query.
        final Integer _tmp = __converters.callListEntryDirectionToInt(direction);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // The result index is 2 + n, the last argument.
        _argIndex = 2 + _inputSize;
        final Integer _tmp_1 = __converters.callListEntryResultToInt(result);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        // The factory holds the statement with all 2 + n values bound.
        return new DataSource.Factory<Integer, DbCallWithFunctionKey>() {
            @Override
            public LimitOffsetDataSource<DbCallWithFunctionKey> create() {
                // Both tables are observed for invalidation.
                return new LimitOffsetDataSource<DbCallWithFunctionKey>(__db, _statement, false, true, "DbCall","FUNCTION_KEY_TABLE") {
                    // The mapping matches every other query in this class.
                    @Override
                    protected List<DbCallWithFunctionKey> convertRows(Cursor cursor) {
                        // Column positions are resolved once per page.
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
                        // group_id is read back for each row.
                        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
                        final int _cursorIndexOfJabberId = CursorUtil.getColumnIndexOrThrow(cursor, "jabber_id");
                        final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(cursor, "answeredBy");
                        final int _cursorIndexOfIsCalledBack = CursorUtil.getColumnIndexOrThrow(cursor, "isCalledBack");
                        final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackAuthor");
                        final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackModified");
                        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
                        final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "commentAuthor");
                        final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(cursor, "commentModified");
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
                        final int _cursorIndexOfChatPresence = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
                        final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
                        final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
                        final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
                        final int _cursorIndexOfId1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
                        // The list capacity matches the page row count.
                        final List<DbCallWithFunctionKey> _result = new ArrayList<DbCallWithFunctionKey>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final String _tmpId;
                            if (cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = cursor.getString(_cursorIndexOfId);
                            }
                            final String _tmpCallednumber;
                            if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                                _tmpCallednumber = null;
                            } else {
                                _tmpCallednumber = cursor.getString(_cursorIndexOfCalledNumber);
                            }
                            final String _tmpCallernumber;
                            if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                                _tmpCallernumber = null;
                            } else {
                                _tmpCallernumber = cursor.getString(_cursorIndexOfCallerNumber);
                            }
                            final String _tmpCallDesc;
                            if (cursor.isNull(_cursorIndexOfCallDesc)) {
                                _tmpCallDesc = null;
                            } else {
                                _tmpCallDesc = cursor.getString(_cursorIndexOfCallDesc);
                            }
                            // start_time as a nullable Long.
                            final Long _tmp_1;
                            if (cursor.isNull(_cursorIndexOfStartTime)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = cursor.getLong(_cursorIndexOfStartTime);
                            }
                            final Date _tmpStartTime = __converters.fromTimestamp(_tmp_1);
                            final long _tmpStartTimeMs;
                            _tmpStartTimeMs = cursor.getLong(_cursorIndexOfStartTimeMs);
                            final int _tmpDuration;
                            // duration is read as a primitive int.
                            _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                            final Integer _tmp_2;
                            if (cursor.isNull(_cursorIndexOfDirection)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = cursor.getInt(_cursorIndexOfDirection);
                            }
                            // direction is decoded even though the query filtered on it.
                            final CallListEntryDirection _tmpDirection = __converters.intToCallListEntryDirection(_tmp_2);
                            final Integer _tmp_3;
                            if (cursor.isNull(_cursorIndexOfResult)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = cursor.getInt(_cursorIndexOfResult);
                            }
                            final CallListEntryResult _tmpResult = __converters.intToCallListEntryResult(_tmp_3);
                            final String _tmpVoicemailId;
                            if (cursor.isNull(_cursorIndexOfVoicemailId)) {
                                _tmpVoicemailId = null;
                            } else {
                                _tmpVoicemailId = cursor.getString(_cursorIndexOfVoicemailId);
                            }
                            final String _tmpGroupId;
                            if (cursor.isNull(_cursorIndexOfGroupId)) {
                                _tmpGroupId = null;
                            } else {
                                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
                            }
                            // jabber_id links the call to its key row.
                            final String _tmpJabberId;
                            if (cursor.isNull(_cursorIndexOfJabberId)) {
                                _tmpJabberId = null;
                            } else {
                                _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
                            }
                            final String _tmpAnsweredBy;
                            if (cursor.isNull(_cursorIndexOfAnsweredBy)) {
                                _tmpAnsweredBy = null;
                            } else {
                                _tmpAnsweredBy = cursor.getString(_cursorIndexOfAnsweredBy);
                            }
                            // isCalledBack keeps its three states.
                            final Boolean _tmpIsCalledBack;
                            final Integer _tmp_4;
                            if (cursor.isNull(_cursorIndexOfIsCalledBack)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = cursor.getInt(_cursorIndexOfIsCalledBack);
                            }
                            if (_tmp_4 == null) {
                                _tmpIsCalledBack = null;
                            } else {
                                _tmpIsCalledBack = _tmp_4 != 0;
                            }
                            final String _tmpCalledBackAuthor;
                            if (cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                                _tmpCalledBackAuthor = null;
                            } else {
                                _tmpCalledBackAuthor = cursor.getString(_cursorIndexOfCalledBackAuthor);
                            }
                            final Long _tmp_5;
                            if (cursor.isNull(_cursorIndexOfCalledBackModified)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = cursor.getLong(_cursorIndexOfCalledBackModified);
                            }
                            final Date _tmpCalledBackModified = __converters.fromTimestamp(_tmp_5);
                            final String _tmpComment;
                            if (cursor.isNull(_cursorIndexOfComment)) {
                                _tmpComment = null;
                            } else {
                                _tmpComment = cursor.getString(_cursorIndexOfComment);
                            }
                            final String _tmpCommentAuthor;
                            if (cursor.isNull(_cursorIndexOfCommentAuthor)) {
                                _tmpCommentAuthor = null;
                            } else {
                                _tmpCommentAuthor = cursor.getString(_cursorIndexOfCommentAuthor);
                            }
                            final Long _tmp_6;
                            if (cursor.isNull(_cursorIndexOfCommentModified)) {
                                _tmp_6 = null;
                            } else {
                                _tmp_6 = cursor.getLong(_cursorIndexOfCommentModified);
                            }
                            // commentModified converts through fromTimestamp.
                            final Date _tmpCommentModified = __converters.fromTimestamp(_tmp_6);
                            // DbCall gets nineteen positional values.
                            final DbCall _tmpCall = new DbCall(_tmpCallednumber,_tmpCallernumber,_tmpCallDesc,_tmpStartTime,_tmpStartTimeMs,_tmpDuration,_tmpDirection,_tmpResult,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpIsCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmpId);
                            final DbFunctionKey _tmpFunctionKey;
                            // The key is built only if some fk_ column is not NULL.
                            if (! (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJabberId1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatPresence) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId1))) {
                                final String _tmpName;
                                if (cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = cursor.getString(_cursorIndexOfName);
                                }
                                final Integer _tmp_7;
                                if (cursor.isNull(_cursorIndexOfState)) {
                                    _tmp_7 = null;
                                } else {
                                    _tmp_7 = cursor.getInt(_cursorIndexOfState);
                                }
                                // fk_state converts through intToFunctionKeyState.
                                final FunctionKeyState _tmpState = __converters.intToFunctionKeyState(_tmp_7);
                                final Integer _tmp_8;
                                if (cursor.isNull(_cursorIndexOfType)) {
                                    _tmp_8 = null;
                                } else {
                                    _tmp_8 = cursor.getInt(_cursorIndexOfType);
                                }
                                final FunctionKeyType _tmpType = __converters.intToFunctionKeyType(_tmp_8);
                                final String _tmpJabberId1;
                                if (cursor.isNull(_cursorIndexOfJabberId1)) {
                                    _tmpJabberId1 = null;
                                } else {
                                    _tmpJabberId1 = cursor.getString(_cursorIndexOfJabberId1);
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
                                // fk_position is read as a primitive.
                                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                                final Integer _tmp_9;
                                if (cursor.isNull(_cursorIndexOfChatPresence)) {
                                    _tmp_9 = null;
                                } else {
                                    _tmp_9 = cursor.getInt(_cursorIndexOfChatPresence);
                                }
                                final ChatPresence _tmpPresence = __converters.intToChatPresence(_tmp_9);
                                final Integer _tmp_10;
                                if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                                    _tmp_10 = null;
                                } else {
                                    _tmp_10 = cursor.getInt(_cursorIndexOfTelephonyState);
                                }
                                // Telephony state is decoded from fk_telephony_state.
                                final TelephonyState _tmpTelephonyState = __converters.intToTelephonyState(_tmp_10);
                                final String _tmpLastLoadedImageHash;
                                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                                    _tmpLastLoadedImageHash = null;
                                } else {
                                    _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                                }
                                final boolean _tmpDoNotDisturb;
                                final int _tmp_11;
                                // do_not_disturb becomes a boolean.
                                _tmp_11 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                                _tmpDoNotDisturb = _tmp_11 != 0;
                                final String _tmpId1;
                                if (cursor.isNull(_cursorIndexOfId1)) {
                                    _tmpId1 = null;
                                } else {
                                    _tmpId1 = cursor.getString(_cursorIndexOfId1);
                                }
                                // The key is built from eighteen positional values.
                                _tmpFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpPresence,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId1);
                            }  else  {
                                _tmpFunctionKey = null;
                            }
                            final DbCallWithFunctionKey _item_1;
                            // The call and its key or null form each item.
                            _item_1 = new DbCallWithFunctionKey(_tmpCall,_tmpFunctionKey);
                            _result.add(_item_1);
                        }
                        // The page's items, in order.
                        return _result;
                    }
                };
            }
        };
    }

    // Combines the direction-and-result filter with the five-column search. The SQL is constant
    // because there is no list argument, so all seven placeholders sit at fixed indices.
    @Override
    public DataSource.Factory<Integer, DbCallWithFunctionKey> searchCallsWithFunctionKeysWithDirection(
        final String searchTerm, final CallListEntryDirection direction,
        final CallListEntryResult result) {
        // direction and result come first, and the search alternatives are parenthesised, so both
        // filters hold for every row whichever searched column matched.
        final String _sql = "SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE direction = ? AND result = ? AND (called_number LIKE ? COLLATE NOCASE OR caller_number LIKE ? COLLATE NOCASE OR fk_name LIKE ? COLLATE NOCASE OR call_desc LIKE ? COLLATE NOCASE OR start_time LIKE ? COLLATE NOCASE) ORDER BY start_time DESC";
        // Seven arguments: direction, result, then the term five times.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
        // Index 1 is the direction placeholder.
        int _argIndex = 1;
        // The converted direction; null binds NULL and returns no rows.
        final Integer _tmp = __converters.callListEntryDirectionToInt(direction);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // Index 2 is the result placeholder.
        _argIndex = 2;
        final Integer _tmp_1 = __converters.callListEntryResultToInt(result);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        // Search bindings start at index 3.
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
        _argIndex = 6;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        // Index 7 is the start_time placeholder, the last argument.
        _argIndex = 7;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        // The factory keeps all seven bound values.
        return new DataSource.Factory<Integer, DbCallWithFunctionKey>() {
            @Override
            public LimitOffsetDataSource<DbCallWithFunctionKey> create() {
                // Both tables are observed, since fk_name takes part in matching.
                return new LimitOffsetDataSource<DbCallWithFunctionKey>(__db, _statement, false, true, "DbCall","FUNCTION_KEY_TABLE") {
                    // The mapping is the same as in the other queries.
                    @Override
                    protected List<DbCallWithFunctionKey> convertRows(Cursor cursor) {
                        // Column positions are resolved once per page.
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
                        final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(cursor, "answeredBy");
                        final int _cursorIndexOfIsCalledBack = CursorUtil.getColumnIndexOrThrow(cursor, "isCalledBack");
                        final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackAuthor");
                        final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackModified");
                        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
                        final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "commentAuthor");
                        final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(cursor, "commentModified");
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
                        final int _cursorIndexOfChatPresence = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
                        final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
                        final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
                        final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
                        final int _cursorIndexOfId1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
                        // The list is sized to the page.
                        final List<DbCallWithFunctionKey> _result = new ArrayList<DbCallWithFunctionKey>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final String _tmpId;
                            if (cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = cursor.getString(_cursorIndexOfId);
                            }
                            final String _tmpCallednumber;
                            if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                                _tmpCallednumber = null;
                            } else {
                                _tmpCallednumber = cursor.getString(_cursorIndexOfCalledNumber);
                            }
                            final String _tmpCallernumber;
                            if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                                _tmpCallernumber = null;
                            } else {
                                _tmpCallernumber = cursor.getString(_cursorIndexOfCallerNumber);
                            }
                            final String _tmpCallDesc;
                            if (cursor.isNull(_cursorIndexOfCallDesc)) {
                                _tmpCallDesc = null;
                            } else {
                                _tmpCallDesc = cursor.getString(_cursorIndexOfCallDesc);
                            }
                            // start_time as a nullable Long.
                            final Long _tmp_1;
                            if (cursor.isNull(_cursorIndexOfStartTime)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = cursor.getLong(_cursorIndexOfStartTime);
                            }
                            final Date _tmpStartTime = __converters.fromTimestamp(_tmp_1);
                            final long _tmpStartTimeMs;
                            // start_time_ms as a primitive long.
                            _tmpStartTimeMs = cursor.getLong(_cursorIndexOfStartTimeMs);
                            final int _tmpDuration;
                            _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                            final Integer _tmp_2;
                            if (cursor.isNull(_cursorIndexOfDirection)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = cursor.getInt(_cursorIndexOfDirection);
                            }
                            // direction is decoded back from its integer.
                            final CallListEntryDirection _tmpDirection = __converters.intToCallListEntryDirection(_tmp_2);
                            final Integer _tmp_3;
                            if (cursor.isNull(_cursorIndexOfResult)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = cursor.getInt(_cursorIndexOfResult);
                            }
                            // result is decoded back from its integer.
                            final CallListEntryResult _tmpResult = __converters.intToCallListEntryResult(_tmp_3);
                            final String _tmpVoicemailId;
                            if (cursor.isNull(_cursorIndexOfVoicemailId)) {
                                _tmpVoicemailId = null;
                            } else {
                                _tmpVoicemailId = cursor.getString(_cursorIndexOfVoicemailId);
                            }
                            final String _tmpGroupId;
                            if (cursor.isNull(_cursorIndexOfGroupId)) {
                                _tmpGroupId = null;
                            } else {
                                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
                            }
                            final String _tmpJabberId;
                            if (cursor.isNull(_cursorIndexOfJabberId)) {
                                _tmpJabberId = null;
                            } else {
                                _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
                            }
                            final String _tmpAnsweredBy;
                            if (cursor.isNull(_cursorIndexOfAnsweredBy)) {
                                _tmpAnsweredBy = null;
                            } else {
                                _tmpAnsweredBy = cursor.getString(_cursorIndexOfAnsweredBy);
                            }
                            // isCalledBack keeps its three states.
                            final Boolean _tmpIsCalledBack;
                            final Integer _tmp_4;
                            if (cursor.isNull(_cursorIndexOfIsCalledBack)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = cursor.getInt(_cursorIndexOfIsCalledBack);
                            }
                            if (_tmp_4 == null) {
                                _tmpIsCalledBack = null;
                            } else {
                                _tmpIsCalledBack = _tmp_4 != 0;
                            }
                            final String _tmpCalledBackAuthor;
                            if (cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                                _tmpCalledBackAuthor = null;
                            } else {
                                _tmpCalledBackAuthor = cursor.getString(_cursorIndexOfCalledBackAuthor);
                            }
                            final Long _tmp_5;
                            if (cursor.isNull(_cursorIndexOfCalledBackModified)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = cursor.getLong(_cursorIndexOfCalledBackModified);
                            }
                            final Date _tmpCalledBackModified = __converters.fromTimestamp(_tmp_5);
                            final String _tmpComment;
                            if (cursor.isNull(_cursorIndexOfComment)) {
                                _tmpComment = null;
                            } else {
                                _tmpComment = cursor.getString(_cursorIndexOfComment);
                            }
                            final String _tmpCommentAuthor;
                            if (cursor.isNull(_cursorIndexOfCommentAuthor)) {
                                _tmpCommentAuthor = null;
                            } else {
                                _tmpCommentAuthor = cursor.getString(_cursorIndexOfCommentAuthor);
                            }
                            final Long _tmp_6;
                            if (cursor.isNull(_cursorIndexOfCommentModified)) {
                                _tmp_6 = null;
                            } else {
                                _tmp_6 = cursor.getLong(_cursorIndexOfCommentModified);
                            }
                            // commentModified converts through fromTimestamp.
                            final Date _tmpCommentModified = __converters.fromTimestamp(_tmp_6);
                            // DbCall gets nineteen positional values, _id last.
                            final DbCall _tmpCall = new DbCall(_tmpCallednumber,_tmpCallernumber,_tmpCallDesc,_tmpStartTime,_tmpStartTimeMs,_tmpDuration,_tmpDirection,_tmpResult,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpIsCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmpId);
                            final DbFunctionKey _tmpFunctionKey;
                            // The all-null test decides whether a key is attached.
                            if (! (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJabberId1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatPresence) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId1))) {
                                final String _tmpName;
                                if (cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = cursor.getString(_cursorIndexOfName);
                                }
                                final Integer _tmp_7;
                                if (cursor.isNull(_cursorIndexOfState)) {
                                    _tmp_7 = null;
                                } else {
                                    _tmp_7 = cursor.getInt(_cursorIndexOfState);
                                }
                                // fk_state converts through intToFunctionKeyState.
                                final FunctionKeyState _tmpState = __converters.intToFunctionKeyState(_tmp_7);
                                final Integer _tmp_8;
                                if (cursor.isNull(_cursorIndexOfType)) {
                                    _tmp_8 = null;
                                } else {
                                    _tmp_8 = cursor.getInt(_cursorIndexOfType);
                                }
                                final FunctionKeyType _tmpType = __converters.intToFunctionKeyType(_tmp_8);
                                final String _tmpJabberId1;
                                if (cursor.isNull(_cursorIndexOfJabberId1)) {
                                    _tmpJabberId1 = null;
                                } else {
                                    _tmpJabberId1 = cursor.getString(_cursorIndexOfJabberId1);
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
                                // fk_position is read as a primitive.
                                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                                final Integer _tmp_9;
                                if (cursor.isNull(_cursorIndexOfChatPresence)) {
                                    _tmp_9 = null;
                                } else {
                                    _tmp_9 = cursor.getInt(_cursorIndexOfChatPresence);
                                }
                                final ChatPresence _tmpPresence = __converters.intToChatPresence(_tmp_9);
                                final Integer _tmp_10;
                                if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                                    _tmp_10 = null;
                                } else {
                                    _tmp_10 = cursor.getInt(_cursorIndexOfTelephonyState);
                                }
                                // Telephony state is decoded from fk_telephony_state.
                                final TelephonyState _tmpTelephonyState = __converters.intToTelephonyState(_tmp_10);
                                final String _tmpLastLoadedImageHash;
                                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                                    _tmpLastLoadedImageHash = null;
                                } else {
                                    _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                                }
                                final boolean _tmpDoNotDisturb;
                                final int _tmp_11;
                                // do_not_disturb becomes a boolean.
                                _tmp_11 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                                _tmpDoNotDisturb = _tmp_11 != 0;
                                final String _tmpId1;
                                if (cursor.isNull(_cursorIndexOfId1)) {
                                    _tmpId1 = null;
                                } else {
                                    _tmpId1 = cursor.getString(_cursorIndexOfId1);
                                }
                                // The key is built from eighteen positional values.
                                _tmpFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpPresence,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId1);
                            }  else  {
                                _tmpFunctionKey = null;
                            }
                            final DbCallWithFunctionKey _item;
                            // One item per joined row.
                            _item = new DbCallWithFunctionKey(_tmpCall,_tmpFunctionKey);
                            _result.add(_item);
                        }
                        // This page's matches.
                        return _result;
                    }
                };
            }
        };
    }

    // Applies the group, result, direction and search filters together. Here result precedes
    // direction in the SQL, the reverse of the other direction queries, and the bindings follow
    // that order.
    @Override
    public DataSource.Factory<Integer, DbCallWithFunctionKey> searchCallsWithFunctionKeysWithDirectionForGroup(
        final String searchTerm, final List<String> groupIds, final CallListEntryDirection direction,
        final CallListEntryResult result) {
        // The SQL is assembled because the IN list length varies.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT DbCall.*, FUNCTION_KEY_TABLE.* FROM DbCall LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE group_id IN (");
        // A null list throws here; an empty list produces IN () and no rows.
        final int _inputSize = groupIds.size();
        // n placeholders for the ids.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // result comes right after the id list, so it binds at 1 + n.
        _stringBuilder.append(") AND result = ");
        _stringBuilder.append("?");
        // direction follows result, so it binds at 2 + n. Swapping only the SQL or only the
        // bindings would compare each column with the other's encoded value.
        _stringBuilder.append(" AND direction = ");
        _stringBuilder.append("?");
        // The parenthesis before the LIKE chain keeps the OR alternatives from escaping the AND
        // filters.
        _stringBuilder.append(" AND (called_number LIKE ");
        _stringBuilder.append("?");
        _stringBuilder.append(" COLLATE NOCASE OR caller_number LIKE ");
        _stringBuilder.append("?");
        _stringBuilder.append(" COLLATE NOCASE OR fk_name LIKE ");
        _stringBuilder.append("?");
        _stringBuilder.append(" COLLATE NOCASE OR call_desc LIKE ");
        _stringBuilder.append("?");
        _stringBuilder.append(" COLLATE NOCASE OR start_time LIKE ");
        _stringBuilder.append("?");
        // The closing parenthesis ends the OR group.
        _stringBuilder.append(" COLLATE NOCASE) ORDER BY start_time DESC");
        final String _sql = _stringBuilder.toString();
        // 7 + n arguments. With n = 2: ids at 1 and 2, result at 3, direction at 4, the term at 5
        // to 9.
        final int _argCount = 7 + _inputSize;
        // The statement is sized to cover ids, filters and search.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Ids are bound from index 1 in list order.
        int _argIndex = 1;
        for (String _item : groupIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // result is bound at 1 + n.
        _argIndex = 1 + _inputSize;
        final Integer _tmp = __converters.callListEntryResultToInt(result);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // direction is bound at 2 + n.
        _argIndex = 2 + _inputSize;
        final Integer _tmp_1 = __converters.callListEntryDirectionToInt(direction);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        // Search bindings start at 3 + n.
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
        _argIndex = 6 + _inputSize;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        // The last search binding, start_time, sits at 7 + n.
        _argIndex = 7 + _inputSize;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        // The factory holds the statement with all 7 + n values bound.
        return new DataSource.Factory<Integer, DbCallWithFunctionKey>() {
            @Override
            public LimitOffsetDataSource<DbCallWithFunctionKey> create() {
                // Both tables are observed for invalidation.
                return new LimitOffsetDataSource<DbCallWithFunctionKey>(__db, _statement, false, true, "DbCall","FUNCTION_KEY_TABLE") {
                    // The mapping matches every other query in this class.
                    @Override
                    protected List<DbCallWithFunctionKey> convertRows(Cursor cursor) {
                        // Column positions are resolved once per page.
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
                        final int _cursorIndexOfAnsweredBy = CursorUtil.getColumnIndexOrThrow(cursor, "answeredBy");
                        final int _cursorIndexOfIsCalledBack = CursorUtil.getColumnIndexOrThrow(cursor, "isCalledBack");
                        final int _cursorIndexOfCalledBackAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackAuthor");
                        final int _cursorIndexOfCalledBackModified = CursorUtil.getColumnIndexOrThrow(cursor, "calledBackModified");
                        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
                        final int _cursorIndexOfCommentAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "commentAuthor");
                        final int _cursorIndexOfCommentModified = CursorUtil.getColumnIndexOrThrow(cursor, "commentModified");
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
                        final int _cursorIndexOfChatPresence = CursorUtil.getColumnIndexOrThrow(cursor, "fk_chat_state");
                        final int _cursorIndexOfTelephonyState = CursorUtil.getColumnIndexOrThrow(cursor, "fk_telephony_state");
                        final int _cursorIndexOfLastLoadedImageHash = CursorUtil.getColumnIndexOrThrow(cursor, "fk_last_loaded_image_hash");
                        final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(cursor, "fk_do_not_disturb");
                        final int _cursorIndexOfId1 = CursorUtil.getColumnIndexOrThrow(cursor, "fk_id");
                        // The list is sized to the page.
                        final List<DbCallWithFunctionKey> _result = new ArrayList<DbCallWithFunctionKey>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final String _tmpId;
                            if (cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = cursor.getString(_cursorIndexOfId);
                            }
                            final String _tmpCallednumber;
                            if (cursor.isNull(_cursorIndexOfCalledNumber)) {
                                _tmpCallednumber = null;
                            } else {
                                _tmpCallednumber = cursor.getString(_cursorIndexOfCalledNumber);
                            }
                            final String _tmpCallernumber;
                            if (cursor.isNull(_cursorIndexOfCallerNumber)) {
                                _tmpCallernumber = null;
                            } else {
                                _tmpCallernumber = cursor.getString(_cursorIndexOfCallerNumber);
                            }
                            final String _tmpCallDesc;
                            if (cursor.isNull(_cursorIndexOfCallDesc)) {
                                _tmpCallDesc = null;
                            } else {
                                _tmpCallDesc = cursor.getString(_cursorIndexOfCallDesc);
                            }
                            // start_time as a nullable Long.
                            final Long _tmp_1;
                            if (cursor.isNull(_cursorIndexOfStartTime)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = cursor.getLong(_cursorIndexOfStartTime);
                            }
                            final Date _tmpStartTime = __converters.fromTimestamp(_tmp_1);
                            final long _tmpStartTimeMs;
                            // start_time_ms as a primitive long.
                            _tmpStartTimeMs = cursor.getLong(_cursorIndexOfStartTimeMs);
                            final int _tmpDuration;
                            _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                            final Integer _tmp_2;
                            if (cursor.isNull(_cursorIndexOfDirection)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = cursor.getInt(_cursorIndexOfDirection);
                            }
                            // direction is decoded back from its integer.
                            final CallListEntryDirection _tmpDirection = __converters.intToCallListEntryDirection(_tmp_2);
                            final Integer _tmp_3;
                            if (cursor.isNull(_cursorIndexOfResult)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = cursor.getInt(_cursorIndexOfResult);
                            }
                            final CallListEntryResult _tmpResult = __converters.intToCallListEntryResult(_tmp_3);
                            final String _tmpVoicemailId;
                            if (cursor.isNull(_cursorIndexOfVoicemailId)) {
                                _tmpVoicemailId = null;
                            } else {
                                _tmpVoicemailId = cursor.getString(_cursorIndexOfVoicemailId);
                            }
                            final String _tmpGroupId;
                            if (cursor.isNull(_cursorIndexOfGroupId)) {
                                _tmpGroupId = null;
                            } else {
                                _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
                            }
                            final String _tmpJabberId;
                            if (cursor.isNull(_cursorIndexOfJabberId)) {
                                _tmpJabberId = null;
                            } else {
                                _tmpJabberId = cursor.getString(_cursorIndexOfJabberId);
                            }
                            final String _tmpAnsweredBy;
                            if (cursor.isNull(_cursorIndexOfAnsweredBy)) {
                                _tmpAnsweredBy = null;
                            } else {
                                _tmpAnsweredBy = cursor.getString(_cursorIndexOfAnsweredBy);
                            }
                            // isCalledBack keeps its three states.
                            final Boolean _tmpIsCalledBack;
                            final Integer _tmp_4;
                            if (cursor.isNull(_cursorIndexOfIsCalledBack)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = cursor.getInt(_cursorIndexOfIsCalledBack);
                            }
                            if (_tmp_4 == null) {
                                _tmpIsCalledBack = null;
                            } else {
                                _tmpIsCalledBack = _tmp_4 != 0;
                            }
                            final String _tmpCalledBackAuthor;
                            if (cursor.isNull(_cursorIndexOfCalledBackAuthor)) {
                                _tmpCalledBackAuthor = null;
                            } else {
                                _tmpCalledBackAuthor = cursor.getString(_cursorIndexOfCalledBackAuthor);
                            }
                            final Long _tmp_5;
                            if (cursor.isNull(_cursorIndexOfCalledBackModified)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = cursor.getLong(_cursorIndexOfCalledBackModified);
                            }
                            final Date _tmpCalledBackModified = __converters.fromTimestamp(_tmp_5);
                            final String _tmpComment;
                            if (cursor.isNull(_cursorIndexOfComment)) {
                                _tmpComment = null;
                            } else {
                                _tmpComment = cursor.getString(_cursorIndexOfComment);
                            }
                            final String _tmpCommentAuthor;
                            if (cursor.isNull(_cursorIndexOfCommentAuthor)) {
                                _tmpCommentAuthor = null;
                            } else {
                                _tmpCommentAuthor = cursor.getString(_cursorIndexOfCommentAuthor);
                            }
                            final Long _tmp_6;
                            if (cursor.isNull(_cursorIndexOfCommentModified)) {
                                _tmp_6 = null;
                            } else {
                                _tmp_6 = cursor.getLong(_cursorIndexOfCommentModified);
                            }
                            // commentModified converts through fromTimestamp.
                            final Date _tmpCommentModified = __converters.fromTimestamp(_tmp_6);
                            // DbCall gets nineteen positional values.
                            final DbCall _tmpCall = new DbCall(_tmpCallednumber,_tmpCallernumber,_tmpCallDesc,_tmpStartTime,_tmpStartTimeMs,_tmpDuration,_tmpDirection,_tmpResult,_tmpVoicemailId,_tmpGroupId,_tmpJabberId,_tmpAnsweredBy,_tmpIsCalledBack,_tmpCalledBackAuthor,_tmpCalledBackModified,_tmpComment,_tmpCommentAuthor,_tmpCommentModified,_tmpId);
                            final DbFunctionKey _tmpFunctionKey;
                            // The all-null test decides whether a key is attached.
                            if (! (cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfState) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfJabberId1) && cursor.isNull(_cursorIndexOfEmail) && cursor.isNull(_cursorIndexOfPhoneOne) && cursor.isNull(_cursorIndexOfPhoneTwo) && cursor.isNull(_cursorIndexOfPhoneMobile) && cursor.isNull(_cursorIndexOfPhoneHome) && cursor.isNull(_cursorIndexOfPhoneInternal) && cursor.isNull(_cursorIndexOfFax) && cursor.isNull(_cursorIndexOfImageHash) && cursor.isNull(_cursorIndexOfPosition) && cursor.isNull(_cursorIndexOfChatPresence) && cursor.isNull(_cursorIndexOfTelephonyState) && cursor.isNull(_cursorIndexOfLastLoadedImageHash) && cursor.isNull(_cursorIndexOfDoNotDisturb) && cursor.isNull(_cursorIndexOfId1))) {
                                final String _tmpName;
                                if (cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = cursor.getString(_cursorIndexOfName);
                                }
                                final Integer _tmp_7;
                                if (cursor.isNull(_cursorIndexOfState)) {
                                    _tmp_7 = null;
                                } else {
                                    _tmp_7 = cursor.getInt(_cursorIndexOfState);
                                }
                                final FunctionKeyState _tmpState = __converters.intToFunctionKeyState(_tmp_7);
                                final Integer _tmp_8;
                                if (cursor.isNull(_cursorIndexOfType)) {
                                    _tmp_8 = null;
                                } else {
                                    _tmp_8 = cursor.getInt(_cursorIndexOfType);
                                }
                                // fk_type converts through intToFunctionKeyType.
                                final FunctionKeyType _tmpType = __converters.intToFunctionKeyType(_tmp_8);
                                final String _tmpJabberId1;
                                if (cursor.isNull(_cursorIndexOfJabberId1)) {
                                    _tmpJabberId1 = null;
                                } else {
                                    _tmpJabberId1 = cursor.getString(_cursorIndexOfJabberId1);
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
                                // fk_position is read as a primitive.
                                _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                                final Integer _tmp_9;
                                if (cursor.isNull(_cursorIndexOfChatPresence)) {
                                    _tmp_9 = null;
                                } else {
                                    _tmp_9 = cursor.getInt(_cursorIndexOfChatPresence);
                                }
                                // Presence comes from fk_chat_state.
                                final ChatPresence _tmpPresence = __converters.intToChatPresence(_tmp_9);
                                final Integer _tmp_10;
                                if (cursor.isNull(_cursorIndexOfTelephonyState)) {
                                    _tmp_10 = null;
                                } else {
                                    _tmp_10 = cursor.getInt(_cursorIndexOfTelephonyState);
                                }
                                final TelephonyState _tmpTelephonyState = __converters.intToTelephonyState(_tmp_10);
                                final String _tmpLastLoadedImageHash;
                                if (cursor.isNull(_cursorIndexOfLastLoadedImageHash)) {
                                    _tmpLastLoadedImageHash = null;
                                } else {
                                    _tmpLastLoadedImageHash = cursor.getString(_cursorIndexOfLastLoadedImageHash);
                                }
                                final boolean _tmpDoNotDisturb;
                                final int _tmp_11;
                                // do_not_disturb becomes a boolean.
                                _tmp_11 = cursor.getInt(_cursorIndexOfDoNotDisturb);
                                _tmpDoNotDisturb = _tmp_11 != 0;
                                final String _tmpId1;
                                if (cursor.isNull(_cursorIndexOfId1)) {
                                    _tmpId1 = null;
                                } else {
                                    _tmpId1 = cursor.getString(_cursorIndexOfId1);
                                }
                                // The key is built from eighteen positional values.
                                _tmpFunctionKey = new DbFunctionKey(_tmpName,_tmpState,_tmpType,_tmpJabberId1,_tmpEmail,_tmpPhoneOne,_tmpPhoneTwo,_tmpPhoneMobile,_tmpPhoneHome,_tmpPhoneInternal,_tmpFax,_tmpImageHash,_tmpPosition,_tmpPresence,_tmpTelephonyState,_tmpLastLoadedImageHash,_tmpDoNotDisturb,_tmpId1);
                            }  else  {
                                _tmpFunctionKey = null;
                            }
                            final DbCallWithFunctionKey _item_1;
                            // One item per joined row.
                            _item_1 = new DbCallWithFunctionKey(_tmpCall,_tmpFunctionKey);
                            _result.add(_item_1);
                        }
                        // This page's matches, newest first.
                        return _result;
                    }
                };
            }
        };
    }

    // Returns an empty list, so this DAO names no converter classes for the database to supply;
    // the Converters it uses is the one created in its own field.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

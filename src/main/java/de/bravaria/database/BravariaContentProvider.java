/*
 * Serves chat messages, the chat list, calls, faxes, voice messages and function keys from one
 * SQLite database through the ContentProvider interface, under the authority de.bravaria. Each
 * call first turns its URI into a code with the static UriMatcher and then picks a table. Queries
 * go through buildExpandedSelection, which either joins a list table to function_keys on the
 * contact id or narrows an id URI to one row, and SelectionBuilder then runs the SQL. Inserts,
 * deletes and updates write through the DatabaseHelper created in onCreate and then call
 * notifyChange, which reaches the cursors that query registered on those URIs.
 */
package de.bravaria.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.bravaria.config.Log;
import de.bravaria.utils.StringUtils;

import java.util.Arrays;

public class BravariaContentProvider extends ContentProvider {

    private static String TAG = "BravariaContentProvider";
    /**
     * Each list path gets a match code, and its single-item form gets the next number: calls is
     * 500 and calls/<id> is 501. The switches below dispatch on these codes.
     */
    private static final int CHAT_MESSAGE = 200;
    private static final int CHAT_MESSAGE_ID = 201;

    private static final int CHAT_LIST = 400;
    private static final int CHAT_LIST_ID = 401;

    private static final int CALL = 500;
    private static final int CALL_ID = 501;

    private static final int FAX = 600;
    private static final int FAX_ID = 601;

    private static final int VOICEMESSAGE = 700;
    private static final int VOICEMESSAGE_ID = 701;

    private static final int FUNCTION_KEY = 800;
    private static final int FUNCTION_KEY_ID = 801;


    /**
     * Created in onCreate, and every operation opens its database from it, so no operation can run
     * before onCreate.
     */
    private DatabaseHelper mDbHelper;
    /**
     * Built once when the class is loaded, and shared by every call through getUriMatcher.
     */
    private static UriMatcher sUriMatcher = buildUriMatcher();

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = "de.bravaria";

        matcher.addURI(authority, "chatmessages", CHAT_MESSAGE);
        matcher.addURI(authority, "chatmessages/*", CHAT_MESSAGE_ID);

        matcher.addURI(authority, "chatlist", CHAT_LIST);
        matcher.addURI(authority, "chatlist/*", CHAT_LIST_ID);

        matcher.addURI(authority, "calls", CALL);
        matcher.addURI(authority, "calls/*", CALL_ID);

        matcher.addURI(authority, "fax", FAX);
        matcher.addURI(authority, "fax/*", FAX_ID);

        matcher.addURI(authority, "voicemessage", VOICEMESSAGE);
        matcher.addURI(authority, "voicemessage/*", VOICEMESSAGE_ID);

        matcher.addURI(authority, "functionkey", FUNCTION_KEY);
        matcher.addURI(authority, "functionkey/*", FUNCTION_KEY_ID);

        return matcher;
    }

    /**
     * Package-visible, so code in this package can classify a URI the same way; it returns -1 when
     * no pattern matches.
     */
    static int getUriMatcher(Uri uri) {
        return sUriMatcher.match(uri);
    }

    @Override
    public boolean onCreate() {
        mDbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Log.v(TAG, "query ( uri = " + uri + ", proj = " + Arrays.toString(projection) + ")");

        final SQLiteDatabase db = mDbHelper.getReadableDatabase();
        final int match = getUriMatcher(uri);

        // Throws UnsupportedOperationException for an unmatched URI before any query runs.
        SelectionBuilder builder = buildExpandedSelection(uri, match);

        // A limit query parameter overrides the default. For example, .../calls?limit=10 caps the
        // result at 10 rows, .../calls with no parameter uses 40, and .../chatmessages with none
        // passes a null limit.
        String limit = uri.getQueryParameter("limit");
        if (StringUtils.isEmpty(limit) && match != CHAT_MESSAGE) {
            // default page size for all lists except chat messages
            limit = "40";
        }
        Cursor query;

        // For every list except the chat list, the caller's selection is added only when
        // buildExpandedSelection set no where clause, as with the plain list URIs. Id URIs already
        // filter by id, so the caller's selection and args are dropped for them.
        if (match != CHAT_LIST) {
        if (builder.getSelection().isEmpty()) {
            query = builder.where(selection, selectionArgs).query(db, projection, null, null, sortOrder, limit);
        } else {
            query = builder.query(db, projection, null, null, sortOrder, limit);
        }
        } else {
            // The chat list takes a caller filter only when both selection and args are given. A
            // selection without args, or args without a selection, falls through to the grouped
            // query and is ignored.
            if ((selection != null) && (selectionArgs != null)) {
                query = builder.where(selection, selectionArgs).query(db, projection, null, null, sortOrder, limit);
            } else {
                // group the chat list by conversation partner
                query = builder.query(db, projection, "with", null, sortOrder, limit);
            }

        }

        // Ties the cursor to the requested URI, so a later notifyChange on that URI tells this
        // cursor's observers to requery.
        query.setNotificationUri(getContext().getContentResolver(), uri);
        return query;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is declared for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {

        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        final int match = getUriMatcher(uri);
        Uri result;

        // Only list URIs accept inserts; an id URI or an unknown path reaches the default case and
        // throws.
        switch (match) {
            case CHAT_MESSAGE:
                String messageId = values.getAsString("id_cm");
                // Only an empty id string is rejected; a missing or null id passes this check and
                // the row is still inserted.
                if (messageId != null && messageId.length() == 0) {
                    throw new IllegalArgumentException("ID is NULL or empty: " + uri);
                }
                Log.v(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
                // insertOrThrow lets an SQLException reach the caller, so a failed insert sends no
                // notification and returns no URI.
                db.insertOrThrow(
                        "chat_messages",
                        null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                result = DatabaseContract.ChatMessage.buildUri(messageId);
                break;
            case CHAT_LIST:
                String chatListId = values.getAsString("starts");
                if (chatListId != null && chatListId.length() == 0) {
                    throw new IllegalArgumentException("ID is NULL or empty: " + uri);
                }
                Log.v(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
                db.insertOrThrow(
                        "chat_list",
                        null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                result = DatabaseContract.ChatList.buildUri(chatListId);
                break;
            case CALL:
                String callId = values.getAsString("call_id");
                if (callId != null && callId.length() == 0) {
                    throw new IllegalArgumentException("ID is NULL or empty: " + uri);
                }
                Log.v(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
                db.insertOrThrow(
                        "calls",
                        null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                result = DatabaseContract.Call.buildUri(40);
                break;
            case FAX:
                String faxId = values.getAsString("fax_id");
                if (faxId != null && faxId.length() == 0) {
                    throw new IllegalArgumentException("ID is NULL or empty: " + uri);
                }
                Log.v(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
                db.insertOrThrow(
                        "faxes",
                        null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                result = DatabaseContract.Fax.buildUri(40);
                break;
            case VOICEMESSAGE:
                String voiceMailId = values.getAsString("vm_id");
                if (voiceMailId != null && voiceMailId.length() == 0) {
                    throw new IllegalArgumentException("ID is NULL or empty: " + uri);
                }
                Log.v(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
                db.insertOrThrow(
                        "voice_messages",
                        null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                result = DatabaseContract.VoiceMessage.buildUri(voiceMailId);
                break;
            case FUNCTION_KEY:
                String functionKeyId = values.getAsString("_id");
                if (functionKeyId != null && functionKeyId.length() == 0) {
                    throw new IllegalArgumentException("ID is NULL or empty: " + uri);
                }
                Log.v(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
                // Unlike the other cases, this one uses insert, which returns -1 on failure
                // instead of throwing. Observers are therefore notified and a URI is returned even
                // when no row was written.
                db.insert(
                        "function_keys",
                        null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                result = DatabaseContract.FunctionKey.buildUri(functionKeyId);
                break;

            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
        return result;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {

        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        final int match = getUriMatcher(uri);

        Log.v(TAG, "delete(uri=" + uri + ", selection=" + selection + ")");
        // Unmatched URIs, including every id form, fall to the default case and delete nothing. A
        // null selection deletes every row of the chosen table, because SQLiteDatabase.delete
        // treats a null where clause that way.
        switch (match) {
            case CHAT_MESSAGE:
                db.delete("chat_messages", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case CHAT_LIST:
                db.delete("chat_list", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case CALL:
                db.delete("calls", selection, selectionArgs);
                // Observers are told whether or not a filter is given.
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case FAX:
                db.delete("faxes", selection, selectionArgs);
                // Faxes and voice messages notify the URI built by buildUri(40) instead of the
                // request URI, so observers registered on that built URI are the ones told of the
                // change.
                getContext().getContentResolver().
                        notifyChange(DatabaseContract.Fax.buildUri(40), null);
                break;
            case VOICEMESSAGE:
                db.delete("voice_messages", selection, selectionArgs);
                getContext().getContentResolver().
                        notifyChange(DatabaseContract.VoiceMessage.buildUri(40), null);
                break;
            case FUNCTION_KEY:
                db.delete("function_keys", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                break;

        }
        return 0;

    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        final int match = getUriMatcher(uri);
        // Stays 0 for every URI except the chat list and function key lists, the only ones this
        // method updates.
        int rowsUpdated = 0;

        Log.v(TAG, "update(uri=" + uri + ", values=" + values.toString() + ", selection=" + selection + ")");
        switch (match) {
            case CHAT_LIST:
                rowsUpdated = db.update("chat_list",
                        values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case FUNCTION_KEY:
                rowsUpdated = db.update("function_keys",
                        values, selection, selectionArgs);
                // The call, fax, voice message, chat list and chat message queries all join
                // function_keys, so a key change can alter their rows and each of those lists is
                // notified, as is the function key list itself.
                if (getContext() != null) {
                    // A null context skips every notification, but the update itself has already
                    // been written.
                    ContentResolver resolver = getContext().getContentResolver();
                    resolver.notifyChange(DatabaseContract.Call.buildUri(40), null);
                    resolver.notifyChange(DatabaseContract.Fax.buildUri(40), null);
                    resolver.notifyChange(DatabaseContract.VoiceMessage.buildUri(40), null);
                    resolver.notifyChange(DatabaseContract.ChatList.buildUri(), null);
                    resolver.notifyChange(uri, null);
                    resolver.notifyChange(uri.buildUpon().path("chatmessages").build(), null);
                }

                break;
            default:
                break;
        }
        return rowsUpdated;
    }

    /**
     * List codes use a LEFT JOIN with function_keys, so a row with no matching chat_id still
     * appears, with null key columns. Id codes read the bare table and filter on its id column,
     * binding the id that DatabaseContract extracts from the URI; CHAT_LIST_ID, for example,
     * filters chat_list with starts=?. Any other code throws.
     */
    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case CHAT_MESSAGE: {
                return builder.table("chat_messages LEFT JOIN function_keys ON chat_messages.sender=function_keys.chat_id");
            }
            case CHAT_MESSAGE_ID: {
                final String messageId = DatabaseContract.ChatMessage.getId(uri);
                return builder.table("chat_messages")
                        .where("id_cm=?", messageId);
            }

            case CHAT_LIST: {
                return builder.table("chat_list LEFT JOIN function_keys ON chat_list.with=function_keys.chat_id");
            }
            case CHAT_LIST_ID: {
                final String jid = DatabaseContract.ChatList.getId(uri);
                return builder.table("chat_list")
                        .where("starts=?", jid);
            }
            case CALL: {
                return builder.table("calls LEFT JOIN function_keys ON calls.jabber_id=function_keys.chat_id");
            }
            case CALL_ID: {
                final String callId = DatabaseContract.Call.getId(uri);
                return builder.table("calls")
                        .where("call_id=?", callId);
            }
            case FAX: {
                return builder.table("faxes LEFT JOIN function_keys ON faxes.jabber_id=function_keys.chat_id");
            }
            case FAX_ID: {
                final String faxId = DatabaseContract.Fax.getId(uri);
                return builder.table("faxes")
                        .where("fax_id=?", faxId);
            }
            case VOICEMESSAGE: {
                return builder.table("voice_messages LEFT JOIN function_keys ON voice_messages.jabber_id=function_keys.chat_id");
            }
            case VOICEMESSAGE_ID: {
                final String voiceMessageId = DatabaseContract.VoiceMessage.getId(uri);
                return builder.table("voice_messages")
                        .where("vm_id=?", voiceMessageId);
            }
            case FUNCTION_KEY: {
                return builder.table("function_keys");
            }
            case FUNCTION_KEY_ID: {
                final String functionKeyId = DatabaseContract.FunctionKey.getId(uri);
                return builder.table("function_keys")
                        .where("_id=?", functionKeyId);
            }
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    //region BulkInsert
    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {

        // Accepts the same list URIs as insert and hands the whole batch to insertBulkToDb; id
        // URIs and unknown paths throw.
        Log.v(TAG, "bulk insert(uri=" + uri + ", values count=" + values.length + ")");
        int numberOfInsertedElements;
        final int match = getUriMatcher(uri);
        switch (match) {
            case CHAT_MESSAGE: {
                numberOfInsertedElements = insertBulkToDb(uri, "chat_messages", values);
                break;
            }
            case CHAT_LIST: {
                numberOfInsertedElements = insertBulkToDb(uri, "chat_list", values);
                break;
            }
            case CALL: {
                numberOfInsertedElements = insertBulkToDb(uri, "calls", values);
                break;
            }
            case FAX: {
                numberOfInsertedElements = insertBulkToDb(uri, "faxes", values);
                break;
            }
            case VOICEMESSAGE: {
                numberOfInsertedElements = insertBulkToDb(uri, "voice_messages", values);
                break;
            }
            case FUNCTION_KEY: {
                numberOfInsertedElements = insertBulkToDb(uri, "function_keys", values);
                break;
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }

        return numberOfInsertedElements;
    }

    /**
     * Inserts each non-null entry inside one transaction and counts the rows that insert reports
     * as written, that is, with an id other than -1. A failed row is skipped without stopping the
     * batch. For example, three values with one null entry and one constraint failure commit one
     * row and return 1.
     */
    private int insertBulkToDb(Uri toWhichUriWeNotify, String toWhichTableWeInsert, ContentValues[] contentValuesToInsert) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int rowsCreated = 0;
        db.beginTransaction();
        try {
            for (ContentValues values : contentValuesToInsert) {
                if (values != null) {
                    long _id = db.insert(toWhichTableWeInsert, null, values);
                    if (_id != -1) {
                        rowsCreated++;
                    }
                }
            }
            db.setTransactionSuccessful();
            // One notification follows the whole batch, and none is sent if nothing was written.
            if (rowsCreated > 0) {
                getContext().getContentResolver().notifyChange(toWhichUriWeNotify, null);
            }
        } catch (Exception e) {
            // An exception thrown before setTransactionSuccessful leaves the transaction unmarked,
            // so endTransaction in the finally block rolls back every row of the batch and 0 is
            // reported.
            return 0;
        } finally {
            db.endTransaction();
        }
        return rowsCreated;
    }
    //endregion
}

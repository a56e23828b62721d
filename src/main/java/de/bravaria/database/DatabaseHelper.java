/*
 * Creates and upgrades the local SQLite database behind the DatabaseContract URIs, building seven
 * tables from the names and columns declared there. SQLiteOpenHelper calls onCreate for a new
 * database and onUpgrade when the stored version is below DATABASE_VERSION. Both paths end in
 * createAllTables, so they produce the same schema. An upgrade whose target is version 1 or 2 is
 * destructive: it clears the stored time and sync preferences, drops every table and recreates
 * them empty.
 */
package de.bravaria.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.bravaria.config.Log;
import de.bravaria.config.Preferences;

/**
 * Helper for creating and upgrading the sqlite database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "DatabaseHelper";

	private static final int VER_LAUNCH = 1;

	private static final int VER_NEW_LAUNCH = 2;

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases. A new value
	 * also needs its own case in onUpgrade, because the default case changes nothing.
	 */
	private static final int DATABASE_VERSION = VER_NEW_LAUNCH;

	/**
	 * File name of the database. Changing it opens a new, empty database rather than upgrading the
	 * old file.
	 */
	private static final String DATABASE_NAME = "paperflakes.db";

	/**
	 * A null CursorFactory selects the default cursors. The file is opened, and onCreate or
	 * onUpgrade run, when a readable or writable database is first requested.
	 */
	public DatabaseHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs when the database has no tables yet, so createAllTables can create them without
	 * conflicts.
	 */
	@Override
	public void onCreate(final SQLiteDatabase sqLiteDatabase) {

		createAllTables(sqLiteDatabase);

	}

	/**
	 * Switches on the target version, not the old one. Example: a stored version 1 opened with
	 * DATABASE_VERSION 2 calls onUpgrade(db, 1, 2). Case 2 falls through into the shared body, so
	 * preferences are reset and all seven tables are dropped and recreated. Because 1 differs from
	 * 2, a warning is also logged.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase sqLiteDatabase,
			final int currentVersion, final int updateVersion) {
		Log.i(TAG, "onUpgrade from " + currentVersion + " to " + updateVersion);

		switch (updateVersion) {

		case VER_NEW_LAUNCH:
		case VER_LAUNCH:
			// Clears the stored time values that belong to the data dropped below.
			resetPreferences();
			try {
				// A plain DROP TABLE without IF EXISTS throws when the table is missing. Each drop
				// has its own try, so such a failure is printed and the remaining drops and the
				// recreation still run.
				sqLiteDatabase.execSQL("DROP TABLE "
						+ DatabaseContract.Tables.TABLE_CHAT_MESSAGES);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Logged whether or not the drop above succeeded.
			Log.i(TAG, "DROP TABLE "
					+ DatabaseContract.Tables.TABLE_CHAT_MESSAGES);

			try {
				sqLiteDatabase.execSQL("DROP TABLE "
						+ DatabaseContract.Tables.TABLE_CHAT_LISTS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i(TAG, "DROP TABLE "
					+ DatabaseContract.Tables.TABLE_CHAT_LISTS);

			try {
				sqLiteDatabase.execSQL("DROP TABLE "
						+ DatabaseContract.Tables.TABLE_CALLS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i(TAG, "DROP TABLE " + DatabaseContract.Tables.TABLE_CALLS);

			try {
				sqLiteDatabase.execSQL("DROP TABLE "
						+ DatabaseContract.Tables.TABLE_FAXES);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i(TAG, "DROP TABLE " + DatabaseContract.Tables.TABLE_FAXES);

			try {
				sqLiteDatabase.execSQL("DROP TABLE "
						+ DatabaseContract.Tables.TABLE_FUNCTION_KEYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i(TAG, "DROP TABLE "
					+ DatabaseContract.Tables.TABLE_FUNCTION_KEYS);

			try {
				sqLiteDatabase.execSQL("DROP TABLE "
						+ DatabaseContract.Tables.TABLE_NOTIFICATION_TIME);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i(TAG, "DROP TABLE "
					+ DatabaseContract.Tables.TABLE_NOTIFICATION_TIME);

			try {
				sqLiteDatabase.execSQL("DROP TABLE "
						+ DatabaseContract.Tables.TABLE_VOICE_MESSAGES);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i(TAG, "DROP TABLE "
					+ DatabaseContract.Tables.TABLE_VOICE_MESSAGES);

			// Recreates the same schema onCreate builds. Without this call, the upgraded database
			// would be left with none of its tables.
			createAllTables(sqLiteDatabase);
			break;

		default:
			break;
		}

		// Logs a warning carrying the old version for any upgrade that does not start from version
		// 2.
		if (currentVersion != VER_NEW_LAUNCH) {
			Log.w(TAG, "upgradeing table: " + currentVersion);
		}

	}

	/**
	 * Builds each CREATE TABLE statement from DatabaseContract names, runs it, then logs it.
	 * execSQL throws if a table already exists, so this must run only on an empty schema, as in
	 * onCreate or after the drops in onUpgrade.
	 */
	private void createAllTables(SQLiteDatabase sqLiteDatabase) {
		// The chat message key is id_cm, and its UNIQUE clause declares IGNORE as the conflict
		// policy for a repeated id.
		final String CREATE_TABLE_CHAT_MESSAGES = "CREATE TABLE "
				+ DatabaseContract.Tables.TABLE_CHAT_MESSAGES + " ("
				+ DatabaseContract.ChatMessagesColumns._ID + " TEXT PRIMARY KEY, "
				+ DatabaseContract.ChatMessagesColumns.TEXT + " TEXT, "
				+ DatabaseContract.ChatMessagesColumns.CREATED_DATE + " TEXT, "
				+ DatabaseContract.ChatMessagesColumns.DATE + " TEXT, "
				+ DatabaseContract.ChatMessagesColumns.TIME + " TEXT, "
				+ DatabaseContract.ChatMessagesColumns.SENDER + " TEXT, "
				+ DatabaseContract.ChatMessagesColumns.WITH + " TEXT, "
				+ DatabaseContract.ChatMessagesColumns.STARTED + " TEXT, "
				+ "UNIQUE (" + DatabaseContract.ChatMessagesColumns._ID
				+ ") ON CONFLICT IGNORE)";

		sqLiteDatabase.execSQL(CREATE_TABLE_CHAT_MESSAGES);
		Log.i(TAG, CREATE_TABLE_CHAT_MESSAGES);

		// Chat list rows are keyed by the starts column rather than an id column, with the same
		// IGNORE policy.
		final String CREATE_TABLE_CHAT_LIST = "CREATE TABLE "
				+ DatabaseContract.Tables.TABLE_CHAT_LISTS + " ("
				+ DatabaseContract.ChatListsColumns.STARTS + " TEXT PRIMARY KEY, "
				+ DatabaseContract.ChatListsColumns.WITH + " TEXT, "
				+ DatabaseContract.ChatListsColumns.LAST_MESSAGE_TEXT + " TEXT, "
				+ DatabaseContract.ChatListsColumns.NAMES + " TEXT, " + "UNIQUE ("
				+ DatabaseContract.ChatListsColumns.STARTS + ") ON CONFLICT IGNORE)";

		sqLiteDatabase.execSQL(CREATE_TABLE_CHAT_LIST);
		Log.i(TAG, CREATE_TABLE_CHAT_LIST);

		// notification_time declares REPLACE rather than IGNORE for a repeated notif_id.
		final String CREATE_TABLE_NOTIFICATION_TIME = "CREATE TABLE "
				+ DatabaseContract.Tables.TABLE_NOTIFICATION_TIME + " ("
				+ DatabaseContract.NotificationColumns._ID + " LONG PRIMARY KEY, "
				+ DatabaseContract.NotificationColumns.TIME_CALLS + " TEXT, "
				+ DatabaseContract.NotificationColumns.TIME_FAXES + " TEXT, "
				+ DatabaseContract.NotificationColumns.TIME_VOICE + " TEXT, " + "UNIQUE ("
				+ DatabaseContract.NotificationColumns._ID + ") ON CONFLICT REPLACE)";

		sqLiteDatabase.execSQL(CREATE_TABLE_NOTIFICATION_TIME);
		Log.i(TAG, CREATE_TABLE_NOTIFICATION_TIME);

		// Column types match what DBController writes: direction, result and duration are INTEGER,
		// and start_time holds the text from DateUtils. A repeated call_id falls under the IGNORE
		// policy.
		final String CREATE_TABLE_CALLS = "CREATE TABLE "
				+ DatabaseContract.Tables.TABLE_CALLS + " ("
				+ DatabaseContract.CallColumns._ID + " VARCHAR(100) PRIMARY KEY, "
				+ DatabaseContract.CallColumns.CALLED_NUMBER + " TEXT, "
				+ DatabaseContract.CallColumns.CALLER_NUMBER + " TEXT, "
				+ DatabaseContract.CallColumns.CALL_DESCRIPTION + " TEXT, "
				+ DatabaseContract.CallColumns.START_TIME + " TEXT, "
				+ DatabaseContract.CallColumns.DURATION + " INTEGER, "
				+ DatabaseContract.CallColumns.DIRECTION + " INTEGER, "
				+ DatabaseContract.CallColumns.RESULT + " INTEGER, "
				+ DatabaseContract.CallColumns.VOICEMAIL_ID + " TEXT, "
				+ DatabaseContract.CallColumns.GROUP_ID + " TEXT, "
				+ DatabaseContract.CallColumns.JABBER_ID + " TEXT, " + "UNIQUE ("
				+ DatabaseContract.CallColumns._ID + ") ON CONFLICT IGNORE)";
		sqLiteDatabase.execSQL(CREATE_TABLE_CALLS);
		Log.i(TAG, CREATE_TABLE_CALLS);

		// partial is INTEGER to hold the boolean flag DBController puts. Fax reception times go
		// into start_time.
		final String CREATE_TABLE_FAXES = "CREATE TABLE "
				+ DatabaseContract.Tables.TABLE_FAXES + " ("
				+ DatabaseContract.FaxColumns._ID + " VARCHAR(100) PRIMARY KEY, "
				+ DatabaseContract.FaxColumns.CALLED_NUMBER + " TEXT, "
				+ DatabaseContract.FaxColumns.CALLER_NUMBER + " TEXT, "
				+ DatabaseContract.FaxColumns.CALL_DESCRIPTION + " TEXT, "
				+ DatabaseContract.FaxColumns.FOLDER + " INTEGER, "
				+ DatabaseContract.FaxColumns.START_TIME + " TEXT, "
				+ DatabaseContract.FaxColumns.PARTIAL + " INTEGER, "
				+ DatabaseContract.FaxColumns.GROUP_ID + " TEXT, "
				+ DatabaseContract.FaxColumns.JABBER_ID + " TEXT, " + "UNIQUE ("
				+ DatabaseContract.FaxColumns._ID + ") ON CONFLICT IGNORE)";
		sqLiteDatabase.execSQL(CREATE_TABLE_FAXES);
		Log.i(TAG, CREATE_TABLE_FAXES);

		// Voice message rows add cdr_id, mailbox_id and mailbox_name to the columns shared with
		// calls, with IGNORE on vm_id.
		final String CREATE_TABLE_VOICE_MESSAGES = "CREATE TABLE "
				+ DatabaseContract.Tables.TABLE_VOICE_MESSAGES + " ("
				+ DatabaseContract.VoicemailColumns._ID + " VARCHAR(100) PRIMARY KEY, "
				+ DatabaseContract.VoicemailColumns.CDR_ID + " TEXT, "
				+ DatabaseContract.VoicemailColumns.MAILBOX_ID + " TEXT, "
				+ DatabaseContract.VoicemailColumns.MAILBOX_NAME + " TEXT, "
				+ DatabaseContract.VoicemailColumns.FOLDER + " INTEGER, "
				+ DatabaseContract.VoicemailColumns.CALLED_NUMBER + " TEXT, "
				+ DatabaseContract.VoicemailColumns.CALLER_NUMBER + " TEXT, "
				+ DatabaseContract.VoicemailColumns.CALL_DESCRIPTION + " TEXT, "
				+ DatabaseContract.VoicemailColumns.START_TIME + " TEXT, "
				+ DatabaseContract.VoicemailColumns.DURATION + " INTEGER, "
				+ DatabaseContract.VoicemailColumns.GROUP_ID + " TEXT, "
				+ DatabaseContract.VoicemailColumns.JABBER_ID + " TEXT, " + "UNIQUE ("
				+ DatabaseContract.VoicemailColumns._ID + ") ON CONFLICT IGNORE)";
		sqLiteDatabase.execSQL(CREATE_TABLE_VOICE_MESSAGES);
		Log.i(TAG, CREATE_TABLE_VOICE_MESSAGES);

		// Function keys declare REPLACE on _id, unlike the call, fax and voice tables. chat_state
		// and telephony_state have no default, and DBController may leave them out of a row.
		final String CREATE_TABLE_FUNCTION_KEYS = "CREATE TABLE "
				+ DatabaseContract.Tables.TABLE_FUNCTION_KEYS + " ("
				+ DatabaseContract.FunctionKeyColumn._ID + " VARCHAR(100) PRIMARY KEY, "
				+ DatabaseContract.FunctionKeyColumn.NAME + " TEXT, "
				+ DatabaseContract.FunctionKeyColumn.STATE + " INTEGER, "
				+ DatabaseContract.FunctionKeyColumn.TYPE + " INTEGER, "
				+ DatabaseContract.FunctionKeyColumn.JABBER_ID + " TEXT, "
				+ DatabaseContract.FunctionKeyColumn.EMAIL + " TEXT, "
				+ DatabaseContract.FunctionKeyColumn.PHONE_NUMBER_ONE + " TEXT, "
				+ DatabaseContract.FunctionKeyColumn.PHONE_NUMBER_TWO + " TEXT, "
				+ DatabaseContract.FunctionKeyColumn.PHONE_NUMBER_MOBILE + " TEXT, "
				+ DatabaseContract.FunctionKeyColumn.PHONE_NUMBER_HOME + " TEXT, "
				+ DatabaseContract.FunctionKeyColumn.PHONE_NUMBER_INTERNAL + " TEXT, "
				+ DatabaseContract.FunctionKeyColumn.FAX + " TEXT, "
				+ DatabaseContract.FunctionKeyColumn.IMAGE_HASH + " TEXT, "
				+ DatabaseContract.FunctionKeyColumn.POSITION + " INTEGER, "
				+ DatabaseContract.FunctionKeyColumn.CHAT_STATE + " INTEGER, "
				+ DatabaseContract.FunctionKeyColumn.TELEPHONY_STATE + " INTEGER, "
				+ "UNIQUE (" + DatabaseContract.FunctionKeyColumn._ID + ") ON CONFLICT REPLACE)";
		sqLiteDatabase.execSQL(CREATE_TABLE_FUNCTION_KEYS);
		Log.i(TAG, CREATE_TABLE_FUNCTION_KEYS);
	}

	/**
	 * Writes 0 to the last-time and last-sync date preferences for calls, faxes and voicemail. It
	 * also sets the chat last-time string to an empty string, all through the shared Preferences
	 * instance.
	 */
	private void resetPreferences() {
		// reset times
		Preferences.getInstance()
				.setDate("de.bravaria.PREFERENCE_FILE_KEY.LAST_TIME_CALLS", 0L);
		Preferences.getInstance()
				.setDate("de.bravaria.PREFERENCE_FILE_KEY.LAST_TIME_FAXES", 0L);
		Preferences.getInstance()
				.setDate("de.bravaria.PREFERENCE_FILE_KEY.LAST_TIME_VOICES", 0L);
		Preferences.getInstance()
				.setString("de.bravaria.PREFERENCE_FILE_KEY.LAST_TIME_CHAT", "");
		// reset last sync times
		Preferences.getInstance()
				.setDate("de.bravaria.PREFERENCE_FILE_KEY.LAST_SYNC_CALLS", 0L);
		Preferences.getInstance()
				.setDate("de.bravaria.PREFERENCE_FILE_KEY.LAST_SYNC_FAX", 0L);
		Preferences.getInstance()
				.setDate("de.bravaria.PREFERENCE_FILE_KEY.LAST_SYNC_VOICEMAIL", 0L);

	}
}

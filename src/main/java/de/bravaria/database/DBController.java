/*
 * Turns call, fax, voicemail and function key objects into ContentValues rows and hands them to a
 * content provider through ContentResolver.bulkInsert. It also reads function keys back by
 * internal number. Each public insert method fills one array from its list through the shared
 * private converter toContentValue, which picks the column set from the object's runtime class. It
 * then makes a single bulkInsert call on the matching DatabaseContract URI and returns the row
 * count the provider reports. The class holds no state; every method is static and works only
 * through the Context passed in.
 */
package de.bravaria.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.types.FaxListEntry;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry;
import de.bravaria.utils.DateUtils;
import de.bravaria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DBController {

	/**
	 * Inserts call entries in one bulkInsert and returns the row count the provider reports. The
	 * array keeps the list's order. An entry whose called and caller numbers are both
	 * empty is not converted and is left out of the array.
	 */
	public static int insertBulkCalls(final Context context,
			final List<CallListEntry> list) {
		// The capacity is the full list size, but skipped entries are never added. toArray below
		// sizes the array from the filtered count, so no null slots reach bulkInsert.
		List<ContentValues> contentValues = new ArrayList<ContentValues>(list.size());
		CallListEntry listEntry;

		for (int index = 0; index < list.size(); index++) {
			listEntry = list.get(index);
			if (!StringUtils.isEmpty(listEntry.getCalledNumber())
					|| !StringUtils.isEmpty(listEntry.getCallerNumber())) {
				contentValues.add(toContentValue(list.get(index)));
			}
		}
		// DatabaseContract.Call.buildUri(40) adds the query parameter limit=40 to the calls URI.
		return context
				.getContentResolver()
				.bulkInsert(
						DatabaseContract.Call.buildUri(40),
						contentValues.toArray(new ContentValues[contentValues.size()]));
	}

	/**
	 * Converts every fax entry with no filtering, so the array length equals the list size and an
	 * empty list sends an empty array. The target URI carries limit=40.
	 */
	public static int insertBulkFaxes(final Context context,
			final List<FaxListEntry> list) {
		ContentValues[] contentValues = new ContentValues[list.size()];

		for (int index = 0; index < list.size(); index++) {
			contentValues[index] = toContentValue(list.get(index));
		}

		return context.getContentResolver().bulkInsert(
				DatabaseContract.Fax.buildUri(40),
				contentValues);
	}

	/**
	 * Same shape as the fax insert: one array slot per entry, no filtering, and the voice message
	 * URI with limit=40.
	 */
	public static int insertBulkVoicemail(final Context context,
			final List<VoicemailListEntry> list) {
		ContentValues[] contentValues = new ContentValues[list.size()];

		for (int index = 0; index < list.size(); index++) {
			contentValues[index] = toContentValue(list.get(index));
		}
		return context.getContentResolver().bulkInsert(
				DatabaseContract.VoiceMessage
						.buildUri(40), contentValues);
	}

	/**
	 * toContentValue runs for every key before the context check. A key whose getType() is null
	 * therefore still throws a NullPointerException even when the context is null. The target is
	 * the plain function key URI, with no limit parameter.
	 */
	public static int insertBulkFunctionKey(final Context context,
			final List<FunctionKey> functionKeys) {
		ContentValues[] contentValues = new ContentValues[functionKeys.size()];

		for (int index = 0; index < functionKeys.size(); index++) {
			contentValues[index] = toContentValue(functionKeys.get(index));
		}

		// A null context returns 0 without reaching the provider, the same value a provider would
		// report for no inserted rows.
		if (context == null)
			return 0;

		return context.getContentResolver().bulkInsert(
				DatabaseContract.FunctionKey.buildUri(), contentValues);
	}

	/**
	 * Selects rows whose phone_internal column equals the given number. The number is bound
	 * through the ? placeholder rather than concatenated into the SQL. A null projection asks for
	 * all columns, and a null sort order leaves ordering to the provider. The caller owns the
	 * returned Cursor and must close it.
	 */
	public static Cursor readFunctionKeyForInternalNum(final Context context,
			final String internalPhoneNumber) {
		String[] selection = new String[1];
		selection[0] = internalPhoneNumber;

		return readDataFromDb(context.getContentResolver(),
				DatabaseContract.FunctionKey.buildUri(), null,
				DatabaseContract.FunctionKeyColumn.PHONE_NUMBER_INTERNAL
						+ "=?", selection, null);
	}

	/**
	 * Passes its arguments unchanged and in the same order to ContentResolver.query.
	 */
	private static Cursor readDataFromDb(final ContentResolver contentResolver,
			final Uri contentUri, final String[] projection,
			final String selection, final String[] selectionArgs,
			final String sortOrder) {
		return contentResolver.query(contentUri, projection, selection,
				selectionArgs, sortOrder);
	}

	/**
	 * Tests the runtime class in the order call, fax, voicemail, function key. Any other type,
	 * including null, throws UnsupportedOperationException. Enum fields are stored by ordinal(),
	 * so reordering an enum's constants changes the meaning of rows already stored.
	 */
	private static ContentValues toContentValue(final Object object) {
		ContentValues contentValues = new ContentValues();
		if (object instanceof CallListEntry) {
			CallListEntry listEntry = (CallListEntry) object;
			contentValues.put(DatabaseContract.CallColumns._ID,
					listEntry.getId());
			contentValues.put(DatabaseContract.CallColumns.CALLED_NUMBER,
					listEntry.getCalledNumber());
			contentValues.put(DatabaseContract.CallColumns.CALLER_NUMBER,
					listEntry.getCallerNumber());
			contentValues.put(DatabaseContract.CallColumns.CALL_DESCRIPTION,
					listEntry.getCallDescription());
			contentValues.put(DatabaseContract.CallColumns.DIRECTION,
					listEntry.getDirection().ordinal());
			contentValues.put(DatabaseContract.CallColumns.DURATION,
					listEntry.getDuration());
			// A null group id is replaced by "", so the column is not written as SQL NULL. The fax
			// and voicemail branches do the same.
			contentValues.put(DatabaseContract.CallColumns.GROUP_ID,
					listEntry.getGroupId() == null ? "" : listEntry
							.getGroupId());
			// When StringUtils.isEmpty reports the caller's jabber id as empty, the literal text
			// "empty" is stored instead. The fax and voicemail branches follow the same rule.
			if (StringUtils.isEmpty(listEntry.getCallerJabberId())) {
				contentValues.put(DatabaseContract.CallColumns.JABBER_ID,
						"empty");
			} else {
				contentValues.put(DatabaseContract.CallColumns.JABBER_ID,
						listEntry.getCallerJabberId());
			}
			contentValues.put(DatabaseContract.CallColumns.RESULT, listEntry
					.getResult().ordinal());
			// The time is stored as the text produced by DateUtils.getDataBaseString, matching the
			// TEXT column start_time.
			contentValues.put(DatabaseContract.CallColumns.START_TIME,
					DateUtils.getDataBaseString(listEntry.getStartTime()));
			contentValues.put(DatabaseContract.CallColumns.VOICEMAIL_ID,
					listEntry.getVoicemailId());
		} else if (object instanceof FaxListEntry) {
			FaxListEntry listEntry = (FaxListEntry) object;
			contentValues.put(DatabaseContract.FaxColumns._ID,
					listEntry.getId());
			contentValues.put(DatabaseContract.FaxColumns.CALLED_NUMBER,
					listEntry.getCalledNumber());
			contentValues.put(DatabaseContract.FaxColumns.CALLER_NUMBER,
					listEntry.getCallerNumber());
			contentValues.put(DatabaseContract.FaxColumns.CALL_DESCRIPTION,
					listEntry.getCallDescription());
			contentValues.put(DatabaseContract.FaxColumns.FOLDER, listEntry
					.getFolder().ordinal());
			contentValues.put(DatabaseContract.FaxColumns.GROUP_ID,
					listEntry.getGroupId() == null ? "" : listEntry
							.getGroupId());
			if (StringUtils.isEmpty(listEntry.getCallerJabberId())) {
				contentValues.put(DatabaseContract.FaxColumns.JABBER_ID,
						"empty");
			} else {
				contentValues.put(DatabaseContract.FaxColumns.JABBER_ID,
						listEntry.getCallerJabberId());
			}
			// The boolean partial flag goes into the INTEGER column partial.
			contentValues.put(DatabaseContract.FaxColumns.PARTIAL,
					listEntry.isPartial());
			// Fax rows keep their reception time in the start_time column.
			contentValues.put(DatabaseContract.FaxColumns.START_TIME,
					DateUtils.getDataBaseString(listEntry.getReceptionTime()));
		} else if (object instanceof VoicemailListEntry) {
			VoicemailListEntry voicemailListEntry = (VoicemailListEntry) object;
			contentValues.put(DatabaseContract.VoicemailColumns._ID,
					voicemailListEntry.getId());
			contentValues.put(DatabaseContract.VoicemailColumns.CALLED_NUMBER,
					voicemailListEntry.getCalledNumber());
			contentValues.put(DatabaseContract.VoicemailColumns.CALLER_NUMBER,
					voicemailListEntry.getCallerNumber());
			contentValues.put(
					DatabaseContract.VoicemailColumns.CALL_DESCRIPTION,
					voicemailListEntry.getCallDescription());
			contentValues.put(DatabaseContract.VoicemailColumns.CDR_ID,
					voicemailListEntry.getCdrId());
			contentValues.put(DatabaseContract.VoicemailColumns.DURATION,
					voicemailListEntry.getDuration());
			contentValues.put(DatabaseContract.VoicemailColumns.FOLDER,
					voicemailListEntry.getFolder().ordinal());
			contentValues.put(DatabaseContract.VoicemailColumns.GROUP_ID,
					voicemailListEntry.getGroupId() == null ? "" : voicemailListEntry
							.getGroupId());
			if (StringUtils.isEmpty(voicemailListEntry.getCallerJabberId())) {
				contentValues.put(DatabaseContract.VoicemailColumns.JABBER_ID,
						"empty");
			} else {
				contentValues.put(DatabaseContract.VoicemailColumns.JABBER_ID,
						voicemailListEntry.getCallerJabberId());
			}
			contentValues.put(DatabaseContract.VoicemailColumns.MAILBOX_ID,
					voicemailListEntry.getMailboxId());
			contentValues.put(DatabaseContract.VoicemailColumns.MAILBOX_NAME,
					voicemailListEntry.getMailboxName());
			contentValues.put(DatabaseContract.VoicemailColumns.START_TIME,
					DateUtils.getDataBaseString(voicemailListEntry
							.getStartTime()));

		} else if (object instanceof FunctionKey) {
			FunctionKey functionKey = (FunctionKey) object;
			contentValues.put(DatabaseContract.FunctionKeyColumn._ID,
					functionKey.getId());
			contentValues.put(DatabaseContract.FunctionKeyColumn.EMAIL,
					functionKey.getEmail());
			contentValues.put(DatabaseContract.FunctionKeyColumn.FAX,
					functionKey.getFax());
			contentValues.put(DatabaseContract.FunctionKeyColumn.IMAGE_HASH,
					functionKey.getImageHash());
			contentValues.put(DatabaseContract.FunctionKeyColumn.JABBER_ID,
					functionKey.getChatId());
			contentValues.put(DatabaseContract.FunctionKeyColumn.NAME,
					functionKey.getName());
			contentValues.put(
					DatabaseContract.FunctionKeyColumn.PHONE_NUMBER_HOME,
					functionKey.getHomePhoneNumber());
			contentValues.put(
					DatabaseContract.FunctionKeyColumn.PHONE_NUMBER_INTERNAL,
					functionKey.getInternalPhoneNumber());
			contentValues.put(
					DatabaseContract.FunctionKeyColumn.PHONE_NUMBER_MOBILE,
					functionKey.getMobilePhoneNumber());
			contentValues.put(
					DatabaseContract.FunctionKeyColumn.PHONE_NUMBER_ONE,
					functionKey.getPhoneNumber());
			contentValues.put(
					DatabaseContract.FunctionKeyColumn.PHONE_NUMBER_TWO,
					functionKey.getPhoneNumber2());
			contentValues.put(DatabaseContract.FunctionKeyColumn.POSITION,
					functionKey.getPosition());
			// STATE is true only when a user state exists and its do-not-disturb setting is on. A
			// missing user state gives false rather than leaving the key out.
			contentValues.put(
					DatabaseContract.FunctionKeyColumn.STATE,
					functionKey.getUserState() != null
							&& functionKey.getUserState()
									.isDoNotDisturbSetting());
			contentValues.put(DatabaseContract.FunctionKeyColumn.TYPE,
					functionKey.getType().ordinal());
			// The telephony and chat state keys are added only when present. When they are left
			// out, those columns get no value from this row, and the function_keys schema gives
			// them no default.
			if (functionKey.getUserState() != null) {
				if (functionKey.getUserState().getTelephonyState() != null) {
					contentValues.put(
							DatabaseContract.FunctionKeyColumn.TELEPHONY_STATE,
							functionKey.getUserState().getTelephonyState()
									.ordinal());
				}
				if (functionKey.getUserState().getChatPresence() != null) {
					contentValues.put(
							DatabaseContract.FunctionKeyColumn.CHAT_STATE,
							functionKey.getUserState().getChatPresence()
									.ordinal());
				}
			}
		} else {
			throw new UnsupportedOperationException();
		}

		return contentValues;
	}
}

package de.bravaria.database;

import android.net.Uri;

/**
 * This class defines the contract of the local sqlite database: content URIs,
 * table names and column names.
 */
public class DatabaseContract {

	/**
	 * This must match the authority the content provider is registered under, or none of the URIs
	 * built here resolve.
	 */
	public static final String CONTENT_AUTHORITY = "de.bravaria";

	/**
	 * Content provider defines unique URIs that identify data in provider. This
	 * components makes URI for the entire data provider.
	 */
	public static final Uri BASE_CONTENT_URI =  Uri.parse("content://"
			+ CONTENT_AUTHORITY);

	/**
	 * These paths appended to base URI form complete navigation sequences for
	 * retrieving tables of data. Base URI -> Path -> Table -> Entry
	 */
	public static final String CALLS_PATH = "calls";

	/**
	 * Paths need not equal table names. "fax" serves the table "faxes" and "voicemessage" serves
	 * "voice_messages", so the provider has to map one to the other.
	 */
	public static final String FAX_PATH = "fax";

	public static final String VOICEMESSAGE_PATH = "voicemessage";

	public static final String FUNCTION_KEY_PATH = "functionkey";

	public static final String CHAT_LIST_PATH = "chatlist";
	public static final String CHAT_MESSAGES_PATH = "chatmessages";

	/**
	 * To help organizing data in database tables this interface provides
	 * easy-to-use public static constants for table names.
	 */
	public interface Tables {
		String TABLE_CHAT_MESSAGES = "chat_messages";
		String TABLE_CHAT_LISTS = "chat_list";
		/**
		 * This table has no path or URI class in this contract.
		 */
		String TABLE_NOTIFICATION_TIME = "notification_time";
		String TABLE_CALLS = "calls";
		String TABLE_FAXES = "faxes";
		String TABLE_VOICE_MESSAGES = "voice_messages";
		String TABLE_FUNCTION_KEYS = "function_keys";

	}
	
	public interface ChatMessagesColumns {
		String _ID = "id_cm";
		String TEXT = "body";
		String CREATED_DATE = "created_date";
		String DATE = "date";
		String TIME = "time";
		String SENDER = "sender";
		String WITH = "with_cm";
		String STARTED = "started_cm";
	}
	
	public interface ChatListsColumns {
		String STARTS = "starts";
		String WITH = "with";
		String LAST_MESSAGE_TEXT = "last_message";
		String NAMES = "names";
	}
	
	public interface NotificationColumns {
		String _ID = "notif_id";
		String TIME_CALLS = "calls";
		String TIME_FAXES = "faxes";
		String TIME_VOICE = "voice";
	}

	/**
	 * The id column name differs per table (call_id, fax_id, vm_id), while the other column names
	 * repeat across tables. Only the function key table uses "_id", which Android's CursorAdapter
	 * requires, so the other tables need an alias to be shown through one.
	 */
	public interface CallColumns {
		String _ID = "call_id";
		String CALLED_NUMBER = "called_number";
		String CALLER_NUMBER = "caller_number";
		String CALL_DESCRIPTION = "call_desc";
		String START_TIME = "start_time";
		String DURATION = "duration";
		String DIRECTION = "direction";
		String RESULT = "result";
		String VOICEMAIL_ID = "voicemail_id";
		String GROUP_ID = "group_id";
		String JABBER_ID = "jabber_id";
	}
	
	public interface FaxColumns {
		String _ID = "fax_id";
		String CALLED_NUMBER = "called_number";
		String CALLER_NUMBER = "caller_number";
		String CALL_DESCRIPTION = "call_desc";
		String START_TIME = "start_time";
		String FOLDER = "folder";
		String PARTIAL = "partial";
		String GROUP_ID = "group_id";
		String JABBER_ID = "jabber_id";
	}
	
	public interface VoicemailColumns {
		String _ID = "vm_id";
		String CDR_ID = "cdr_id";
		String MAILBOX_ID = "mailbox_id";
		String MAILBOX_NAME = "mailbox_name";
		String FOLDER = "folder";
		String CALLED_NUMBER = "called_number";
		String CALLER_NUMBER = "caller_number";
		String CALL_DESCRIPTION = "call_desc";
		String START_TIME = "start_time";
		String DURATION = "duration";
		String GROUP_ID = "group_id";
		String JABBER_ID = "jabber_id";
	}
	
	public interface FunctionKeyColumn {
		String _ID = "_id";
		String NAME = "name";
		String STATE = "state";
		String TYPE = "type";
		/**
		 * The column is named "chat_id" here, while JABBER_ID in the other tables maps to
		 * "jabber_id".
		 */
		String JABBER_ID = "chat_id";
		String EMAIL = "email";
		String PHONE_NUMBER_ONE = "phone_one";
		String PHONE_NUMBER_TWO = "phone_two";
		String PHONE_NUMBER_MOBILE = "phone_mobile";
		String PHONE_NUMBER_HOME = "phone_home";
		String PHONE_NUMBER_INTERNAL = "phone_internal";
		String FAX = "fax";
		String IMAGE_HASH = "image_hash";
		String POSITION = "position";
		String CHAT_STATE = "chat_state";
		String TELEPHONY_STATE = "telephony_state";
	}

	/**
	 * The class defines all operations for chat_lists table
	 */
	public static class ChatList {

		/**
		 * Path under Base URI for query chat_lists table data from client side.
		 */
		private static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(CHAT_LIST_PATH).build();


		public static Uri buildUri() {
			return CONTENT_URI;
		}

		/**
		 * This method creates URI with a limit query parameter for the number
		 * of fetching values.
		 * 
		 * @param limit
		 *            is the number of fetching values.
		 * @return The returned URI based on base URI and containing the limit
		 *         parameter
		 */
		public static Uri buildUri(final int limit) {
			return CONTENT_URI.buildUpon()
					.appendQueryParameter("limit", "" + limit)
					.build();
		}

		/**
		 * This method creates URI for the specified chat list entry.
		 * 
		 * @param value
		 *            is the chat list entry identifier.
		 * @return returns URI to that record in chat list table.
		 */
		public static Uri buildUri(final String value) {
			// appendPath encodes the value as a single segment, so an id containing "/" stays one
			// segment and getId returns it decoded.
			return CONTENT_URI.buildUpon().appendPath(value).build();
		}

		/**
		 * This method extracts the identifier from URI.
		 * 
		 * @param uri
		 *            is uri containing the identifier as its last path segment.
		 * @return the identifier.
		 */
		public static String getId(final Uri uri) {
			// On a URI without an id segment this returns the path itself, e.g. "chatlist" for
			// buildUri(). On a limit URI the query part is ignored.
			return uri.getLastPathSegment();
		}
	}


	/**
	 * The class defines all operations for chat_messages table
	 */
	public static class ChatMessage {

		/**
		 * Path under Base URI for query chat_message table data from client side.
		 */
		private static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(CHAT_MESSAGES_PATH).build();

		public static Uri buildUri() {
			return CONTENT_URI;
		}

		/**
		 * This method creates URI for the specified chat message.
		 * 
		 * @param value
		 *            is the chat message identifier.
		 * @return returns URI to that record in chat message table.
		 */
		public static Uri buildUri(final String value) {
			return CONTENT_URI.buildUpon().appendPath(value).build();
		}

		/**
		 * This method extracts the identifier from URI.
		 * 
		 * @param uri
		 *            is uri containing the identifier as its last path segment.
		 * @return the identifier.
		 */
		public static String getId(final Uri uri) {
			return uri.getLastPathSegment();
		}
		
		

	}
	

	/**
	 * The class defines all operations for call table
	 */
	public static class Call {

		/**
		 * Path under Base URI for query call table data from client side.
		 */
		private static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(CALLS_PATH).build();

		/**
		 * This method creates URI with a limit query parameter for the number
		 * of fetching values.
		 * 
		 * @param limit
		 *            is the number of fetching values.
		 * @return The returned URI based on base URI and containing the limit
		 *         parameter
		 */
		public static Uri buildUri(final int limit) {
			return CONTENT_URI.buildUpon()
					.appendQueryParameter("limit", "" + limit)
					.build();
		}

		/**
		 * This method creates URI for specified call id.
		 * 
		 * @param id
		 *            is the call identifier.
		 * @return returns URI to that record in call table.
		 */
		public static Uri buildUri(final String id) {
			return CONTENT_URI.buildUpon().appendPath(id).build();
		}

		/**
		 * This method extracts call identifier from URI.
		 * 
		 * @param uri
		 *            is uri containing call identifier as a part
		 * @return the call identifier.
		 */
		public static String getId(final Uri uri) {
			return uri.getLastPathSegment();
		}

	}

	/**
	 * The class defines all operations for fax table
	 */
	public static class Fax {

		/**
		 * Path under Base URI for query fax table data from client side.
		 */
		private static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(FAX_PATH).build();

		/**
		 * This method creates URI with a limit query parameter for the number
		 * of fetching values.
		 * 
		 * @param limit
		 *            is the number of fetching values.
		 * @return The returned URI based on base URI and containing the limit
		 *         parameter
		 */
		public static Uri buildUri(final int limit) {
			return CONTENT_URI.buildUpon()
					.appendQueryParameter("limit", "" + limit)
					.build();
		}

		/**
		 * This method creates URI for specified fax id.
		 * 
		 * @param id
		 *            is the fax identifier.
		 * @return returns URI to that record in fax table.
		 */
		public static Uri buildUri(final String id) {
			return CONTENT_URI.buildUpon().appendPath(id).build();
		}

		/**
		 * This method gets fax identifier from URI.
		 * 
		 * @param uri
		 *            is uri containing fax identifier as a part
		 * @return the fax identifier.
		 */
		public static String getId(final Uri uri) {
			return uri.getLastPathSegment();
		}

	}

	/**
	 * The class defines all operations for voice message table
	 */
	public static class VoiceMessage {

		/**
		 * Path under Base URI for query voice message table data from client
		 * side.
		 */
		private static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(VOICEMESSAGE_PATH).build();

		/**
		 * This method creates URI with a limit query parameter for the number
		 * of fetching values.
		 * 
		 * @param limit
		 *            is the number of fetching values.
		 * @return The returned URI based on base URI and containing the limit
		 *         parameter
		 */
		public static Uri buildUri(final int limit) {
			return CONTENT_URI.buildUpon()
					.appendQueryParameter("limit", "" + limit)
					.build();
		}

		/**
		 * This method creates URI for specified voice message id.
		 * 
		 * @param id
		 *            is the voice message identifier.
		 * @return returns URI to that record in voice message table.
		 */
		public static Uri buildUri(final String id) {
			return CONTENT_URI.buildUpon().appendPath(id).build();
		}

		/**
		 * This method gets voice message identifier from URI.
		 * 
		 * @param uri
		 *            is uri containing voice message identifier as a part
		 * @return the voice message identifier.
		 */
		public static String getId(final Uri uri) {
			return uri.getLastPathSegment();
		}

	}

	/**
	 * The class defines all operations for function key table
	 */
	public static class FunctionKey {

		/**
		 * Path under Base URI for query function key table data from client
		 * side.
		 */
		private static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(FUNCTION_KEY_PATH).build();

		/**
		 * @return the URI of the function key table.
		 */
		public static Uri buildUri() {
			// Function keys and chat messages have no limit variant. The plain URI addresses the
			// whole table.
			return CONTENT_URI;
		}

		/**
		 * This method creates URI for specified function key id.
		 * 
		 * @param id
		 *            is the function key identifier.
		 * @return returns URI to that record in function key table.
		 */
		public static Uri buildUri(final String id) {
			return CONTENT_URI.buildUpon().appendPath(id).build();
		}

		/**
		 * This method extracts function key identifier from URI.
		 * 
		 * @param uri
		 *            is uri containing function key identifier as a part.
		 * @return the function key identifier.
		 */
		public static String getId(final Uri uri) {
			return uri.getLastPathSegment();
		}

	}
}

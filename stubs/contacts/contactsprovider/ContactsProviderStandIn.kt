package contactsprovider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone

/**
 * Stand-in for Android's contacts provider (authority com.android.contacts), which Robolectric
 * lacks: one table of data rows (contact_id, display_name, mimetype, data1 to data15,
 * photo_thumb_uri),
 * read through the data uri and its phones and emails views; has_phone_number is worked out per
 * contact from its phone rows, as the platform's provider does.
 */
class ContactsProviderStandIn : ContentProvider() {

    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id TEXT, display_name TEXT, mimetype TEXT, " +
                (1..15).joinToString("") { "data$it TEXT, " } + "photo_thumb_uri TEXT)"
        )
        return true
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor {
        val rows = "(SELECT d.*, EXISTS(SELECT 1 FROM data p WHERE p.contact_id = d.contact_id " +
            "AND p.mimetype = '${Phone.CONTENT_ITEM_TYPE}') AS has_phone_number FROM data d)"
        val builder = SQLiteQueryBuilder().apply { tables = rows }
        // Any other path reads all data rows unfiltered; the platform provider serves a table per
        // uri and rejects unknown ones.
        when (uri.path) {
            "/data/phones" -> builder.appendWhere("mimetype = '${Phone.CONTENT_ITEM_TYPE}'")
            "/data/emails" -> builder.appendWhere("mimetype = '${Email.CONTENT_ITEM_TYPE}'")
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insertOrThrow("data", null, values))

    /**
     * Every uri has no type here; the platform provider answers with the uri's directory or item
     * MIME type.
     */
    override fun getType(uri: Uri): String? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException("the app only reads contacts")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException("the app only reads contacts")
}

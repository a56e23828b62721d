/*
 * Resolves phone numbers to contact names and lists matching contacts, drawing on the device's
 * contacts provider and a server-side contact search reached through ContactsManager. getName is
 * the reactive entry point: it runs a local PhoneLookup query and a paged server search, combines
 * the two results, and picks one name. getContactsFromDatabase and getContactsFromServer are
 * synchronous and build LocalContactModel lists. Every local query first checks READ_CONTACTS and
 * returns empty without it.
 */
package de.bravaria.utils

import android.Manifest
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.Main
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.shared.api.contacts.ContactsManager
import de.bravaria.utils.views.extensions.getDisplayName
import de.bravaria.utils.views.extensions.getInt
import de.bravaria.utils.views.extensions.getName
import de.bravaria.utils.views.extensions.getString
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Locale

object CallInformationHelper {

    /**
     * Created on first use, so the logger is only built if an error is actually logged.
     */
    val log: LoggerImplementationKt by lazy { LoggerFactory.defaultLogger.getLoggerKt(CallInformationHelper.javaClass) }

    private const val SERVER_LOOKUP_PAGE_SIZE = 40

    /**
     * A getter rather than a stored value, so the permission is rechecked on every access and a
     * grant or revoke at runtime takes effect.
     */
    private val hasContactPermission: Boolean
        get() = ContextCompat.checkSelfPermission(Main.get(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

    /**
     * Combines both lookups with zip, so the result waits for both sources. Either source that
     * finds nothing becomes an empty string, and a server error also becomes an empty string. When
     * both are blank the number itself is returned. Otherwise a non-blank server name wins over
     * the local name. Errors from the local query are not caught and fail the Single.
     */
    fun getName(number: String): Single<String> {
        val databaseNameObservable = getNameFromDatabase(number).toSingle("")
        val serverNameObservable = getNameFromServer(number).toSingle("").onErrorReturn { "" }

        val single = Single.zip(databaseNameObservable, serverNameObservable) { databaseName, serverName ->
            Pair(databaseName, serverName)
        }
        return single.map {
            val databaseName = it.first
            val serverName = it.second

            return@map when {
                databaseName.isBlank() && serverName.isBlank() -> {
                    number
                }
                serverName.isNotBlank() -> {
                    if (serverName != databaseName) {
                        writeNameFromServerToDatabase(serverName)
                        serverName
                    } else {
                        databaseName
                    }
                }
                else -> databaseName
            }
        }
    }

    /**
     * A match needs one stored number, with "+" rewritten to "00", to equal the whole search
     * number; for example "+4930123" becomes "004930123" and matches only "004930123". The first
     * matching entry's display name ends the search.
     */
    private fun getNameFromServer(number: String, pageIndex: Int = 0): Maybe<String> {
        return ContactsManager.getContactList(
            searchTerm = number,
            tagsAsCsv = null,
            pageNo = pageIndex,
            pageSize = SERVER_LOOKUP_PAGE_SIZE
        ).flatMapMaybe { contactList ->
            val contacts = contactList.contacts ?: return@flatMapMaybe Maybe.empty<String>()
            contacts.forEach { entry ->
                val phoneNumbers = entry.phoneNumberValues?.map { it.replace("+", "00") }

                phoneNumbers?.let {
                    if (it.contains(number)) {
                        return@flatMapMaybe Maybe.just(entry.getDisplayName(contactList.summaryBlockSchema))
                    }
                }
            }

            // No match on this page; a full page means there may be more results on the next one.
            if (contacts.size < SERVER_LOOKUP_PAGE_SIZE) {
                Maybe.empty<String>()
            } else {
                getNameFromServer(number, pageIndex + 1)
            }
        }
    }

    private fun writeNameFromServerToDatabase(name: String) {

    }

    private fun getNameFromDatabase(number: String): Maybe<String> {
        if (!hasContactPermission) {
            return Maybe.empty()
        }

        val cursor: Cursor?

        val projection = arrayOf(
            ContactsContract.PhoneLookup._ID,
            ContactsContract.PhoneLookup.DISPLAY_NAME
        )

        val contentResolver = Main.get().contentResolver
        // The number is URL-encoded because it becomes a path segment of the PhoneLookup filter
        // URI.
        val contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))

        cursor = contentResolver.query(contactUri, projection, null, null, null)

        // use closes the cursor even on the early returns; only the first row's display name is
        // read.
        val name = cursor?.use {
            if (it.count > 0) {
                it.moveToNext()
                return@use it.getString(ContactsContract.PhoneLookup.DISPLAY_NAME)
            } else {
                return@use null
            }
        }
        return if (name == null) {
            Maybe.empty()
        } else {
            Maybe.just(name)
        }
    }

    /**
     * Each matching phone number of a contact yields its own entry, so one contact can appear
     * several times. Entries follow the query's display-name order.
     */
    fun getContactsFromDatabase(number: String): ArrayList<LocalContactModel> {
        val uniqueEntries = ArrayList<LocalContactModel>()

        if (!hasContactPermission) {
            return uniqueEntries
        }

        val cursor = Main.get().contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            null, "has_phone_number!=0" + " AND (" + ContactsContract.Data.MIMETYPE + "=?" + " OR " + ContactsContract.Data.MIMETYPE + "=?" + ")",
            arrayOf(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE),
            ContactsContract.Data.DISPLAY_NAME
        ) ?: return uniqueEntries

        // add returns false for an ID already seen, because a contact has several phone and email
        // data rows and must be expanded only once.
        val processedContactIds = HashSet<String>()
        while (cursor.moveToNext()) {
            val numberChoice: ArrayList<String> = ArrayList()
            val contactId = cursor.getString(ContactsContract.Data.CONTACT_ID) ?: continue
            if (!processedContactIds.add(contactId)) continue
            val name = cursor.getString(ContactsContract.Data.DISPLAY_NAME)

            val hasPhoneNumber =
                cursor.getInt(ContactsContract.Contacts.HAS_PHONE_NUMBER)
            if (hasPhoneNumber > 0) {
                // One phone query is made per contact; its later data rows are skipped.
                val phoneCursor: Cursor? = Main.get().contentResolver
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE),
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        arrayOf(contactId),
                        null)
                phoneCursor?.use { it ->
                    if (it.count > 0) {
                        while (it.moveToNext()) {
                            it.getString(ContactsContract.CommonDataKinds.Phone.NUMBER)?.let { phoneNumber ->
                                numberChoice.add(phoneNumber)
                            }
                        }
                    }
                }
                numberChoice
                    .filter { it.isNotEmpty() && it.contains(number) }.forEach {
                        val formattedNumber = it.replace(" ", "").replace("-", "")
                        val contactModel = LocalContactModel(
                            id = contactId,
                            name = name ?: "",
                            number = formattedNumber
                        )
                        uniqueEntries.add(contactModel)
                    }
            }
        }

        cursor.close()
        return uniqueEntries
    }

    /**
     * Searches the server for contacts matching the supplied `number`.
     *
     * Note: Only the page at `pageIndex` is requested; the returned flag tells whether that page was full.
     */
    fun getContactsFromServer(
        number: String,
        pageIndex: Int = 0
    ): Pair<ArrayList<LocalContactModel>, Boolean> {
        val uniqueEntries = ArrayList<LocalContactModel>()

        val contactList = try {
            ContactsManager.getContactList(number, null, pageIndex, 30).blockingGet()
        } catch (e: Exception) {
            log.error(e) { "" }
            return Pair(uniqueEntries, false)
        }

        val contacts = contactList.contacts ?: return Pair(uniqueEntries, false)
        contacts.forEach { entry ->
            val name = entry.getName(contactList.summaryBlockSchema)
            val filteredNumbers: List<String>
            val phoneNumbers = entry.phoneNumberValues
            // A leading '0' is dropped before substring matching, so "030123" matches a stored
            // "+4930123" through "30123". distinct removes duplicate numbers within one entry
            // only.
            filteredNumbers = if (number.isNotEmpty() && number[0] == '0') {
                phoneNumbers?.filter { it.lowercase(Locale.getDefault()).contains(number.substring(1)) }
                    ?.distinct() ?: emptyList()
            } else {
                phoneNumbers
                    ?.filter { it.lowercase(Locale.getDefault()).contains(number) }
                    ?.distinct() ?: emptyList()
            }

            filteredNumbers.forEach {
                val formattedNumber = it.replace(" ", "").replace("-", "")
                val contactModel = LocalContactModel(
                    id = entry.id,
                    name = name,
                    number = formattedNumber
                )
                uniqueEntries.add(contactModel)
            }
        }

        // Order contacts by name
        if (uniqueEntries.count() > 1) {
            uniqueEntries.sortBy { it.name }
        }

        // The flag counts server contacts, not produced entries. A page of exactly 30 contacts
        // returns true, signalling that pageIndex + 1 may hold more.
        return Pair(uniqueEntries, contacts.size == 30)
    }


}

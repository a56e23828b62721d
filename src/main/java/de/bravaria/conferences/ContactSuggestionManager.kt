/*
 * Feeds an AutoCompleteTextView with contact suggestions from two sources: device contacts read
 * through the Android contacts provider, and remote results from ContactsManager fetched for each
 * typed query. Construction attaches the inner adapter to the view and routes item clicks to the
 * caller. It can also start a background load of local contacts, which lands in the adapter's
 * phoneContacts on the main thread. Each time the text changes, the adapter's Filter matches local
 * names, then blocks on the remote lookup and publishes the merged list as spinner items.
 * onDestroy cancels a pending load and drops the adapter, so later clicks and load results are
 * ignored.
 */
package de.bravaria.conferences

import android.content.Context
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.widget.AutoCompleteTextView
import android.widget.Filter
import android.widget.Filterable
import android.widget.ListAdapter

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

import de.bravaria.shared.api.contacts.ContactsManager
import de.bravaria.shared.utils.extensions.lazyFast
import de.bravaria.shared.utils.extensions.plusAssign
import de.bravaria.utils.customViews.CustomSpinnerAdapter
import de.bravaria.utils.customViews.SpinnerItem

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ContactSuggestionManager(
    view: AutoCompleteTextView,
    useLocalContacts: Boolean,
    onClickListener: ((ContactSuggestion) -> Unit)?
) {
    val log: LoggerImplementationKt by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(javaClass)
    }

    /**
     * The application context is kept because the provider queries run on an IO thread after
     * construction, independent of the view.
     */
    private val appContext: Context = view.context.applicationContext
    /**
     * Nullable so onDestroy can release it; every use goes through a safe call, so nothing happens
     * once it is null.
     */
    private var adapter: ContactSuggestionAdapter? =
        ContactSuggestionAdapter(view.context)

    private val compositeDisposable = CompositeDisposable()

    init {
        view.setAdapter(adapter)
        // position indexes the list last set by publishResults, and getOrNull skips the callback
        // for an out-of-range position.
        view.setOnItemClickListener { _, _, position, _ ->
            adapter?.items?.getOrNull(position)?.value?.let {
                onClickListener?.invoke(it)
            }
        }

        if (useLocalContacts) {
            initPhoneContacts()
        }
    }

    fun initPhoneContacts() {
        // Registered in compositeDisposable so onDestroy can cancel it. Each call appends the full
        // contact list again, so calling it twice duplicates every local suggestion.
        compositeDisposable += Single.fromCallable { loadPhoneContacts() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { adapter?.phoneContacts?.addAll(it) },
                { log.warn(it) { "Could not load contacts" } }
            )

    }

    /**
     * Issues one query over all contacts, then per contact one email query and, only when
     * HAS_PHONE_NUMBER is positive, one phone query. For 10 contacts that is between 11 and 21
     * queries. A null cursor yields an empty list.
     */
    private fun loadPhoneContacts(): List<ContactSuggestion> {
        val contacts = mutableListOf<ContactSuggestion>()

        val contentResolver = appContext.contentResolver
        contentResolver?.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER
            ), null, null, null
        )?.use { cursor ->
            if (cursor.count > 0) {
                while (cursor.moveToNext()) {
                    val id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                    var phoneNumbers = mutableListOf<LabelledAddress>()
                    val emails = mutableListOf<LabelledAddress>()
                    // Skips the phone lookup entirely for contacts whose flag is 0, leaving
                    // phoneNumbers empty.
                    if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                        contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            arrayOf(
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.TYPE
                            ),
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            arrayOf(id), null
                        )?.use { pCursor ->
                            if (pCursor.count > 0) {
                                while (pCursor.moveToNext()) {
                                    val phoneNo =
                                        pCursor.getString(pCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                    val type =
                                        pCursor.getInt(pCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))
                                    // type is kept as the provider's raw integer phone type, not
                                    // as a label string.
                                    phoneNumbers.add(LabelledAddress(phoneNo, type))
                                }
                            }
                        }
                    }
                    // Emails are queried for every contact, because the outer query has no flag
                    // for email presence.
                    contentResolver.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        arrayOf(
                            ContactsContract.CommonDataKinds.Email.DATA,
                            ContactsContract.CommonDataKinds.Email.TYPE
                        ),
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        arrayOf(id), null
                    )?.use { pCursor ->
                        if (pCursor.count > 0) {
                            while (pCursor.moveToNext()) {
                                val email =
                                    pCursor.getString(pCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA))
                                val type =
                                    pCursor.getInt(pCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE))
                                emails.add(LabelledAddress(email, type))
                            }
                        }
                    }
                    val name =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                    // Every contact row produces one suggestion, even when both its phone and
                    // email lists are empty.
                    contacts.add(
                        LocalContactSuggestion(
                            name,
                            phoneNumbers,
                            emails
                        )
                    )
                }
            }
        }

        return contacts
    }

    /**
     * A disposed CompositeDisposable also disposes anything added later, so initPhoneContacts
     * after this has no effect.
     */
    fun onDestroy() {
        this.compositeDisposable.dispose()
        this.adapter = null
    }

    /**
     * Starts with no items; only publishResults fills items, so the dropdown stays empty until
     * text has been filtered.
     */
    inner class ContactSuggestionAdapter(context: Context) :
        CustomSpinnerAdapter<ContactSuggestion>(emptyList(), LayoutInflater.from(context)),
        KoinComponent, Filterable, ListAdapter {

        val phoneContacts = ArrayList<ContactSuggestion>()

        private val contactsManager: ContactsManager by inject()

        /**
         * Built once, on the first getFilter call, and reused for every query.
         */
        private val resultFilter by lazyFast {
            object : Filter() {
                override fun performFiltering(constraint: CharSequence?): FilterResults {
                    val result = FilterResults()
                    // A null constraint returns FilterResults with no values, so publishResults
                    // leaves the shown items unchanged. For input " Ann ", the filter string is
                    // "ann".
                    constraint?.trim()?.toString()?.lowercase()?.let { filter ->
                        val resultList: MutableList<ContactSuggestion> =
                            phoneContacts.asSequence().filter {
                                // Local matches keep phoneContacts order and come before remote
                                // ones. A null nameLowercase never matches.
                                it.nameLowercase?.contains(filter) ?: false
                            }.toMutableList()

                        // values are set only when the remote call succeeds; if it throws, local
                        // matches are dropped too and the previous items stay visible.
                        try {
                            // Blocking is acceptable here because performFiltering runs on the
                            // Filter's worker thread, not the main thread.
                            val bravariaContacts = contactsManager.getContactList(filter).blockingGet()
                            resultList.addAll(bravariaContacts.contacts?.map { contactSummary ->
                                BravariaContactSuggestion.fromContactSummary(
                                    contactSummary,
                                    bravariaContacts.summaryBlockSchema
                                )
                            } ?: emptyList())

                            result.values = resultList
                            result.count = resultList.size

                        } catch (e: Exception) {
                            log.error(e) { "" }
                        }
                    }
                    return result
                }

                override fun publishResults(
                    constraint: CharSequence?,
                    FilterResult: FilterResults?
                ) {
                    // Runs on the main thread. A result without values leaves items and the list
                    // untouched.
                    FilterResult?.values?.let {
                        // A suggestion with a null name gets an empty title but is still listed.
                        @Suppress("UNCHECKED_CAST")
                        items = (it as List<ContactSuggestion>).map { item ->
                            SpinnerItem(
                                item.name ?: "", item
                            )
                        }
                        notifyDataSetChanged()
                    }
                }

                override fun convertResultToString(resultValue: Any?): CharSequence {
                    // Determines the text written into the field when an entry is chosen: the
                    // spinner item's title, or empty for any other value type.
                    return (resultValue as? SpinnerItem<*>)?.title ?: ""
                }
            }
        }

        override fun getFilter(): Filter {
            return resultFilter
        }

        /**
         * Every row is selectable; there are no separators or disabled entries.
         */
        override fun areAllItemsEnabled() = true

        override fun isEnabled(position: Int) = true

    }

}

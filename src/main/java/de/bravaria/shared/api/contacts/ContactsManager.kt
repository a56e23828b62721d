/*
 * Wraps the injected ContactsService with fixed paging, sorting and locale arguments, so callers
 * get RxJava Single or Completable results without building query parameters. Each method calls
 * straight through to the service, and the object keeps no state beyond that service.
 */
package de.bravaria.shared.api.contacts

import de.bravaria.shared.api.BaseManager
import de.bravaria.shared.api.contacts.model.Contact
import de.bravaria.shared.api.contacts.model.ContactList
import de.bravaria.shared.api.contacts.model.ContactsScheme
import de.bravaria.shared.api.contacts.model.Tag
import io.reactivex.Completable
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.net.URLEncoder
import java.util.Locale

/**
 * API : Provides methods to query Bravaria server's contacts for contacts, additional information and tags.
 */
object ContactsManager : BaseManager(), KoinComponent {

    /**
     * Koin resolves this lazily on first use, so a Koin module must provide ContactsService before
     * any method here is called.
     */
    private val contactsService: ContactsService by inject()

    fun getContact(id: String): Single<Contact> = contactsService.getContact(id)

    fun getContactList(
        searchTerm: String,
        tagsAsCsv: String? = null,
        pageNo: Int = 0,
        pageSize: Int = 10
    ): Single<ContactList> {
        // The search term is URL-encoded here because the service marks searchTerms as already
        // encoded. Sort stays null and the direction is fixed to ascending.
        return contactsService.getContactList(
            tagsAsCsv,
            URLEncoder.encode(searchTerm, "UTF-8"),
            pageNo,
            pageSize,
            null,
            "ASC"
        )
    }

    fun getContactsScheme(): Single<ContactsScheme> {
        // Only the language code of the default locale is sent, e.g. "de" for German in Germany.
        val lang = Locale.getDefault().language
        return contactsService.getContactsScheme(lang)
    }

    /**
     * Requests page 1 with a page size of 100, so any tags past that page are not returned.
     */
    fun getTags(): Single<List<Tag>> = contactsService.getTagList(1, 100, null, null)

    fun postContact(contact: Contact): Completable = contactsService.postContact(contact)
}

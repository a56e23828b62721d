/*
 * Declares the Retrofit endpoints for contacts: paged search, lookup by id, the language-specific
 * scheme, paged tags and creating a contact. The RxJava return types make each request run only
 * when a caller subscribes.
 */
package de.bravaria.shared.api.contacts

import de.bravaria.shared.api.contacts.model.Contact
import de.bravaria.shared.api.contacts.model.ContactList
import de.bravaria.shared.api.contacts.model.ContactsScheme
import de.bravaria.shared.api.contacts.model.Tag
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ContactsService {

    /**
     * Retrofit inserts searchTerms unescaped, so callers must encode it first, as ContactsManager
     * does. Null tags, sort or sortDirection leave that parameter out of the URL.
     */
    @GET("contacts")
    fun getContactList(
        @Query("tags") tagsAsCsv: String?,
        @Query("searchTerms", encoded = true) searchString: String,
        @Query("page") page: Int,
        @Query( "pagesize") pageSize: Int,
        @Query("sort") sortField: String?,
        @Query("sortDirection") sortDirection: String?
    ): Single<ContactList>

    @GET("contacts/{contactId}")
    fun getContact(
        @Path("contactId") contactId: String
    ): Single<Contact>

    @GET("contacts/scheme")
    fun getContactsScheme(
        @Query("lang") lang: String
    ): Single<ContactsScheme>

    @GET("contacts/tags")
    fun getTagList(
        @Query("page") page: Int,
        @Query("pagesize") pageSize: Int,
        @Query("sort") sortField: String?,
        @Query("sortDirection") sortDirection: String?
    ): Single<List<Tag>>

    /**
     * The contact is serialized as the request body, and the Completable reports only success or
     * failure.
     */
    @POST("contacts")
    fun postContact(@Body contact: Contact): Completable
}

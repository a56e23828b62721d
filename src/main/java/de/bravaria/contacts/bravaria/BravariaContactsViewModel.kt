/*
 * Loads contacts for a search term page by page and publishes them, plus loading state, as events
 * on eventsLiveData. A new search term resets the page to zero, updates the empty-list message and
 * reloads. addPage only advances the counter, so a call to loadNextContacts must follow it.
 * Depending on contactsMode, a load either filters the chat roster locally or runs a paged server
 * search. Each load disposes the previous subscription.
 */
package de.bravaria.contacts.bravaria

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import de.bravaria.R
import de.bravaria.contacts.ContactsMode
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.shared.api.contacts.ContactsManager
import de.bravaria.shared.models.chat.ChatModel
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.strings
import de.bravaria.utils.views.extensions.getDisplayName
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class BravariaContactsViewModel : BaseViewModel() {

    /**
     * Subscription of the current load; loadNextContacts disposes and replaces it.
     */
    private var disposable: Disposable? = null

    /**
     * Zero-based page index; zero marks the first page, reported as isFirstPage.
     */
    private var pageNumber = 0
    private var searchTerm = ""

    val eventsLiveData: MutableLiveData<BravariaContactsEvents> by lazy { MutableLiveData() }
    var emptyListMessage = ObservableField("")

    fun onNewSearchTerm(newSearchTerm: String) {
        searchTerm = newSearchTerm

        // An empty term gets the search hint, since loadContacts returns nothing for it; otherwise
        // a no-results message.
        val stringRes = if (newSearchTerm.isEmpty()) {
            R.string.search_hint
        } else {
            R.string.no_contacts_found
        }
        emptyListMessage.set(strings[stringRes])

        pageNumber = 0
        loadNextContacts()
    }

    fun addPage() {
        // Only advances the counter; nothing is fetched until loadNextContacts runs.
        pageNumber += 1
    }

    private fun loadRosterContacts(): Single<List<LocalContactModel>> = ChatModel.getRosterEntries()
        .map { rosterEntries ->
            val rosterContacts = rosterEntries.map { rosterEntry ->
                LocalContactModel(
                    name = rosterEntry.name,
                    address = rosterEntry.jid.toString(),
                )
            }
            // Roster filtering is local and case-insensitive by name; the first page holds the
            // whole matching roster, and later pages are empty.
            if (pageNumber > 0) {
                emptyList<LocalContactModel>()
            } else if (searchTerm.isNotEmpty()) {
                rosterContacts.filter { contact -> contact.name.contains(searchTerm, true) }
            } else {
                rosterContacts
            }
        }

    private fun loadContacts(): Single<List<LocalContactModel>> =
        if (searchTerm.isEmpty()) {
            // No server query without a term, so an empty term yields an empty list.
            Single.just(emptyList())
        } else {
            // Asks for page pageNumber with a page size of 40, using the lowercased term.
            ContactsManager.getContactList(
                searchTerm.lowercase(),
                null,
                pageNumber,
                40,
            ).map { restSearchResult ->
                restSearchResult.contacts.orEmpty().map { contact ->
                    val internalNumber = contact.additionalValues?.get("INTERNAL_NUMBER").orEmpty()
                    // Prefer the internal number, otherwise the first non-empty phone number
                    val address = internalNumber
                        .ifEmpty {
                            // For example, with no internal number and phones ["", "123"], the
                            // address becomes "123"; with neither, it stays empty.
                            contact.phoneNumberValues?.find { number -> number.isNotEmpty() }.orEmpty()
                        }
                    LocalContactModel(
                        contact.id,
                        contact.getDisplayName(restSearchResult.summaryBlockSchema),
                        address,
                        internalNumber,
                    )
                }
            }
        }

    fun loadNextContacts() {
        // Dropping an earlier load still in flight keeps its stale result from overwriting the
        // newer one.
        disposable?.dispose()
        disposable = (if (contactsMode == ContactsMode.CHAT_START) loadRosterContacts() else loadContacts())
            .defaultSubscribeBy(
                onError = {
                    log.error(it) { "loadNextContacts:" }
                    // A failed next page is not counted, so the next scroll asks for it again.
                    if (pageNumber > 0) pageNumber--
                },
                onSuccess = { contacts ->
                    eventsLiveData.value = BravariaContactsEvents.BravariaContactsData(
                        bravariaContacts = ArrayList(contacts),
                        searchTerm = searchTerm,
                        isFirstPage = pageNumber == 0,
                    )
                },
                requestRunningCallback = { showLoading ->
                    eventsLiveData.value = BravariaContactsEvents.Loading(showLoading)
                },
            )
    }
}

/*
 * Loads function keys through the UCI repository and publishes them as events on eventsLiveData.
 * Each public entry point disposes the previous subscription before starting a new load, so a
 * superseded request cannot post its result. A search load posts the matching keys with the term
 * and no diff, while the refresh load posts all keys together with a DiffUtil result computed
 * against the caller's current data set.
 */
package de.bravaria.contacts.keys

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import de.bravaria.contacts.ContactsMode
import de.bravaria.contacts.adapters.FunctionKeyContactsDiffUtil
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class FunctionKeyContactsViewModel(
        private val uciRepository: UciRepository
) : BaseViewModel() {
    private var compositeDisposable: Disposable? = null
    /**
     * Observers receive Loading events while a request runs and FunctionKeyData events on success;
     * errors are only logged.
     */
    val eventsLiveData: MutableLiveData<FunctionKeyContactsEvents> by lazy { MutableLiveData() }

    fun updateAndInvalidateAdapter(
            searchTerms: String
    ) {
        compositeDisposable?.dispose()
        compositeDisposable = loadContacts(searchTerms)
                .defaultSubscribeBy(
                        onError = { log.error(it) { "" } },
                        onSuccess = { eventsLiveData.value = FunctionKeyContactsEvents.FunctionKeyData(it, searchTerms, null) },
                        requestRunningCallback = { eventsLiveData.value = FunctionKeyContactsEvents.Loading(it) }
                )
    }

    fun updateAndNotifyAdapter(
            dataSet: ArrayList<FunctionKey>
    ) {
        compositeDisposable?.dispose()
        // An empty term makes loadContacts return every key, so the diff compares the old data set
        // with the complete new list.
        compositeDisposable = loadContacts("")
                .map { Pair(it, DiffUtil.calculateDiff(FunctionKeyContactsDiffUtil(dataSet, it))) }
                .defaultSubscribeBy(
                        onError = { log.error(it) { "" } },
                        onSuccess = { eventsLiveData.value = FunctionKeyContactsEvents.FunctionKeyData(it.first, "", it.second) },
                        requestRunningCallback = { eventsLiveData.value = FunctionKeyContactsEvents.Loading(it) }
                )
    }

    private fun loadContacts(
            searchTerms: String
    ) = Single
            .fromCallable {
                uciRepository.log.trace { "Execute UciRequest on Thread: ${Thread.currentThread()}" }
                // A non-empty term is sent lowercased to the search; a null result becomes an
                // empty list, keys with duplicate ids are dropped, and only names containing the
                // term ignoring case remain, so "ann" keeps "Anna".
                val functionKeys = uciRepository.getRequestsWithInit(UciFunctionKeyRequests::class.java).let { requests ->
                    if (searchTerms.isEmpty()) {
                        requests.functionKeys
                    } else {
                        (requests.searchFunctionKeys(searchTerms.lowercase(), "Null")?.resultList?.values ?: emptyList<FunctionKey>())
                                .distinctBy { it.id }
                                .filter { it.name.contains(searchTerms, true) }
                    }
                }

                // In CONTACTS mode all keys are kept; in any other mode only busy lamp field and
                // quick dial keys remain.
                when (contactsMode) {
                    ContactsMode.CONTACTS -> functionKeys
                    else -> functionKeys
                            .filter { it.type == FunctionKeyType.BUSY_LAMP_FIELD || it.type == FunctionKeyType.QUICK_DIAL }
                }.let { ArrayList(it) }
            }
}

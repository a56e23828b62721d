/*
 * Shows a searchable, paged contact list. A search term resets paging and loads page 0, and
 * scrolling to the end of the list requests the next page. The first page replaces the adapter's
 * data and later pages are appended. The scroll listener, the load callbacks and
 * searchBravariaContacts share the paging fields, so onViewCreated must run before any load
 * because the callbacks use the lateinit views and adapter. Each new load disposes the previous
 * subscription, so only the latest request can update the list.
 */
package de.bravaria.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

import de.bravaria.R
import de.bravaria.api.contacts.ContactsManager
import de.bravaria.contacts.adapters.LocalContactsAdapter
import de.bravaria.contacts.adapters.decoraters.BravariaContactsItemDecorator
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.contacts.newcontact.tag.SelectTagFragment
import de.bravaria.utils.ViewUtils
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.getDisplayName
import de.bravaria.utils.extensions.setupAutoHide

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import timber.log.Timber

/**
 * UI for the contacts.
 */
class BravariaContactsFragment : Fragment() {

    /**
     * Set from each server response and stops scroll-triggered page requests once a short page
     * arrives.
     */
    private var isLastPage = false
    /**
     * Mirrors the progress state reported through onUi, so the scroll listener does not start a
     * page while one is loading.
     */
    private var loading = false
    /**
     * Zero-based page index sent to the server, where 0 means the response replaces the list
     * instead of being appended.
     */
    private var pageNumber = 0
    /**
     * Held so that a new load or onStop can cancel the pending request.
     */
    private var loadContactDisposable: Disposable? = null

    private lateinit var mAdapter: LocalContactsAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var rlSearchingPanel: RelativeLayout

    private lateinit var floatingActionButton: FloatingActionButton

    /**
     * Reused by scroll-triggered loads so that later pages query the same term.
     */
    private var mSearchTerm = ""

    private val log: LoggerImplementationKt by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(javaClass)
    }

    companion object {
        /**
         * A response of exactly 40 contacts keeps paging open, while 39 marks the last page.
         */
        private const val PAGE_SIZE = 40

        fun newInstance(): BravariaContactsFragment {
            return BravariaContactsFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_contacts_bravaria, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAdapter = LocalContactsAdapter(requireActivity(), true)
        recyclerView = view.findViewById(R.id.my_recycler_view)
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(BravariaContactsItemDecorator(ViewUtils.dpToPx(requireContext(), 4)))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                // Only downward scrolls can reach the end of the list.
                if (dy > 0) {
                    val visibleItemCount = rv.layoutManager as? LinearLayoutManager
                    if (visibleItemCount != null) {
                        val totalItemCount = visibleItemCount.itemCount
                        // This is one past the last visible position. For example, with the first
                        // visible item at 30 and 10 children it is 40, which equals an itemCount
                        // of 40 and triggers the next page.
                        val lastVisibleItem =
                            visibleItemCount.childCount + visibleItemCount.findFirstVisibleItemPosition()
                        if (lastVisibleItem >= totalItemCount && !loading && !isLastPage) {
                            mAdapter.addProgressWheel()
                            // The page number is incremented before the load because loadContacts
                            // reads pageNumber when it builds the request.
                            pageNumber++
                            loadNextContacts(mSearchTerm)
                        }
                    }
                }
            }
        })
        rlSearchingPanel = view.findViewById(R.id.rlSearchingPanel)

        floatingActionButton = view.findViewById(R.id.fab)
        floatingActionButton.setOnClickListener {
            activity?.let { activity ->
                SelectTagFragment.show(activity)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and resets to page 0 with an empty term, which yields an empty
        // list.
        searchBravariaContacts("")
    }

    override fun onStop() {
        super.onStop()

        loadContactDisposable?.dispose()
    }

    fun searchBravariaContacts(searchTerm: String) {
        mSearchTerm = searchTerm
        pageNumber = 0

        loadNextContacts(searchTerm)
    }

    private fun loadContacts(searchTerms: String): Single<List<LocalContactModel>> {
        // An empty term skips the server and leaves isLastPage unchanged.
        return if (searchTerms.isEmpty()) Single.just(emptyList()) else {
            ContactsManager.getContactList(
                query = searchTerms.lowercase(),
                contactFilterModel = null,
                pageNumber = pageNumber,
                pageSize = PAGE_SIZE
            )
                .map { contactList ->
                    val serverList = contactList.contacts ?: emptyList()
                    log.debug { "Contacts: Server response $serverList" }

                    // The unfiltered server count decides this, so entries dropped by the name
                    // filter below do not end paging early.
                    isLastPage = serverList.size < PAGE_SIZE

                    // A missing INTERNAL_NUMBER becomes an empty string. The filter then keeps
                    // only names containing the term, ignoring case, so a page can hold fewer than
                    // PAGE_SIZE entries.
                    serverList.map {
                        LocalContactModel(
                            it.id,
                            it.getDisplayName(contactList.summaryBlockSchema),
                            it.additionalValues?.get("INTERNAL_NUMBER") ?: "",
                        )
                    }.filter { contact ->
                        contact.name.contains(searchTerms, ignoreCase = true)
                    }
                }
        }
    }

    private fun showRecyclerView() {
        // INVISIBLE hides an empty list but keeps its layout space.
        recyclerView.visibility = if (mAdapter.itemCount > 0) View.VISIBLE else View.INVISIBLE
    }

    private fun showProgressBar(isRunning: Boolean) {
        // The loading flag is tied to the progress panel, so both change together.
        loading = isRunning
        rlSearchingPanel.visibility = if (isRunning) View.VISIBLE else View.INVISIBLE
    }

    private fun loadNextContacts(searchTerms: String) {
        // Disposing the previous load first means its callbacks never reach the adapter.
        loadContactDisposable?.dispose()
        loadContactDisposable =
            loadContacts(searchTerms).defaultSubscribeBy(onError = {
                Timber.e(it)
                // A failed next page is retried on the next scroll; an empty feed clears the wheel.
                if (pageNumber > 0) {
                    // The page number is rolled back so that the next scroll requests the same
                    // page again.
                    pageNumber--
                    if (isAdded) {
                        mAdapter.feedAdapter(emptyList())
                    }
                }
            }, onSuccess = { contacts ->
                if (isAdded) {
                    // The first page replaces the data, passes the term to the adapter, and
                    // attaches the FAB auto-hide to the list.
                    if (pageNumber == 0) {
                        mAdapter.setDataListAndInvalidate(contacts, searchTerms)
                        floatingActionButton.setupAutoHide(recyclerView)
                    } else {
                        mAdapter.feedAdapter(contacts)
                    }
                    // Visibility is recomputed after every successful load.
                    showRecyclerView()
                }
            }, onUi = {
                showProgressBar(it)
            })
    }
}

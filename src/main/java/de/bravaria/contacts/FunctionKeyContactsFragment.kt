/*
 * Shows the host's function keys from the UCI repository in a RecyclerView, with a progress bar
 * while a load runs. onViewCreated builds the adapter and a broadcast receiver, onStart and onStop
 * register and unregister that receiver, and onResume reloads the full list. Every load is a
 * Single built by loadContacts. updateAndNotifyAdapter diffs the full list against the adapter's
 * data, while updateAndInvalidateAdapter, reached through showContacts, replaces the data for a
 * search term. Both share loadContactDisposable, so starting a load cancels the one in flight, and
 * results are applied only while the fragment is added.
 */
package de.bravaria.contacts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.bravaria.R
import de.bravaria.call.ContactCallback
import de.bravaria.config.Log
import de.bravaria.contacts.adapters.FunctionKeyAdapter
import de.bravaria.contacts.adapters.decoraters.FunctionKeyContactsItemDecorator
import de.bravaria.core.mvvm.BaseDataBindingActivity
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType
import de.bravaria.service.repository.UciRepository
import de.bravaria.utils.ViewUtils
import de.bravaria.utils.extensions.defaultSubscribeBy

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class FunctionKeyContactsFragment : Fragment(), KoinComponent {

    companion object {
        private const val TAG = "FunctionKeyContactsFragment"

        fun newInstance() = FunctionKeyContactsFragment()
    }

    /**
     * Public and mutable; loadContacts reads it when the Single runs, so its value at that moment
     * decides whether the key-type filter applies.
     */
    var isCallbackSet: Boolean = false

    private val uciRepository: UciRepository by inject()
    /**
     * Assigned in onViewCreated only when the host is a BaseDataBindingActivity; onStart and
     * onStop rely on that assignment having happened.
     */
    private lateinit var notificationReceiver: BroadcastReceiver

    /**
     * Holds the subscription of the latest load. Each update method disposes it before subscribing
     * again, and onStop disposes it so no result is applied after the fragment stops.
     */
    private var loadContactDisposable: Disposable? = null
    private lateinit var adapter: FunctionKeyAdapter

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar

    /**
     * The inflater is cloned with a ContextThemeWrapper so the layout gets
     * FunctionKeyFragmentTheme over the activity's theme; attachToRoot is false because the
     * fragment manager attaches the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?): View {
        return inflater
            .cloneInContext(
                ContextThemeWrapper(
                    activity,
                    R.style.FunctionKeyFragmentTheme
                )
            )
            .inflate(R.layout.fragment_contacts_function_key, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? BaseDataBindingActivity<*>)?.let { parentActivity ->

            @Suppress("UNCHECKED_CAST")
            adapter = FunctionKeyAdapter(
                parentActivity as AppCompatActivity,
                parentActivity.viewModel as BaseViewModel
            )

            recyclerView = view.findViewById(R.id.rvTastenContacts)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.itemAnimator = DefaultItemAnimator()
            // Content changes do not resize the RecyclerView itself, so layout passes can skip
            // measuring it.
            recyclerView.setHasFixedSize(true)
            // 8 dp is converted to pixels for the current screen density before it reaches the
            // decorator.
            recyclerView.addItemDecoration(FunctionKeyContactsItemDecorator(ViewUtils.dpToPx(requireContext(), 8)))

            progressBar = view.findViewById(R.id.pbTastenContacts)

            // check if host activity is interested in triggering actions for the selected contact
            isCallbackSet = activity is ContactCallback

            // Receives function key change broadcasts: a single changed key updates one row,
            // otherwise the full list is reloaded through a diff.
            notificationReceiver = object : BroadcastReceiver() {
                override fun onReceive(
                    context: Context,
                    intent: Intent
                ) {
                    // intent = broadcast if function key changed

                    when (intent.action == "broadcast_function_key") {
                        // A FunctionKey extra updates just that item; a missing extra, or one of
                        // another type, falls through to the run block.
                        true -> {
                            Log.d(TAG, "onReceive: ${intent.action}")
                            (intent.getSerializableExtra("FunctionKey") as? FunctionKey)
                                ?.let { functionKey ->
                                    adapter.updateItem(functionKey)
                                }
                                ?: run {
                                    when (adapter.searchTerm.isEmpty()) {
                                        // only reload the whole list while no search is active
                                        true -> updateAndNotifyAdapter()
                                        else -> {
                                        }
                                    }
                                }
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Registering here and unregistering in onStop means broadcasts are handled only while the
     * fragment is started; the filter action matches the string the receiver checks.
     */
    override fun onStart() {
        super.onStart()
        activity?.let { context ->
            LocalBroadcastManager.getInstance(context).registerReceiver(
                notificationReceiver,
                IntentFilter().apply {
                    addAction("broadcast_function_key")
                })
        }
    }

    override fun onStop() {
        super.onStop()

        loadContactDisposable?.dispose()

        activity?.let { context ->
            LocalBroadcastManager.getInstance(context).unregisterReceiver(notificationReceiver)
        }
    }

    /**
     * Every resume reloads the unfiltered list; the diff keeps rows that did not change.
     */
    override fun onResume() {
        super.onResume()
        updateAndNotifyAdapter()
    }

    /**
     * fromCallable defers the repository calls until subscription. For a search, the term is
     * lowercased for the request, null results become an empty list, duplicates by id are dropped,
     * and names must contain the term ignoring case. For example, "Mü" is sent as "mü"; two hits
     * with the same id become one, and "Müller" is kept. The result is copied into a new
     * ArrayList.
     */
    private fun loadContacts(searchTerms: String): Single<ArrayList<FunctionKey>> {
        return Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())

            val uciFunctionKeyRequests = uciRepository.getRequestsWithInit(UciFunctionKeyRequests::class.java)

            return@fromCallable when (searchTerms.isEmpty()) {
                // get the complete contact list
                true -> uciFunctionKeyRequests.functionKeys
                // search for the term
                else -> (uciFunctionKeyRequests.searchFunctionKeys(searchTerms.lowercase(), "Null")
                    ?.resultList
                    ?.values
                    ?: emptyList<FunctionKey>()).distinctBy { it: FunctionKey -> it.id }
                        .filter { contact -> contact.name.contains(searchTerms, ignoreCase = true) }
            }
                // with a contact callback only busy lamp field and quick dial keys are kept
                .let { list ->
                    when (isCallbackSet) {
                        // For example, a list holding a busy lamp field key, a quick dial key and
                        // a key of another type keeps only the first two.
                        true -> list.filter { functionKey ->
                            functionKey.type == FunctionKeyType.BUSY_LAMP_FIELD || functionKey.type == FunctionKeyType.QUICK_DIAL
                        }
                        else -> list
                    }
                }
                .let { arrayList -> ArrayList(arrayList) }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the list's layout space while it is empty.
     */
    private fun showRecyclerView() {
        recyclerView.visibility = when (adapter.itemCount) {
            0 -> View.INVISIBLE
            else -> View.VISIBLE
        }
    }

    private fun showProgressBar(isRunning: Boolean) {
        progressBar.visibility = when (isRunning) {
            false -> View.INVISIBLE
            else -> View.VISIBLE
        }
    }

    /**
     * Replaces the whole data set and calls notifyDataSetChanged without a diff. setDataList also
     * stores searchTerms in the adapter, which showContacts compares against later.
     */
    private fun updateAndInvalidateAdapter(searchTerms: String) {
        loadContactDisposable?.dispose()

        val loadContactsSingle: Single<ArrayList<FunctionKey>> = loadContacts(searchTerms)

        loadContactDisposable = loadContactsSingle.defaultSubscribeBy(
            { error -> Timber.e(error) },
            { arrayList ->
                when (isAdded) {
                    true ->
                        adapter.setDataList(arrayList, searchTerms).also {
                            adapter.notifyDataSetChanged()
                            showRecyclerView()
                        }
                    else -> {
                    }
                }
            },
            { isRunning -> showProgressBar(isRunning) }
        )
    }

    /**
     * Loads the unfiltered list and computes the diff inside map, against adapter.dataSet as it is
     * when the map step runs. Passing "" clears the adapter's search term.
     */
    private fun updateAndNotifyAdapter() {
        loadContactDisposable?.dispose()

        val loadContactsSingle: Single<Pair<ArrayList<FunctionKey>, DiffUtil.DiffResult>> =
            loadContacts("")
                .map { list -> list to DiffUtil.calculateDiff(FunctionKeyContactsDiffUtil(adapter.dataSet, list)) }

        loadContactDisposable = loadContactsSingle.defaultSubscribeBy(
            { error -> Timber.e(error) },
            { (list, result) ->
                when (isAdded) {
                    true ->
                        adapter.setDataList(list, "").also {
                            // setDataList must run first so the adapter already reports the new
                            // items when the diff notifies it.
                            result.dispatchUpdatesTo(adapter)
                            showRecyclerView()
                        }
                    else -> {
                    }
                }
            },
            { isRunning -> showProgressBar(isRunning) }
        )
    }

    /**
     * Reloads only when the term differs, ignoring case. For example, with adapter term "anna",
     * "ANNA" does nothing, while "ann" starts a new filtered load.
     */
    fun showContacts(searchTerms: String) {
        when (searchTerms.equals(adapter.searchTerm, ignoreCase = true)) {
            false -> updateAndInvalidateAdapter(searchTerms)
            else -> {
            }
        }
    }

}

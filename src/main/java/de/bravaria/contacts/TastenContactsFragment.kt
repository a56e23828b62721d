/*
 * Lists function keys from the UCI repository in a RecyclerView and reloads them on resume, on a
 * new search term and on local broadcasts. Data flows from loadContacts, which builds a Single
 * that fetches all keys or search results, into one of two subscribers: a full refresh for
 * searches, or a DiffUtil-based update for the unfiltered list. Both dispose any pending load
 * first, so only the newest result reaches the adapter. The receiver and views are created in
 * onViewCreated and must exist before onStart registers the receiver.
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
import de.bravaria.contacts.adapters.TastenContactsAdapter
import de.bravaria.contacts.adapters.decoraters.TastenContactsItemDecorator
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType
import de.bravaria.service.repository.UciRepository
import de.bravaria.utils.ViewUtils
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.log.FileLogger

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import java.util.Locale

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class TastenContactsFragment : Fragment(), KoinComponent {

    private lateinit var mAdapter: TastenContactsAdapter
    private lateinit var mNotificationReceiver: BroadcastReceiver
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mProgressBar: ProgressBar
    /**
     * Holds the single in-flight load; replaced on every reload and disposed in onStop.
     */
    private var loadContactDisposable: Disposable? = null
    private val uciRepository: UciRepository by inject()
    /**
     * Set in onViewCreated and read inside the loadContacts callable to narrow the key types.
     */
    private var isCallbackSet = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Wrapping the activity context applies TastenFragmentTheme to this layout regardless of
        // the activity's own theme.
        val contextThemeWrapper = ContextThemeWrapper(this.activity, R.style.TastenFragmentTheme)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        return localInflater.inflate(R.layout.fragment_contacts_tasten, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws ClassCastException if the hosting activity is not an AppCompatActivity.
        mAdapter = TastenContactsAdapter(requireActivity() as AppCompatActivity)
        mRecyclerView = view.findViewById(R.id.rvTastenContacts)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mRecyclerView.setHasFixedSize(true)
        // Item spacing of 8 dp, converted to pixels for the current density.
        mRecyclerView.addItemDecoration(TastenContactsItemDecorator(ViewUtils.dpToPx(context, 8)))
        mProgressBar = view.findViewById(R.id.pbTastenContacts)
        isCallbackSet = activity is ContactCallback

        mNotificationReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action != "broadcast_function_key") return
                Log.d(TAG, "onReceive: ${intent.action}")
                // The safe cast gives null for a missing or differently typed extra; a key updates
                // one row, otherwise the whole list is reloaded.
                val functionKey = intent.getSerializableExtra("FunctionKey") as? FunctionKey
                if (functionKey != null)
                    mAdapter.updateItem(functionKey)
                else if (mAdapter.searchTerm.isEmpty())
                    updateAndNotifyAdapter()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (activity != null) {
            val broadcastManager = LocalBroadcastManager.getInstance(requireActivity())
            val intentFilter = IntentFilter().apply {
                addAction("broadcast_function_key")
            }
            // Paired with unregisterReceiver in onStop, so broadcasts are only handled while the
            // fragment is started.
            broadcastManager.registerReceiver(mNotificationReceiver, intentFilter)
        }
    }

    override fun onStop() {
        super.onStop()
        // Drops a load that would finish while stopped; onResume starts a fresh one.
        loadContactDisposable?.dispose()
        if (activity != null) {
            val broadcastManager = LocalBroadcastManager.getInstance(requireActivity())
            broadcastManager.unregisterReceiver(mNotificationReceiver)
        }
    }

    override fun onResume() {
        super.onResume()
        // Always reloads with an empty term, which also resets the adapter's searchTerm to "".
        updateAndNotifyAdapter()
    }

    private fun loadContacts(searchTerms: String): Single<ArrayList<FunctionKey>> {
        return Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            val uciRequests = uciRepository.getRequestsWithInit(UciFunctionKeyRequests::class.java)
            var functionKeys = if (searchTerms.isEmpty()) {
                FileLogger.logUciRequest(UciFunctionKeyRequests::class.java, "getFunctionKeys")
                uciRequests.functionKeys
            } else {
                FileLogger.logUciRequest(UciFunctionKeyRequests::class.java, "searchFunctionKeys", "searchTerm = [%s]", searchTerms)
                // The query is lowercased with Locale.ROOT; results are deduplicated by id, then
                // kept only if the name contains the term ignoring case. Example: ids 1, 1, 2
                // named "Anna", "Anna", "Ben" with term "an" give one "Anna".
                val searchResult =
                    uciRequests.searchFunctionKeys(searchTerms.lowercase(Locale.ROOT), "Null")
                (searchResult?.resultList?.values ?: listOf<FunctionKey>()).distinctBy { it.id }.filter {
                    it.name.contains(searchTerms, ignoreCase = true)
                }
            }
            // With a contact callback only busy lamp field and quick dial keys are kept
            if (isCallbackSet) {
                // Reassigns the var so both branches share this narrowing step.
                functionKeys = functionKeys.filter {
                    it.type == FunctionKeyType.BUSY_LAMP_FIELD || it.type == FunctionKeyType.QUICK_DIAL
                }
            }
            ArrayList(functionKeys)
        }
    }

    private fun showRecyclerView() {
        // INVISIBLE keeps the list's layout space when it is empty.
        mRecyclerView.visibility =
            if (mAdapter.itemCount > 0) View.VISIBLE else View.INVISIBLE
    }

    private fun showProgressBar(running: Boolean) {
        mProgressBar.visibility = if (running) View.VISIBLE else View.INVISIBLE
    }

    private fun updateAndInvalidateAdapter(searchTerms: String) {
        // Disposing first prevents an older load from overwriting this one's result.
        loadContactDisposable?.dispose()
        loadContactDisposable = loadContacts(searchTerms)
            .defaultSubscribeBy(
                onError = {
                    Timber.e(it)
                }, onSuccess = { list ->
                    if (isAdded) {
                        // The isAdded check skips updates after the fragment is detached. The data
                        // set is replaced wholesale, so a full notify follows.
                        mAdapter.setDataList(list, searchTerms)
                        mAdapter.notifyDataSetChanged()
                        showRecyclerView()
                    }
                }, onSubscribe = this::showProgressBar
            )
    }

    private fun updateAndNotifyAdapter() {
        loadContactDisposable?.dispose()
        // The diff compares the adapter's current dataSet with the new list when map runs and
        // travels with the list as a Pair to onSuccess.
        loadContactDisposable = loadContacts("")
            .map {
                Pair(
                    it,
                    DiffUtil.calculateDiff(TastenContactsDiffUtil(mAdapter.dataSet, it))
                )
            }
            .defaultSubscribeBy(
                onError = {
                    Timber.e(it)
                }, onSuccess = { (list, diff) ->
                    if (isAdded) {
                        // New data is set before dispatching, so the adapter already reports the
                        // new contents when notified.
                        mAdapter.setDataList(list, "")
                        diff.dispatchUpdatesTo(mAdapter)
                        showRecyclerView()
                    }
                }, onSubscribe = this::showProgressBar
            )
    }

    fun showContacts(searchTerms: String) {
        // A case-insensitive match skips reloading, so "Anna" after "anna" triggers no request.
        if (!searchTerms.equals(mAdapter.searchTerm, ignoreCase = true)) {
            updateAndInvalidateAdapter(searchTerms)
        }
    }

    companion object {
        private const val TAG = "TastenContactsFragment"

        /**
         * Creates a fragment with no arguments.
         */
        fun newInstance(): TastenContactsFragment {
            return TastenContactsFragment()
        }
    }
}

/*
 * Shows function-key contacts in a RecyclerView, backed by a view model built from a
 * UciRepository. Once the view exists, it reads the contacts mode from its arguments and then sets
 * up the adapter, a local broadcast receiver and a LiveData observer, in that order. Data events
 * replace the adapter's list and apply either a DiffUtil result or a full refresh, while loading
 * events toggle the progress bar. The receiver is registered in onStart and removed in onStop, and
 * onResume asks the view model to refresh from the adapter's current data set. Both lateinit
 * fields are assigned in onViewCreated, which runs before onStart and onResume use them.
 */
package de.bravaria.contacts.keys

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.ContextThemeWrapper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager

import de.bravaria.R
import de.bravaria.contacts.ContactsMode
import de.bravaria.contacts.adapters.FunctionKeyAdapter
import de.bravaria.contacts.adapters.decoraters.FunctionKeyContactsItemDecorator
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentContactsFunctionKeyBinding
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.utils.log.DefaultLogCategory
import de.bravaria.utils.views.extensions.dpToPx

import org.koin.core.component.get

class FunctionKeyContactsFragment :
    BaseFragment<FragmentContactsFunctionKeyBinding, FunctionKeyContactsViewModel>() {

    override val layoutId = R.layout.fragment_contacts_function_key
    override val viewModelFactory: () -> FunctionKeyContactsViewModel = {
        FunctionKeyContactsViewModel(this.get<UciRepository>())
    }

    private lateinit var adapter: FunctionKeyAdapter
    private lateinit var notificationReceiver: BroadcastReceiver

    companion object {
        private const val TAG = "FunctionKeyContactsFragment"

        /**
         * The mode is stored by its enum name under "contactsMode", and onViewCreated reads it
         * back with valueOf, so the key and the name form must match in both places.
         */
        fun newInstance(contactsMode: ContactsMode) = FunctionKeyContactsFragment().apply {
            arguments = Bundle().apply { putString("contactsMode", contactsMode.name) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating through a clone wrapped in FunctionKeyFragmentTheme makes the layout that the
        // base class inflates use that theme rather than the activity's own.
        val inflaterFK = inflater.cloneInContext(
            ContextThemeWrapper(
                activity,
                R.style.FunctionKeyFragmentTheme
            )
        )
        return super.onCreateView(inflaterFK, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args: Bundle? = this.arguments
        // Missing arguments or a missing mode string fall through to the throw below. valueOf also
        // throws if the stored string is not the name of a ContactsMode constant.
        if (args != null) {
            val contactsModeString = args.getString("contactsMode")
            if (contactsModeString != null) {
                viewModel.contactsMode = ContactsMode.valueOf(contactsModeString)
                initAdapter()
                initReceiver()
                setObservers()
                return
            }
        }
        throw IllegalStateException("Arguments not found")
    }

    private fun setObservers() {
        // Tying the observer to viewLifecycleOwner stops event delivery once the fragment's view
        // is destroyed, even if the fragment itself lives on.
        viewModel.eventsLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is FunctionKeyContactsEvents.FunctionKeyData -> {
                    setAdapterData(it.functionKey, it.searchTerm, it.diffResult)
                }
                is FunctionKeyContactsEvents.Loading -> {
                    showProgressBar(it.isLoading)
                }
            }
        }
    }

    private fun initReceiver() {
        notificationReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "broadcast_function_key" -> {
                        log.info(
                            DefaultLogCategory.FUNCTIONKEY,
                            info = { "$TAG onReceive: ${intent.action}" })
                        /**
                         * On a function key broadcast, the function key adapter is updated
                         * with the received function key data.
                         */
                        val receivedFK =
                            intent.getSerializableExtra("FunctionKey") as? FunctionKey

                        // A broadcast carrying a FunctionKey updates only that item. Without one,
                        // or when the extra is not a FunctionKey, a full refresh runs only if no
                        // search term is active, so a filtered list is left untouched.
                        if (receivedFK != null) {
                            adapter.updateItem(receivedFK)
                        } else {
                            if (adapter.searchTerm.isEmpty()) {
                                viewModel.updateAndNotifyAdapter(adapter.dataSet)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initAdapter() {
        adapter = FunctionKeyAdapter(viewModel)
        binding.run {
            rvFunctionKeyContacts.adapter = adapter
            rvFunctionKeyContacts.layoutManager = LinearLayoutManager(context)
            rvFunctionKeyContacts.itemAnimator = DefaultItemAnimator()
            rvFunctionKeyContacts.setHasFixedSize(true)

            // Eight dp are converted to pixels for the current screen density and handed to the
            // decorator as the spacing between items.
            val spacingInPixels = dpToPx(8)
            rvFunctionKeyContacts.addItemDecoration(FunctionKeyContactsItemDecorator(spacingInPixels))
        }
    }

    override fun onStart() {
        super.onStart()
        // When the fragment has no activity, nothing is registered, and onStop then likewise skips
        // unregistering.
        activity?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(notificationReceiver,
                IntentFilter().apply {
                    addAction("broadcast_function_key")
                })
        }
    }

    override fun onStop() {
        super.onStop()
        activity?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(notificationReceiver)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground asks the view model to reload, passing in what the adapter
        // currently holds.
        viewModel.updateAndNotifyAdapter(adapter.dataSet)
    }

    private fun showRecyclerView() {
        // INVISIBLE hides an empty list but keeps its layout space, unlike GONE.
        binding.rvFunctionKeyContacts.visibility = if (adapter.itemCount == 0) {
            View.INVISIBLE
        } else View.VISIBLE
    }

    private fun setAdapterData(
        data: ArrayList<FunctionKey>,
        searchTerms: String,
        diffResult: DiffUtil.DiffResult?
    ) {
        // Events that arrive while the fragment is not attached are dropped.
        if (this.isAdded) {
            adapter.setDataList(data, searchTerms)
            // The new list is set before dispatching, so the adapter already holds the data the
            // diff describes. With a diff, only changed rows are notified and animated. Without
            // one, every row is rebound.
            if (diffResult != null) {
                diffResult.dispatchUpdatesTo(adapter)
            } else {
                adapter.notifyDataSetChanged()
            }
            showRecyclerView()
        }
    }

    private fun showProgressBar(run: Boolean) {
        binding.pbFunctionKeyContacts.visibility = if (run) View.VISIBLE else View.INVISIBLE
    }

    fun showContacts(searchTerms: String) {
        // The comparison ignores case, so changing only the case of the search term, for example
        // from "Anna" to "anna", triggers no reload.
        if (!searchTerms.equals(adapter.searchTerm, true)) {
            viewModel.updateAndInvalidateAdapter(searchTerms)
        }
    }
}

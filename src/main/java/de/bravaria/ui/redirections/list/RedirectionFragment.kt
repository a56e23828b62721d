/*
 * Shows call-forwarding entries on three tabbed pager pages (always, busy, timeout), each backed
 * by its own list adapter. The view model loads the data. When it signals new data, each adapter
 * gets its matching list, and when it emits a switch revert, the adapter for that setting type
 * rebinds its rows. A local broadcast receiver is created in onCreate and registered only between
 * onStart and onStop; it reloads data on the "forward_changed" action, and onStart also triggers
 * one load directly. Row clicks and switch toggles go back to the view model through one shared
 * RedirectItemListener.
 */
package de.bravaria.ui.redirections.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.RedirectionFragmentBinding
import de.bravaria.shared.entity.redirection.RedirectSettingType
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.utils.strings

import org.koin.core.component.get

class RedirectionFragment : BaseFragment<RedirectionFragmentBinding, RedirectionViewModel>() {
    override val layoutId = R.layout.redirection_fragment
    val TAG = "RedirectionFragment"

    /**
     * Created in onCreate, so it exists before onStart registers it, and onStop unregisters that
     * same instance.
     */
    private lateinit var redirectionBroadcastReceiver: BroadcastReceiver
    /**
     * These stay null until setUpAdapters runs, and the safe calls in refreshAdapter and the
     * revert observer do nothing until then.
     */
    private var alwaysAdapter: RedirectionListAdapter? = null
    private var busyAdapter: RedirectionListAdapter? = null
    private var timeoutAdapter: RedirectionListAdapter? = null
    private lateinit var listener: RedirectItemListener

    /**
     * Both constructor arguments are resolved from Koin with get().
     */
    override val viewModelFactory: () -> RedirectionViewModel = {
        RedirectionViewModel(
            get(),
            get()
        )
    }

    override fun getToolbarConfig() =
        ToolbarConfig.Builder()
            .setToolbarTitle(strings[R.string.forwarding])
            .setToolbarAction(ToolbarAction.MENU)
            .setElevation(false).build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        redirectionBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                log.info { "$TAG onReceive: $intent" }
                viewModel.loadRedirectionData()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapters and pager are built before the observers attach, so refreshAdapter has
        // adapters to fill when the first data arrives.
        if (isAdded) { setUpAdapters() }
        viewModel.loadingChanged.observe(viewLifecycleOwner) {
            binding.progressWheel.visibility = if(it) View.VISIBLE else View.GONE
        }
        viewModel.onNewDataReceived.observe(viewLifecycleOwner){
            if (isAdded) { refreshAdapter() }
        }

        // Rebinding every row of the affected adapter resets each switch to its item's enabled
        // value, which undoes the toggle shown on screen; setting types other than the three
        // listed are ignored.
        viewModel.revertSwitchChange.observe(viewLifecycleOwner) {
            when (it.type){
                RedirectSettingType.ALWAYS -> alwaysAdapter?.notifyDataSetChanged()
                RedirectSettingType.BUSY -> busyAdapter?.notifyDataSetChanged()
                RedirectSettingType.TIMEOUT -> timeoutAdapter?.notifyDataSetChanged()
                else -> { }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val localFilter = IntentFilter()
        localFilter.addAction("forward_changed")
        LocalBroadcastManager
            .getInstance(requireContext())
            .registerReceiver(redirectionBroadcastReceiver, localFilter)
        // Calls the receiver directly with an empty intent, so data loads every time the fragment
        // starts, not only when a broadcast arrives.
        redirectionBroadcastReceiver.onReceive(activity, Intent())
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager
            .getInstance(requireContext())
            .unregisterReceiver(redirectionBroadcastReceiver)
    }

    private fun setUpAdapters() {
        listener = RedirectItemListener(viewModel)
        alwaysAdapter = RedirectionListAdapter(listener)
        busyAdapter = RedirectionListAdapter(listener)
        timeoutAdapter = RedirectionListAdapter(listener)
        // The pager is set up only when the fragment has a context; positions 0 to 2 are the keys
        // RedirectionPagerAdapter looks up per page.
        context?.let {
            val adaptersList = listOf(
                RedirectionDirectories(0, getString(R.string.always), alwaysAdapter),
                RedirectionDirectories(1, getString(R.string.busy), busyAdapter),
                RedirectionDirectories(2, getString(R.string.timeout), timeoutAdapter)
            )
            val adapter = RedirectionPagerAdapter(it, adaptersList)
            // With three pages, a limit of 2 keeps every page attached whichever tab is selected,
            // so no page's RecyclerView is destroyed while swiping.
            binding.vpForwardTypes.offscreenPageLimit = 2
            binding.vpForwardTypes.adapter = adapter
            binding.tlForwardTabs.setupWithViewPager(binding.vpForwardTypes)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun refreshAdapter() {
        // A null LiveData or null value is passed as null, which ListAdapter treats as an empty
        // list and clears the page.
        alwaysAdapter?.submitList(viewModel.alwaysList?.value)
        busyAdapter?.submitList(viewModel.busyList?.value)
        timeoutAdapter?.submitList(viewModel.timeOutList?.value)
    }
}

/*
 * Shows the user's IfmcPhoneContainer entries in a RecyclerView and ties the view model's LiveData
 * streams to the adapter, the placeholder hint, single-row refreshes and a deletion confirmation
 * dialog. Row actions go to the view model through IfmcItemListener, and a confirmed dialog goes
 * back through onDeleteConfirmedClicked. Data is requested again on every resume. While the
 * fragment is started, phone lists carried by local "ifmc_changed" broadcasts are also passed to
 * the view model.
 */
package de.bravaria.ui.ifmc.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.jalnotia.genericalertdialog.AlertDialogHelper
import com.jalnotia.genericalertdialog.AlertSelectionHandler

import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.IfmcFragmentBinding
import de.bravaria.shared.api.ifmc.IfmcManager
import de.bravaria.shared.api.ifmc.model.IfmcPhone
import de.bravaria.shared.api.ifmc.model.IfmcPhoneContainer
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.utils.strings
import de.bravaria.utils.views.extensions.setupAutoHide

import org.koin.core.component.get

class IfmcFragment : BaseFragment<IfmcFragmentBinding, IfmcViewModel>() {

    /**
     * Assigned in setupAdapter during onViewCreated; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: IfmcListAdapter

    override val layoutId: Int = R.layout.ifmc_fragment

    /**
     * IfmcManager is resolved from Koin at the moment the factory lambda runs.
     */
    override val viewModelFactory: () -> IfmcViewModel = {
        IfmcViewModel(get<IfmcManager>())
    }

    override fun getToolbarConfig(): ToolbarConfig = ToolbarConfig.Builder().apply {
        toolbarTitle = strings[R.string.ifmc]
        toolbarAction = ToolbarAction.MENU
    }.build()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the observers below, because LiveData can deliver a value right away and
        // updateData and updateListByIndex both use the adapter.
        setupAdapter()
        binding.fabAddIfmc.setupAutoHide(binding.rvIfmc)
        // ifmcPhones is nullable; when it is null no list observer is attached and the list stays
        // empty.
        viewModel.ifmcPhones?.observe(viewLifecycleOwner, this::updateData)
        viewModel.showPlaceHolder.observe(viewLifecycleOwner, this::adjustVisibilities)
        viewModel.forceListUpdateByPosition.observe(viewLifecycleOwner, this::updateListByIndex)
        viewModel.showConfirmDeletionAlert.observe(viewLifecycleOwner, this::showDeletionAlert)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list refreshes when the user returns from another screen.
        viewModel.loadIfmcPhones()
    }

    private fun setupAdapter() {
        adapter = IfmcListAdapter(IfmcItemListener(viewModel))
        binding.rvIfmc.adapter = adapter
    }

    private fun updateData(data: List<IfmcPhoneContainer>) {
        adapter.submitList(data)
    }

    private fun adjustVisibilities(showPlaceHolder: Boolean) {
        if (showPlaceHolder) {
            binding.tvIfmcHint.visibility = View.VISIBLE
            // INVISIBLE keeps the list's layout space while the hint shows, but the hint itself is
            // GONE when hidden.
            binding.rvIfmc.visibility = View.INVISIBLE
        } else {
            binding.tvIfmcHint.visibility = View.GONE
            binding.rvIfmc.visibility = View.VISIBLE
        }
    }

    private fun updateListByIndex(position: Int) {
        // Re-binds only this row, so onBindViewHolder applies its switch state and enabled flag
        // again.
        adapter.notifyItemChanged(position)
    }

    private fun showDeletionAlert(ifmcPhoneToDelete: IfmcPhone) {
        val handler = object : AlertSelectionHandler {
            override fun handlePositiveGotPressed() {
                // Deletion happens only on the positive button; closing the dialog any other way
                // deletes nothing.
                viewModel.onDeleteConfirmedClicked(ifmcPhoneToDelete)
            }

        }
        AlertDialogHelper(requireContext(), handler, R.string.ifmc_delete_confirmation_title, true)
            .addMessage(getString(R.string.ifmc_delete_confirmation_message, ifmcPhoneToDelete.number))
            .addPositiveButton(R.string.delete)
            .create()
            .show()
    }

    // region: Broadcast related things
    private val ifmcUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // If the "ifmc_phones" extra is missing, this returns null and the broadcast is
            // ignored.
            val ifmcData = intent.getParcelableArrayListExtra<IfmcPhone>("ifmc_phones")
            ifmcData?.let { viewModel.onNewDataFromReceiver(it) }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and unregistered in onStop, so broadcasts are received only while
        // the fragment is started.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(ifmcUpdateReceiver, IntentFilter().apply {
                addAction("ifmc_changed")
            })
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(ifmcUpdateReceiver)
        super.onStop()
    }
    // endregion
}

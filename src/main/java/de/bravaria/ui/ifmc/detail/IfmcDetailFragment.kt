/*
 * Shows and edits one phone entry together with its schedule list. onActivityCreated first seeds
 * the view model's phone, either from the argument bundle or as a blank IfmcPhone, then flags
 * creation mode and builds the schedules. Only after that does initViews create the adapter, whose
 * constructor asserts that the phone value is non-null, so this order must hold. Adapter callbacks
 * forward time errors and deletions to the view model. View model LiveData events push the
 * schedule list, newly added items and the toolbar title back to the adapter and toolbar.
 */
package de.bravaria.ui.ifmc.detail

import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jalnotia.genericalertdialog.AlertDialogHelper
import com.jalnotia.genericalertdialog.AlertOptionType
import com.jalnotia.genericalertdialog.AlertSelectionHandler
import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.IfmcDetailFragmentBinding
import de.bravaria.shared.api.ifmc.IfmcManager
import de.bravaria.shared.api.ifmc.model.IfmcPhone
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.utils.strings
import de.bravaria.utils.views.extensions.setupAutoHide

class IfmcDetailFragment : BaseFragment<IfmcDetailFragmentBinding, IfmcDetailViewModel>() {

    override val layoutId = R.layout.ifmc_detail_fragment

    private lateinit var layoutManager: LinearLayoutManager
    override val viewModelFactory = {
        IfmcDetailViewModel(getKoin().scopeRegistry.rootScope.get<IfmcManager>())
    }

    var ifmcAdapter: IfmcDetailAdapter? = null

    /**
     * Empty until the phone observer fills it; getToolbarConfig reads it on every redraw.
     */
    private var title: String = ""

    override fun getToolbarConfig()
        = ToolbarConfig.build {
            setToolbarTitle(title)
            setToolbarAction(ToolbarAction.BACK)
            setMenuRes(R.menu.save)
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // No argument means a new entry: a blank IfmcPhone is used and wasStartedForCreation
        // becomes true. Otherwise the phone is read from the bundle under ARGUMENT_IFMC_PHONE.
        if (arg?.get() == null) {
            viewModel.ifmcPhone?.value = IfmcPhone()
        } else {
            viewModel.ifmcPhone?.value = (arg?.get() as Bundle).getParcelable(ARGUMENT_IFMC_PHONE)
        }
        viewModel.wasStartedForCreation = arg?.get() == null
        viewModel.initSchedules()

        initViews()

        // The whole list is handed over only when onListReady fires, using the schedules value at
        // that moment; a null value leaves the adapter untouched.
        viewModel.onListReady.observe(viewLifecycleOwner) {
            viewModel.schedules?.value?.also { ifmcAdapter?.setScheduleItems(it) }
        }

        // Every new phone value rebuilds the title from its number via format_ifmc and redraws the
        // toolbar.
        viewModel.ifmcPhone?.observe(viewLifecycleOwner) {
            title = getString(R.string.format_ifmc, it.number)
            redrawToolbar()
        }

        viewModel.onScheduleItemAdd.observe(viewLifecycleOwner) {
            ifmcAdapter?.addScheduleItem(it)
        }
    }

    private fun initViews() {
        setupAdapter()

        // Change animations are turned off only when the animator is a SimpleItemAnimator, so
        // rebinding a row updates it without a cross-fade.
        val itemAnimator = binding.rvIfmcDetails.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }

        val fabAddIfmc = binding.fabAddIfmc
        fabAddIfmc.setupAutoHide(binding.rvIfmcDetails)

        binding.fabAddIfmc.setOnClickListener {
            viewModel.onAddScheduleClick()
        }
    }

    private fun setupAdapter() {
        layoutManager = LinearLayoutManager(context)
        binding.rvIfmcDetails.layoutManager = layoutManager

        // Without a context no adapter is created or attached, and ifmcAdapter stays null, so
        // every later ?. call on it does nothing.
        context?.also {
            ifmcAdapter =
                IfmcDetailAdapter(layoutManager,
                    childFragmentManager,
                    viewModel.ifmcPhone?.value!!,
                    it,
                    object : IfmcDetailAdapter.TimeError {
                        override fun call(startTimeError: Boolean) {
                            viewModel.onTimeErrorReceived(startTimeError)
                        }

                    },
                    object : IfmcDetailAdapter.ScheduleModify {
                        override fun onScheduleItemDelete(stableIndex: Long) {
                            viewModel.onScheduleDeleted(stableIndex)
                        }

                    },
                    object : IfmcDetailAdapter.IfmcDetailListener {
                        override fun showCallDelayDialog() {
                            val items = strings.getArray(R.array.ifmc_delays)
                            // Entries carry the seconds suffix; strip it to compare with the numeric delay
                            val selectedIndex = items.indexOfFirst { s ->
                                s.removeSuffix(getString(R.string.ifmc_seconds)).trim()
                                    .toString().toInt() == viewModel.ifmcPhone?.value!!.delay
                            }
                            val callbackHandler = object : AlertSelectionHandler {
                                // The chosen label is shown as is in the phone row, and its number
                                // is written into the delay of the phone object in place. The
                                // LiveData does not emit a new value, so the title observer does
                                // not run.
                                override fun handleSingleChoiceWasMade(chosenSelection: Int) {
                                    val s = items[chosenSelection]
                                    val intDelay =
                                        s.removeSuffix(getString(R.string.ifmc_seconds)).trim()
                                            .toString().toInt()
                                    ifmcAdapter?.getIfmcPhoneView()?.binding?.textViewIfmc?.text = s
                                    viewModel.ifmcPhone?.value!!.delay = intDelay
                                }
                            }
                            AlertDialogHelper(requireContext(),
                                callbackHandler,
                                title = R.string.select_call_delay,
                                cancellable = true
                            )
                                .addOptions(items,
                                    AlertOptionType.RADIO,
                                    arrayOf(selectedIndex))
                                .create()
                                .show()
                        }
                    })
            binding.rvIfmcDetails.adapter = ifmcAdapter
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Save is delegated to the view model and the event is consumed; any other item goes to
        // the base handling.
        return if (item.itemId == R.id.save) {
            viewModel.onSaveClick()
            true
        } else
            super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Bundle key for the IfmcPhone parcelable; when no argument is present at all, the
         * fragment starts in creation mode.
         */
        const val ARGUMENT_IFMC_PHONE = "ARGUMENT_IFMC_PHONE"
    }
}

/*
 * Shows and edits one call redirection passed in through the fragment arguments, with
 * RedirectionDetailViewModel holding the state and saving it when the save menu item is tapped.
 * onViewCreated reads the parcelled entity, stores one copy as the editable value and another as
 * oldRedirectEntity, sets the title from the called number and binds the editable value. It then
 * observes save errors and destination changes before filling the spinners. Spinner picks flow
 * back into the view model through onSpinnerMailboxSet and onSpinnerTimeoutSet.
 */
package de.bravaria.ui.redirections.details

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.RedirectionDetailFragmentBinding
import de.bravaria.shared.entity.redirection.RedirectSettingType
import de.bravaria.shared.entity.redirection.RedirectionEntity
import de.bravaria.shared.entity.redirection.RedirectionMailBox
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.uci.UciPermissionManager
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.utils.customViews.SpinnerItem
import de.bravaria.utils.customViews.init
import org.koin.android.ext.android.getKoin

class RedirectionDetailFragment :
    BaseFragment<RedirectionDetailFragmentBinding, RedirectionDetailViewModel>() {

    companion object {
        const val ARGUMENT_REDIRECTION_ENTITY = "ARGUMENT_REDIRECTION_ENTITY"
    }

    override val layoutId = R.layout.redirection_detail_fragment
    private var title = ""
    /**
     * Both dependencies are fetched from Koin's root scope, so the view model gets the same
     * UciRepository and UciPermissionManager as other root-scope users.
     */
    override val viewModelFactory: () -> RedirectionDetailViewModel = {
        RedirectionDetailViewModel(
            getKoin().scopeRegistry.rootScope.get<UciRepository>(),
            getKoin().scopeRegistry.rootScope.get<UciPermissionManager>()
        )
    }
    /**
     * title stays empty until onViewCreated finds a called number, then redrawToolbar rebuilds the
     * toolbar from this method.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder().apply {
            setToolbarTitle(title)
            setToolbarAction(ToolbarAction.BACK)
            setMenuRes(R.menu.save)
        }.build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arg?.get()?.let { arg ->
            val entity =
                (arg as Bundle).getParcelable<RedirectionEntity>(ARGUMENT_REDIRECTION_ENTITY)
            // Two separate copy() calls give the editable value and oldRedirectEntity distinct
            // objects.
            viewModel.redirectEntity?.value = entity?.copy()

            viewModel.oldRedirectEntity = entity?.copy()
            entity?.calledNumber?.let { calledNumber ->
                title =
                    String.format(getString(R.string.forwarding_detail_view_title), calledNumber)
                redrawToolbar()
            }
        }

        // The binding receives the value read once here, so later refreshes rely on
        // destinationChanged calling invalidateAll.
        binding.entity = viewModel.redirectEntity?.value

        // After a failed save the target radio buttons are forced back to phone number, with
        // mailbox unchecked.
        viewModel.onSaveError.observe(
            viewLifecycleOwner,
            {
                binding.rbForwardingTargetPhoneNumber.isChecked = true
                binding.rbForwardingTargetMailbox.isChecked = false
            }
        )

        viewModel.destinationChanged.observe(
            viewLifecycleOwner,
            {
                binding.invalidateAll()
            }
        )
        setupSpinners()
        viewModel.checkIfHintMessageNecessary()
    }

    private fun setupSpinners() {
        initViewsForMailBox()
        // The delay spinner is only set up for TIMEOUT redirections; for other types its wrapper
        // keeps the visibility from the layout.
        if (viewModel.redirectEntity?.value?.type == RedirectSettingType.TIMEOUT) {
            initViewsForTimeout()
        }
    }

    private fun initViewsForMailBox() {
        val itemList: List<SpinnerItem<RedirectionMailBox>>? =
            viewModel.redirectEntity?.value?.mailboxList?.map { mailbox ->
                SpinnerItem(title = mailbox.name ?: "", value = mailbox)
            }

        // indexOfFirst gives -1 when no mailbox id equals lastDestinationMailbox, and
        // coerceAtLeast(0) turns that into the first item; a null mailbox list gives 0.
        val index = itemList?.indexOfFirst { spinnerItem ->
            val lastDestinationMailbox =
                viewModel.redirectEntity?.value?.lastDestinationMailbox
            spinnerItem.value.id == lastDestinationMailbox
        }?.coerceAtLeast(0) ?: 0

        itemList?.let { items ->
           binding.spForwardingMailbox.init(items) { spinnerItem ->
                viewModel.onSpinnerMailboxSet(spinnerItem.value.id)
            }
            // An empty mailbox list gets no selection call, since index 0 would not exist.
            if (items.isNotEmpty()) {
                binding.spForwardingMailbox.setSelection(index)
            }
        }
    }

    private fun initViewsForTimeout() {
        val itemList = listOf(
            SpinnerItem(value = 5, title = "5"),
            SpinnerItem(value = 10, title = "10"),
            SpinnerItem(value = 15, title = "15"),
            SpinnerItem(value = 20, title = "20"),
            SpinnerItem(value = 25, title = "25"),
            SpinnerItem(value = 30, title = "30"),
            SpinnerItem(value = 45, title = "45"),
            SpinnerItem(value = 60, title = "60"),
            SpinnerItem(value = 90, title = "90"),
            SpinnerItem(value = 120, title = "120")
        )

        // Select the largest delay not exceeding the current timeout
        val index = viewModel.redirectEntity?.value?.timeout?.let { currentTimeout ->
            itemList.indexOfLast { spinnerItem -> spinnerItem.value <= currentTimeout }
                .coerceIn(0, itemList.lastIndex)
        } ?: return

        // With a timeout of 50 the last value not above it is 45, index 6; with 3, indexOfLast
        // gives -1, coerced to 0 (5). A null timeout returned earlier, leaving this spinner and
        // its wrapper untouched.
        binding.spForwardingDelay.init(itemList) { spinnerItem ->
            viewModel.onSpinnerTimeoutSet(spinnerItem.value)
        }.setSelection(index)

        binding.forwardingDelayWrapper.visibility = View.VISIBLE
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save -> {
                // Returning true marks the save item as handled, so the superclass never sees it.
                viewModel.onSaveClick()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}

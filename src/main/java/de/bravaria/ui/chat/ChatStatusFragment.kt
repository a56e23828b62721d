/*
 * Hosts the chat status screen. Its toolbar title, navigation action and menu come from observable
 * fields of ChatStatusViewModel and are rebuilt whenever toolbarChanged emits. Back presses and
 * the add or save menu item are passed to the view model.
 */
package de.bravaria.ui.chat

import android.view.MenuItem
import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentChatStatusBinding
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.utils.strings

class ChatStatusFragment : BaseFragment<FragmentChatStatusBinding, ChatStatusViewModel>() {

    override val layoutId: Int = R.layout.fragment_chat_status

    override val viewModelFactory: () -> ChatStatusViewModel = { ChatStatusViewModel() }

    override fun onViewModelReady() {
        viewModel.toolbarChanged.observe(this) {
            redrawToolbar()
        }
    }

    override fun getToolbarConfig(): ToolbarConfig = ToolbarConfig.Builder().apply {
        // Each null observable falls back separately: the default status title, the BACK action
        // and the add menu.
        setToolbarTitle(viewModel.chatStatusLabel.get() ?: strings[R.string.chat_status_toolbar])
        setToolbarAction(viewModel.toolbarAction.get() ?: ToolbarAction.BACK)
        setMenuRes(viewModel.toolbarMenu.get() ?: R.menu.add)
    }.build()

    override fun handleOnBackPressed(): Boolean {
        // The flag is read after backButtonPressed, so it reflects any change that call makes.
        viewModel.backButtonPressed()
        return viewModel.isYetWorkToDo
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // Add and save run the same action, so whichever menu toolbarMenu supplies triggers
        // addNewChatStatus.
        R.id.add, R.id.save -> {
            viewModel.addNewChatStatus()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}

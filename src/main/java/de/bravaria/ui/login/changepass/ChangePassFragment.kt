/*
 * Shows the change-password form with a back toolbar and a save menu item. The user passed in the
 * arguments under ARGUMENT_USER is handed to ChangePassViewModel. The view model's validation
 * events set or clear the error text on the new and verify password inputs. Save sends the typed
 * passwords and the verify field's error state to the view model. Its success event opens a dialog
 * whose confirm button returns the new password and navigates back.
 */
package de.bravaria.ui.login.changepass

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.ChangePassFragmentBinding
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.ui.toolbar.ToolbarState
import de.bravaria.utils.KeyboardUtils
import com.jalnotia.genericalertdialog.AlertDialogHelper
import com.jalnotia.genericalertdialog.AlertSelectionHandler

class ChangePassFragment : BaseFragment<ChangePassFragmentBinding, ChangePassViewModel>() {

    override val viewModelFactory: () -> ChangePassViewModel = { ChangePassViewModel() }

    override fun getToolbarConfig(): ToolbarConfig = ToolbarConfig.Builder().apply {
        toolbarAction = ToolbarAction.BACK
        toolbarTitle = getString(R.string.profile_change_password_section_heading)
        toolbarState = ToolbarState.VISIBLE
    }.build()

    override val layoutId: Int
        get() = R.layout.change_pass_fragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so onCreateOptionsMenu is called, which adds the save item.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before the observers are attached; it stays null when no user was passed, and in
        // that case save in the view model does nothing.
        viewModel.user = arguments?.getParcelable(ARGUMENT_USER)

        setObservers()
    }

    private fun setObservers() {
        // A new-password event updates both fields: it shows the too-short error on the new field
        // and the mismatch error on the verify field, and a null error clears the message.
        viewModel.isNewPassValidAfterChange.observe(this, {
            binding.inputNewPasswordWrapper.error =
                if (!it.isPassShort) null else getString(R.string.profile_password_error_too_short)

            binding.inputVerifyPasswordWrapper.error =
                if (!it.isPassMatch)
                    getString(R.string.profile_password_error_no_match)
                else
                    null
        })

        // A verify event touches only the verify field: true clears its error and false shows the
        // mismatch text.
        viewModel.isVerifyPassValidAfterChange.observe(this, {
            binding.inputVerifyPasswordWrapper.error =
                if (it)
                    null
                else
                    getString(R.string.profile_password_error_no_match)
        })

        // The dialog needs a context, so nothing is shown while the fragment is detached.
        viewModel.passSuccessChangeAlertShow.observe(this, {
            context?.let { showSuccessChangePassDialog(it) }
        })
    }

    private fun showSuccessChangePassDialog(context: Context) {
        AlertDialogHelper(
            context,
            object : AlertSelectionHandler {
                // Hides the keyboard, stores the new password as the view model result and leaves
                // the screen.
                override fun handlePositiveGotPressed() {
                    KeyboardUtils.hideKeyBoard(activity)
                    viewModel.result = binding.inputNewPassword.text.toString()
                    viewModel.navigateBack()
                }
            }, R.string.change_pass_success, false
        )
            .addMessage(R.string.change_password_success)
            .addPositiveButton().create().show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save -> {
                // The third argument is true when the verify field shows no error, so the view
                // model can tell a mismatch from a valid entry.
                viewModel.save(
                    binding.inputOldPassword.text.toString(),
                    binding.inputNewPassword.text.toString(),
                    binding.inputVerifyPasswordWrapper.error == null,
                )
                // Returning true marks the save item as handled.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    companion object {
        /**
         * Bundle key under which the caller passes the User to edit.
         */
        const val ARGUMENT_USER = "ARGUMENT_USER"
    }

}

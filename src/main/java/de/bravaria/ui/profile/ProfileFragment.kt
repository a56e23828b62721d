/*
 * Binds a profile editing screen to ProfileViewModel, whose LiveData events drive which fields are
 * enabled, the validation error texts, the avatar picking and removal, closing the screen and
 * restarting the app. The view model is built from three dependencies in Koin's root scope,
 * observers are registered once the view exists, and user actions (save menu item, picked image)
 * go back to the view model. Save receives field validity as whether a wrapper's error text is
 * null, so the observers must have set or cleared those errors before save reads them. Closing
 * first sends a local "user_state" broadcast, and a restart goes through a confirmation dialog.
 */
package de.bravaria.ui.profile

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.jalnotia.genericalertdialog.AlertDialogHelper
import com.jalnotia.genericalertdialog.AlertSelectionHandler

import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.ProfileFragmentBinding
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.config.BroadcastContract
import de.bravaria.shared.service.repository.AvatarRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.ui.toolbar.ToolbarState
import de.bravaria.utils.views.extensions.getExtension

import kotlin.system.exitProcess

class ProfileFragment : BaseFragment<ProfileFragmentBinding, ProfileViewModel>() {

    companion object {
        /**
         * Tags the image chooser launch so onActivityResult can recognise its result.
         */
        const val REQUEST_CODE_PICK_IMAGE = 7350
    }

    override val layoutId = R.layout.profile_fragment

    /**
     * Being a lambda, the dependencies are looked up only when it is invoked, each one resolved
     * from Koin's root scope.
     */
    override val viewModelFactory = {
        ProfileViewModel(
            getKoin().scopeRegistry.rootScope.get<UserManager>(),
            getKoin().scopeRegistry.rootScope.get<UserDataRepository>(),
            getKoin().scopeRegistry.rootScope.get<AvatarRepository>()
        )
    }

    override fun getToolbarConfig(): ToolbarConfig =
        ToolbarConfig.Builder()
            .setToolbarAction(ToolbarAction.BACK)
            .setToolbarTitle(getString(R.string.profile_toolbar_title))
            .setToolbarState(ToolbarState.VISIBLE)
            .setMenuRes(R.menu.save)
            .build()

    /**
     * Observers are registered after super so that binding and viewModel are set up. Using
     * viewLifecycleOwner ties each observer to the view's lifetime.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
    }

    private fun setObservers() {
        with(viewModel) {

            // The emitted value is ignored. The fields read isActiveDirectoryActive at emission
            // time, and when it is true all six inputs are locked.
            isUserDataReceived.observe(viewLifecycleOwner, {
                binding.inputEmail.isEnabled = !isActiveDirectoryActive
                binding.inputOldPassword.isEnabled = !isActiveDirectoryActive
                binding.inputNewPassword.isEnabled = !isActiveDirectoryActive
                binding.inputVerifyPassword.isEnabled = !isActiveDirectoryActive
                binding.inputFirstname.isEnabled = !isActiveDirectoryActive
                binding.inputLastname.isEnabled = !isActiveDirectoryActive
            })

            restartAppEvent.observe(viewLifecycleOwner, {
                restartApp()
            })

            closeFragmentEvent.observe(viewLifecycleOwner, {
                userUpdateEvent()
                closeFragment()
            })

            isEmailValidAfterChange.observe(viewLifecycleOwner, { isVaild ->
                binding.inputEmailWrapper.error = if (isVaild) null else getString(R.string.profile_email_invalid)
            })

            // One emission sets both the new and verify password errors. A later
            // isVerifyPassValidAfterChange emission can overwrite the verify error, so the last
            // emission wins.
            isNewPassValidAfterChange.observe(viewLifecycleOwner, { data ->
                binding.inputNewPasswordWrapper.error =
                    if (data.isPassShort) getString(R.string.profile_password_error_too_short) else null
                binding.inputVerifyPasswordWrapper.error =
                    if (data.isPassMatch) null else getString(R.string.profile_password_error_no_match)
            })

            isVerifyPassValidAfterChange.observe(viewLifecycleOwner, { isVaild ->
                binding.inputVerifyPasswordWrapper.error =
                    if (isVaild) null else getString(R.string.profile_password_error_no_match)
            })

            onAvatarClick.observe(viewLifecycleOwner, {
                startImagePicker()
            })

            showRemoveAvatarDialog.observe(viewLifecycleOwner, {
                showRemoveDialog()
            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Validity comes from whether the verify and email wrappers currently show an error, so a
        // field that has never been validated counts as valid.
        return if (item.itemId == R.id.save) {
            viewModel.save(
                binding.inputOldPassword.text.toString(),
                binding.inputNewPassword.text.toString(),
                binding.inputVerifyPasswordWrapper.error == null,
                binding.inputEmailWrapper.error == null
            )
            // Returning true marks the save item as consumed, so it is not passed further.
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * When the fragment has no context, no dialog appears and the app is not restarted.
     */
    private fun restartApp() {
        context?.let { context ->
            val alertDialog = AlertDialogHelper(context
                , object : AlertSelectionHandler {
                    override fun handlePositiveGotPressed() {
                        triggerRebirth(context)
                    }
                }, R.string.profile_password_changed_dialog_title, false
            ).addPositiveButton()
                .addMessage(R.string.profile_password_changed_dialog_text).create()
            alertDialog.show()
        }
    }

    // Relaunches the launcher activity in a fresh task and ends the current process.
    private fun triggerRebirth(context: Context) {
        val packageManager: PackageManager = context.packageManager
        // The !! throws if the package has no launch intent.
        val intent: Intent = packageManager.getLaunchIntentForPackage(context.packageName)!!
        val componentName = intent.component
        val mainIntent = Intent.makeRestartActivityTask(componentName)
        context.startActivity(mainIntent)
        // startActivity must come first, because nothing after exitProcess runs. Exit code 0 ends
        // the process normally.
        exitProcess(0)
    }

    private fun closeFragment() {
        // Pops the top back stack entry, and does nothing when the fragment is detached from its
        // activity.
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun showRemoveDialog() {
        context?.let { context ->
            AlertDialogHelper(context,
                object : AlertSelectionHandler {
                    override fun handlePositiveGotPressed() {
                        viewModel.removeProfilePicture()
                    }
                },
                R.string.profile_image_confirm_removal_dialog_title,
                true)
                .addMessage(R.string.profile_image_confirm_removal_dialog_message)
                .addPositiveButton(R.string.remove_btn)
                .create()
                .show()
        }
    }

    private fun userUpdateEvent() {
        context?.let {
            // Sent before closeFragment pops the screen, while a context is still available.
            BroadcastContract.sendLocalBroadcast(it, Intent("user_state"))
        }
    }

    private fun startImagePicker() {
        val pickImageIntent = Intent(Intent.ACTION_GET_CONTENT)
        // The MIME filter limits the picker to images. Wrapping the intent in a chooser shows the
        // app list under the given title.
        pickImageIntent.type = "image/*"
        val chooserIntent =
            Intent.createChooser(pickImageIntent, getString(R.string.profile_image_chooser_dialog_title))
        startActivityForResult(chooserIntent, REQUEST_CODE_PICK_IMAGE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful pick with this request code is handled. A cancelled pick or any other
        // request goes to super.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            data?.data?.let { fileUri ->
                val fileExtension = fileUri.getExtension() ?: return
                if (viewModel.isFileExtensionSupported(fileExtension)) {
                    // The stream is opened only when the view model invokes the lambda. Without an
                    // activity by then it throws, and the upload fails.
                    viewModel.newImageSet { activity?.contentResolver?.openInputStream(fileUri)!! }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The old password text is passed in because the view model only sees it here, not through an
     * observer.
     */
    override fun isDataDirty(): Boolean {
        return viewModel.isDataDirty(binding.inputOldPassword.text.toString())
    }

    /**
     * Makes the same call as the save menu item, so both paths apply the same error-text validity
     * rule.
     */
    override fun saveData() {
        viewModel.save(
            binding.inputOldPassword.text.toString(),
            binding.inputNewPassword.text.toString(),
            binding.inputVerifyPasswordWrapper.error == null,
            binding.inputEmailWrapper.error == null
        )
    }
}

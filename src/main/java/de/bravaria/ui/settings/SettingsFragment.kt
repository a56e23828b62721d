/*
 * Shows the settings screen and turns one-shot events from SettingsViewModel into dialogs for
 * calling option, callback and call-through numbers, ringtone, what's new and log export. Exported
 * log files go out one of two ways: through a share chooser using a FileProvider content URI, or
 * through the system create-document picker. For saving, saveFile stores the file in fileToCopy,
 * and the picker callback later hands it to the view model to copy. The public notify and query
 * methods forward updates and state checks to the view model.
 */
package de.bravaria.ui.settings

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.jalnotia.genericalertdialog.AlertDialogHelper
import com.jalnotia.genericalertdialog.AlertOptionType
import com.jalnotia.genericalertdialog.AlertSelectionHandler
import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentSettingsBinding
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.ui.utils.DialogHelper
import de.bravaria.utils.TextChangeListener
import de.bravaria.utils.views.extensions.toast
import java.io.File

class SettingsFragment : BaseFragment<FragmentSettingsBinding, SettingsViewModel>() {
    override val layoutId = R.layout.fragment_settings
    override val viewModelFactory: () -> SettingsViewModel = { SettingsViewModel() }
    /**
     * Set by saveFile before the picker opens and read when it returns; the launcher callback
     * passes it on to copyFileData as it stands, even if null.
     */
    private var fileToCopy: File? = null

    override fun getToolbarConfig() =
        ToolbarConfig(
            getString(R.string.settings),
            ToolbarAction.MENU
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
    }

    private fun setObservers() {
        // Observers are bound to viewLifecycleOwner; if the fragment has no activity when an event
        // arrives, the event is dropped.
        viewModel.shareLogFileEvent.observe(viewLifecycleOwner){
            val activity = activity ?: return@observe

            shareFile(activity, it)
        }
        viewModel.saveLogFileEvent.observe(viewLifecycleOwner){
            val activity = activity ?: return@observe

            saveFile(activity, it)
        }

        // Each of these Boolean events opens its dialog only when true; the tag names the dialog
        // inside childFragmentManager.
        viewModel.isDefaultCallingOptionPickerShouldBeShown.observe(viewLifecycleOwner) {
            if (it) DefaultCallingOptionPickerDialog().show(
                childFragmentManager,
                "DEFAULT_CALLING_OPTION_PICKER_DIALOG"
            )
        }

        viewModel.isCallbackNumberEditorShouldBeShown.observe(viewLifecycleOwner) {
            if (it) CallbackNumberEditorDialog().show(
                childFragmentManager,
                "CALLBACK_NUMBER_EDITOR_DIALOG"
            )
        }

        viewModel.isCallthroughNumberEditorShouldBeShown.observe(viewLifecycleOwner) {
            if (it) CallThroughNumberEditorDialog().show(
                childFragmentManager,
                "CALLTHROUGH_NUMBER_EDITOR_DIALOG"
            )
        }

        viewModel.isRingtonePickerShouldBeShown.observe(viewLifecycleOwner) {
            if (it) RingtonePickerDialog().show(
                childFragmentManager,
                "RINGTONE_PICKER_DIALOG"
            )
        }

        // The emitted value is ignored; every emission asks the view model to show the alert with
        // the current, possibly null, context.
        viewModel.showChangePassAlert.observe(viewLifecycleOwner) {
            viewModel.showChangePassAlert(context)
        }

        // The new password is first written into the password field, then login is started again.
        viewModel.passwordChangeEvent.observe(viewLifecycleOwner) { newPass ->
            binding.inputPassword.setText(newPass)
            viewModel.login()
        }

        // The dialog is built with cancellable false, so the emitted text is dismissed through the
        // positive button, which records the version via updateWhatsNewVersion.
        viewModel.isWhatsNewShouldBeShown.observe(viewLifecycleOwner) {

            val alertSelectionHandler = object : AlertSelectionHandler {
                override fun handlePositiveGotPressed() {
                    viewModel.updateWhatsNewVersion()
                }
            }

            AlertDialogHelper(
                requireContext(),
                alertSelectionHandler,
                R.string.whats_new_title,
                false
            )
                .addHtmlMessage(DialogHelper.textToHtml(it), 1)
                .addPositiveButton()
                .create()
                .show()
        }

        // Labels come from each action's toString and icons from its drawable, in list order, so
        // the chosen index passed to zipLogFilesAndAttemptExport is the action's position in the
        // emitted list.
        viewModel.exportLogOptionsShouldBeShown.observe(viewLifecycleOwner){
            val alertSelectionHandler = object : AlertSelectionHandler {
                override fun handleSingleChoiceWasMade(chosenSelection: Int) {
                    viewModel.zipLogFilesAndAttemptExport(chosenSelection)
                }
            }

            AlertDialogHelper(
                requireContext(),
                alertSelectionHandler,
                R.string.settings_export_logs,
                cancellable = true
            ).addOptions(
                it.map { action -> action.toString() }.toTypedArray(),
                AlertOptionType.ACTION,
                null,
                it.map { action -> action.drawable}.toTypedArray()
            )
                .create()
                .show()
        }

        // Each listener gets a lambda that drops every space, e.g. "my host" gives "myhost".
        binding.settingsServerInput.addTextChangedListener(TextChangeListener { text -> text.replace(" ", "") })
        binding.inputUsername.addTextChangedListener(TextChangeListener { text -> text.replace(" ", "") })


    }

    private fun shareFile(activity: Activity, file: File){
        val updateUri = getFileUri(activity, file)

        if (updateUri == null) {
            toast(R.string.settings_export_error, Toast.LENGTH_LONG)
            return
        }

        // The MIME type is read from the content resolver for the provider URI, and the chooser
        // lets the user pick the receiving app.
        val shareIntent =
            ShareCompat.IntentBuilder(activity)
                .setType(activity.contentResolver.getType(updateUri))
                .setStream(updateUri)
                .createChooserIntent()

        activity.startActivity(shareIntent)
    }

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside the
     * provider's paths; this returns null instead, and callers then show the export error toast.
     */
    private fun getFileUri(activity: Activity, file: File): Uri? {
        var updateUri: Uri? = null
        try {
            updateUri = FileProvider.getUriForFile(
                activity, "de.bravaria.fileprovider", file
            )
        } catch (e: IllegalArgumentException) {
            // file is outside the provider's configured paths; report null
        }
        return updateUri
    }

    /**
     * Registered as a property initializer, because the Activity Result API needs registration
     * before the fragment is started. A null uri means the picker was closed without a choice,
     * which shows the error toast.
     */
    private val saveFileLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument()){ uri ->
        uri?.let {
            copyFileData(activity = requireActivity(), destinationUri = uri, file = fileToCopy)
        } ?: run {
            toast(R.string.settings_export_error, Toast.LENGTH_LONG)
        }
    }

    /**
     * The URI is only checked here, not used afterwards; the picker is launched with the file name
     * as the suggested document name.
     */
    private fun saveFile(activity: Activity, file: File){
        fileToCopy = file
        val updateUri = getFileUri(activity, file)
        if (updateUri == null) {
            toast(R.string.settings_export_error, Toast.LENGTH_LONG)
            log.error { "saveFile: file uri is null" }
            return
        }

        saveFileLauncher.launch(file.name)
    }

    /**
     * The copy itself runs in the view model, which writes into destinationUri through the
     * activity's content resolver.
     */
    private fun copyFileData(activity: Activity, destinationUri: Uri, file: File?){
        viewModel.copyFileToDirectory(activity.contentResolver, destinationUri, file)
    }


    /**
     * These notify methods pass updated values straight to the view model.
     */
    fun notifyOfDefaultCallUpdate() {
        viewModel.notifyOfDefaultCallUpdate()
    }

    fun notifyOfCallBackNumberUpdate(newCallBackNumber: String) {
        viewModel.notifyOfCallBackNumberUpdate(newCallBackNumber)
    }

    fun notifyOfCallThroughNumberUpdate(newCallThroughNumber: String) {
        viewModel.notifyOfCallThroughNumberUpdate(newCallThroughNumber)
    }

    fun notifyOfRingtoneUpdate(newRingtoneName: String) {
        viewModel.notifyOfRingtoneUpdate(newRingtoneName)
    }

    fun clearLoginDisposables() {
        viewModel.clearLoginDisposable()
    }

    /**
     * Both checks read process state kept in the view model.
     */
    fun getIsChangePassProcessActive(): Boolean = viewModel.isChangePassProcessActive()

    fun getIsLoginProcessActive(): Boolean = viewModel.getIsLoginProcessActive()
}

/*
 * Screen for creating or editing one conference attendee from name, email and phone inputs. On
 * creation it may register a contacts permission launcher, and once the view exists it has the
 * view model load the arguments and then builds the contact suggestions and status indicators.
 * View model LiveData events write picked contacts into the inputs, show a conversion dialog or
 * set the email error. While the view model's listenToTextChanges flag is switched off, the
 * fragment can set input text without it counting as typing. Saving validates the inputs, has the
 * view model build the attendee, publishes it through setFragmentResult and pops the back stack.
 */
package de.bravaria.conferences

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.jalnotia.genericalertdialog.AlertDialogHelper
import com.jalnotia.genericalertdialog.AlertSelectionHandler
import de.bravaria.R
import de.bravaria.conferences.ConferenceAttendeeDetailViewModel.SourceEdit
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentConferenceAttendeeBinding
import de.bravaria.shared.api.conferences.ConferenceAttendee
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.ui.toolbar.ToolbarState
import de.bravaria.ui.utils.DialogHelper
import de.bravaria.utils.strings
import de.bravaria.utils.views.extensions.closeKeyboard
import de.bravaria.utils.views.extensions.snack

/**
 * Fragment to create or edit conference attendees.
 * Returns the result through the setFragmentResult api.
 */
class ConferenceAttendeeDetailFragment :
    BaseFragment<FragmentConferenceAttendeeBinding, ConferenceAttendeeDetailViewModel>() {

    override val layoutId: Int = R.layout.fragment_conference_attendee
    /**
     * The title comes from the arguments, falling back to an empty string, and 0 is passed instead
     * of the save menu when editing is not allowed.
     */
    override fun getToolbarConfig(): ToolbarConfig? = ToolbarConfig.Builder().apply {
        setToolbarAction(ToolbarAction.BACK)
        setToolbarTitle(arguments?.getString(ARGUMENT_CONFERENCE_TITLE) ?: "")
        setToolbarState(ToolbarState.VISIBLE)
        setMenuRes(if (viewModel.editingAllowed) R.menu.save else 0)
    }.build()

    /**
     * Both constructor dependencies of the view model are resolved from Koin.
     */
    override val viewModelFactory: () -> ConferenceAttendeeDetailViewModel =
        { ConferenceAttendeeDetailViewModel(getKoin().get(), getKoin().get()) }

    /**
     * Assigned in initViews and released in onDestroy, so onDestroy relies on initViews having
     * run.
     */
    private lateinit var contactSuggestionManager: ContactSuggestionManager
    /**
     * Registered only in onCreate and only under the permission condition there;
     * askForContactsPermission launches it.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Guards the converted-to-external dialog; only its button handlers set it back to false.
     */
    private var isDialogOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isPermissionGrantedFromSystem = activity?.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
        // Asks only when editing is allowed, the permission is missing, and either the system
        // suggests a rationale or the stored flag says the user was never asked. Registration
        // happens here, before the fragment starts, as the Activity Result API requires.
        if (viewModel.editingAllowed && !isPermissionGrantedFromSystem && (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CONTACTS) || !viewModel.userDataRepository.askedForContactsPermission)) {
            requestPermissionLauncher = registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted: Boolean? ->
                if (viewModel.userDataRepository.askedForContactsPermission && isGranted == true) {
                    contactSuggestionManager.initPhoneContacts()
                }
            }
        }
    }

    override fun onViewModelReady() {
        super.onViewModelReady()
        // All observers are bound to the fragment's own lifecycle.
        viewModel.attendeeWillBeCalledChanged.observe(this) { willBeCalled -> applyWillBeCalledState(willBeCalled) }

        viewModel.attendeeGotPicked.observe(this) { contact ->
            viewModel.listenToTextChanges = false
            binding.inputAttendeePhone.setText(contact.phone ?: "")
            binding.inputAttendeeEmail.setText(contact.email ?: "")
            viewModel.listenToTextChanges = true
        }
        viewModel.attendeeModeratorStateChanged.observe(this) { isAttendeeModerator ->
            applyModeratorState(isAttendeeModerator)
        }

        viewModel.attendeeConvertedToExternal.observe(this) {
            showAttendeeConvertedToExternalDialog(it)
        }

        // A false value shows the invalid email message and a true value clears it.
        viewModel.isEmailValidAfterChange.observe(this) {
            binding.inputAttendeeEmailWrapper.error =
                if (!it) getString(R.string.profile_email_invalid) else null

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initViews, which reads viewModel.attendee.
        viewModel.initValues(arguments)
        initViews()
    }

    private fun initViews() {
        // Same test as in onCreate, so the snack's grant action, which launches the launcher, is
        // offered under the condition that registered it.
        val isPermissionGrantedFromSystem = activity?.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
        if (viewModel.editingAllowed && !isPermissionGrantedFromSystem && (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CONTACTS) || !viewModel.userDataRepository.askedForContactsPermission)) {
            activity?.snack(
                R.string.conference_attendee_permission_not_granted,
                actionLabelRes = R.string.conference_attendee_permission_grant_button,
                action = ::askForContactsPermission
            )
        }

        // Suggestions attach to the name input and use local contacts only if the permission is
        // already granted; a click is passed to the view model.
        contactSuggestionManager = ContactSuggestionManager(
            view = binding.inputAttendeeName,
            useLocalContacts = isPermissionGrantedFromSystem,
            onClickListener = ::onContactSuggestionClick
        )

        // Initial indicator states come from the attendee loaded by initValues.
        applyModeratorState(viewModel.attendee.isModerator)
        applyWillBeCalledState(viewModel.attendee.callOnStart)
    }

    private fun onContactSuggestionClick(contactSuggestion: ContactSuggestion) {
        viewModel.onContactSuggestionClick(contactSuggestion)
    }

    private fun showAttendeeConvertedToExternalDialog(sourceEdit: SourceEdit) {
        // The input that caused the conversion loses focus before the dialog appears.
        context?.let { context ->
            when (sourceEdit) {
                SourceEdit.NAME -> {
                    binding.inputAttendeeName.clearFocus()
                }

                SourceEdit.EMAIL -> binding.inputAttendeeEmail.clearFocus()
                SourceEdit.PHONE -> binding.inputAttendeePhone.clearFocus()
            }

            // Prevents two dialogs from being opened
            if (isDialogOpen) return

            isDialogOpen = true

            val selectionHandler = object : AlertSelectionHandler {
                // Accepting keeps the edit and has the view model remove the moderator rights.
                override fun handlePositiveGotPressed() {
                    viewModel.removeModeratorRights()
                    isDialogOpen = false
                }

                override fun handleNegativePressed() {
                    // The last valid values are restored with text listening off, so the restore
                    // is not handled as user input.
                    viewModel.listenToTextChanges = false
                    binding.inputAttendeeEmail.setText(viewModel.getLastValidEmail())
                    binding.inputAttendeeName.setText(viewModel.getLastValidName())
                    binding.inputAttendeePhone.setText(viewModel.getLastValidPhoneNumber())
                    viewModel.listenToTextChanges = true
                    isDialogOpen = false
                }
            }
            // The dialog cannot be cancelled, so it is closed only through a button, which resets
            // isDialogOpen.
            AlertDialogHelper(context, selectionHandler, R.string.caution_title, true)
                .addMessage(R.string.conference_attendee_convert_to_external_dialog_message)
                .addPositiveButton()
                .disableCancellable()
                .create()
                .show()
        }
    }

    /**
     * Explains the need in an HTML message, and on confirm stores that the user was asked before
     * launching the system request, which is the flag the launcher callback checks.
     */
    internal fun askForContactsPermission() {

        val selectionHandler = object : AlertSelectionHandler {
            override fun handlePositiveGotPressed() {
                viewModel.userDataRepository.askedForContactsPermission = true
                requestPermissionLauncher.launch(android.Manifest.permission.READ_CONTACTS)
            }
        }
        val context = requireContext()
        AlertDialogHelper(context, selectionHandler, R.string.authorization_required, true)
            .addPositiveButton()
            .addHtmlMessage(DialogHelper.textToHtml(strings.get(R.string.contacts_authorization_message)))
            .create()
            .show()
    }

    private fun applyModeratorState(isAttendeeModerator: Boolean) {
        // Full opacity marks an active state, and 0.25 dims an inactive one.
        binding.ivIsModerator.alpha = if (isAttendeeModerator) 1f else .25f
        binding.tvIsModerator.text = getString(
            if (isAttendeeModerator) {
                R.string.conference_attendee_is_moderator
            } else {
                R.string.conference_attendee_no_moderator
            }
        )
    }

    /**
     * Receives the will-be-called flag, which starts as the attendee's callOnStart.
     */
    private fun applyWillBeCalledState(isAttendeeModerator: Boolean) {
        binding.ivWillBeCalled.alpha = if (isAttendeeModerator) 1f else .25f
        binding.tvWillBeCalled.text = getString(
            if (isAttendeeModerator) {
                R.string.conference_attendee_will_be_called
            } else {
                R.string.conference_attendee_wont_be_called
            }
        )
    }

    /**
     * Checks run in order: all blank, then name, then email blank or rejected by checkEmail, then
     * phone, and the first failure shows its dialog and stops. For example, name "A", email "x"
     * and an empty phone field show the email message rather than the phone one.
     */
    override fun saveData() {
        if (viewModel.editingAllowed) {
            val phone = binding.inputAttendeePhone.text.toString()
            val email = binding.inputAttendeeEmail.text.toString()
            val name = binding.inputAttendeeName.text.toString()

            // An entirely empty form leaves without a result or a dialog.
            if (phone.isBlank() && email.isBlank() && name.isBlank()) {
                // Empty element. Just close without showing a dialog or saving anything
                activity?.supportFragmentManager?.popBackStack()
                return
            }

            if (name.isBlank()) {
                showInvalidDataDialog(R.string.conference_attendee_name_missing)
                return
            }

            if (email.isBlank() || !viewModel.checkEmail(email)) {
                showInvalidDataDialog(R.string.conference_attendee_email_missing)
                return
            }

            if (phone.isBlank()) {
                showInvalidDataDialog(R.string.conference_attendee_phone_missing)
                return
            }

            val conferenceAttendee: ConferenceAttendee = viewModel.saveData(
                name,
                phone,
                email
            )!!

            // The result request key is ARGUMENT_CONFERENCE_ATTENDEE_RESULT, and inside its bundle
            // the attendee uses the same key as the argument.
            setFragmentResult(ARGUMENT_CONFERENCE_ATTENDEE_RESULT, bundleOf(ARGUMENT_CONFERENCE_ATTENDEE to conferenceAttendee))
            activity?.closeKeyboard()
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Passes the current texts in the order name, phone, email.
     */
    override fun isDataDirty(): Boolean = viewModel.isDataDirty(
        binding.inputAttendeeName.text.toString(),
        binding.inputAttendeePhone.text.toString(),
        binding.inputAttendeeEmail.text.toString()
    )

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The save item triggers validation and saving and is reported as handled; other items go
        // to the base class.
        return if (item.itemId == R.id.save) {
            saveData()
            true
        } else super.onOptionsItemSelected(item)

    }

    override fun onDestroy() {
        // The suggestion manager is released before the base class tears down.
        contactSuggestionManager.onDestroy()
        super.onDestroy()
    }

    /**
     * The positive button only closes the dialog so the user can correct the data, while the
     * discard button pops the back stack without setting a result.
     */
    private fun showInvalidDataDialog(@StringRes messageRes: Int) {
        context?.let { context ->
            val selectionHandler = object : AlertSelectionHandler {
                override fun handleNegativePressed() {
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
            AlertDialogHelper(context, selectionHandler, R.string.conference_attendee_dialog_invalid_data, true)
                .addMessage(messageRes)
                .addPositiveButton(R.string.conference_attendee_correct_data)
                .addCustomNegativeText(R.string.discard)
                .create()
                .show()
        }
    }

    /**
     * Keys shared between the arguments bundle, the result request and the result bundle.
     */
    companion object {
        const val ARGUMENT_CONFERENCE_ATTENDEE = "attendee"
        const val ARGUMENT_CONFERENCE_TITLE = "conference_title"
        const val ARGUMENT_EDITING_ALLOWED = "editing_allowed"
        const val ARGUMENT_CONFERENCE_ATTENDEE_RESULT = "attendee_result"

        /**
         * Packs the nullable attendee, the title read by the toolbar and the editing flag into the
         * arguments that initValues receives.
         */
        fun newInstance(
            conferenceAttendee: ConferenceAttendee?,
            conferenceTitle: String,
            editingAllowed: Boolean
        ) = ConferenceAttendeeDetailFragment().apply {
            arguments = bundleOf(
                ARGUMENT_CONFERENCE_ATTENDEE to conferenceAttendee,
                ARGUMENT_CONFERENCE_TITLE to conferenceTitle,
                ARGUMENT_EDITING_ALLOWED to editingAllowed
            )
        }
    }
}

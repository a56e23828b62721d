/*
 * Shows one conference attendee from the intent in three input fields and, when editing is
 * allowed, lets the user change it and returns it as the activity result. Typing in the name field
 * feeds ContactSuggestionManager, and picking a suggestion fills phone and email and takes over
 * the contact's userId. Text watchers notice when an attendee with a non-zero userId is edited and
 * ask whether to turn it into an external one. The watchers are removed around every programmatic
 * setText so those writes never open that dialog. A copy taken in onCreate is compared on back
 * press to report unsaved changes.
 */
package de.bravaria.conferences

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import de.bravaria.R
import de.bravaria.api.SetUrlFailedException
import de.bravaria.api.conferences.ConferenceAttendee
import de.bravaria.api.contacts.ContactsManager
import de.bravaria.core.mvvm.BaseActivity
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.utils.extensions.closeKeyboard
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.plusAssign
import de.bravaria.utils.extensions.snack
import de.bravaria.utils.extensions.startOkCancelAlertDialog
import kotlinx.android.synthetic.main.activity_conference_attendee.*
import org.koin.android.ext.android.inject

class ConferenceAttendeeDetailActivity : BaseActivity() {

    companion object {

        /**
         * The attendee key is used both to read the incoming attendee and to return the edited
         * one.
         */
        const val ARGUMENT_CONFERENCE_ATTENDEE = "attendee"
        const val ARGUMENT_CONFERENCE_TITLE = "conference_title"
        const val ARGUMENT_EDITING_ALLOWED = "editing_allowed"

        /**
         * Matched in onRequestPermissionsResult to tell this activity's contacts request apart
         * from others.
         */
        const val REQUEST_CODE_CONTACT_PERMISSION = 2830

    }

    private val contactsManager: ContactsManager by inject()
    private val userDataRepository: UserDataRepository by inject()

    /**
     * Created in initViews, so onDestroy relies on onCreate having run initViews first.
     */
    private lateinit var contactSuggestionManager: ContactSuggestionManager

    private var editingAllowed = true

    /**
     * Snapshot from onCreate that onBackPressed compares against; the click handlers only change
     * attendee.
     */
    private lateinit var originalAttendee: ConferenceAttendee
    lateinit var attendee: ConferenceAttendee
    /**
     * The last picked contact; when the conversion dialog is cancelled, the fields are restored
     * from its values first and from attendee only where it gives null.
     */
    private var recentlySelectedContact: LocalContactSuggestion? = null

    /**
     * Each keystroke can fire a watcher, so this flag keeps a second conversion dialog from
     * stacking on an open one.
     */
    private var isDialogOpen = false

    /**
     * Kept as fields so that disableTextWatchers can remove exactly the instances that were added.
     */
    private var textWatcherEmail: TextWatcher? = null
    private var textWatcherPhone: TextWatcher? = null
    private var textWatcherName: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conference_attendee)

        // With no attendee extra, a new attendee from createNew is edited instead.
        attendee = intent?.getParcelableExtra(ARGUMENT_CONFERENCE_ATTENDEE)
                ?: ConferenceAttendee.createNew()
        originalAttendee = attendee.copy()
        // Editing stays allowed unless the caller passes false.
        editingAllowed = intent?.getBooleanExtra(ARGUMENT_EDITING_ALLOWED, true) ?: true

        initViews()

        setSupportActionBar(toolbar)
        title = intent?.getStringExtra(ARGUMENT_CONFERENCE_TITLE)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Without editing rights no save item is inflated, so saveData cannot be reached from the
        // menu.
        if (editingAllowed) {
            menuInflater.inflate(R.menu.save, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save -> {
                saveData()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initViews() {
        val hasContactsPermission =
                checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

        // The snackbar appears only in edit mode without permission, and only if the system asks
        // for a rationale or the user was never asked. After a permanent denial the rationale is
        // false and the flag is true, so it stays hidden.
        if (editingAllowed && !hasContactsPermission &&
            (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS) ||
             !userDataRepository.askedForContactsPermission)
        ) {
            snack(
                    this,
                    R.string.conference_attendee_permission_not_granted,
                    null,
                    R.string.conference_attendee_permission_grant_button,
                    { askForContactsPermission() })
        }

        with(input_attendee_name) {
            setText(attendee.displayName)
            isEnabled = editingAllowed
            alpha = if (editingAllowed) 1f else 0.7f
            threshold = 3
            // Gets the current permission state and calls onContactSuggestionClick when the user
            // picks a suggestion.
            contactSuggestionManager =
                    ContactSuggestionManager(
                            this,
                            hasContactsPermission,
                            ::onContactSuggestionClick
                    )
            requestFocus()
        }
        with(input_attendee_phone) {
            setText(attendee.phoneNumber)
            isEnabled = editingAllowed
            alpha = if (editingAllowed) 1f else 0.7f
        }
        with(input_attendee_email) {
            setText(attendee.eMailAddress)
            isEnabled = editingAllowed
            alpha = if (editingAllowed) 1f else 0.7f
        }
        // Called in both modes so the icons and labels match the attendee's initial flags.
        applyModeratorState()
        applyWillBeCalledState()

        if (editingAllowed) {
            setupTextWatchers()

            input_ismoderator_wrapper.setOnClickListener {
                // userId 0 marks an attendee who is not an internal user, and only internal users
                // may become moderators.
                if (attendee.userId == 0) {
                    showSnackbarError(R.string.conference_error_moderator_no_internal_user)
                } else {
                    attendee.isModerator = !attendee.isModerator
                    applyModeratorState()
                }
            }

            input_willbecalled_wrapper.setOnClickListener {
                attendee.callOnStart = !attendee.callOnStart
                applyWillBeCalledState()
            }
        }
    }

    /**
     * Each call adds new watchers, so callers pair it with disableTextWatchers to keep one watcher
     * per field.
     */
    private fun setupTextWatchers() {
        textWatcherEmail = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    val input = s.toString()
                    if (attendee.userId == 0 || attendee.eMailAddress == input) {
                        // An empty field shows no error while typing; saveData rejects a blank
                        // email later.
                        val valid = checkEmail(input, true)
                        input_attendee_email_wrapper.error =
                                if (valid) null else getString(R.string.profile_email_invalid)
                    } else {
                        showAttendeeConvertedToExternalDialog(input_attendee_email)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        input_attendee_email.addTextChangedListener(textWatcherEmail)

        textWatcherPhone = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A phone change matters only for an internal attendee whose number differs from
                // the stored one.
                if (s != null && attendee.userId != 0 && s.toString() != attendee.phoneNumber) {
                    showAttendeeConvertedToExternalDialog(input_attendee_phone)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        input_attendee_phone.addTextChangedListener(textWatcherPhone)

        textWatcherName = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null && attendee.userId != 0 && s.toString() != attendee.displayName) {
                    showAttendeeConvertedToExternalDialog(input_attendee_name)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        input_attendee_name.addTextChangedListener(textWatcherName)
    }

    private fun disableTextWatchers() {
        input_attendee_name.removeTextChangedListener(textWatcherName)
        input_attendee_email.removeTextChangedListener(textWatcherEmail)
        input_attendee_phone.removeTextChangedListener(textWatcherPhone)
    }

    /**
     * Focus is cleared even when a dialog is already open, so the field stops taking input.
     */
    private fun showAttendeeConvertedToExternalDialog(origin: EditText) {
        origin.clearFocus()
        if (isDialogOpen) return
        isDialogOpen = true
        with(AlertDialog.Builder(this)) {
            setTitle(R.string.conference_attendee_convert_to_external_dialog_title)
            setMessage(R.string.conference_attendee_convert_to_external_dialog_message)
            // Confirming makes the attendee external and removes moderator rights, which need an
            // internal user; the typed text stays.
            setPositiveButton(android.R.string.ok, { _, _ ->
                attendee.userId = 0
                attendee.isModerator = false
                applyModeratorState()
            })
            // Cancelling restores the fields with the watchers detached, because otherwise these
            // setText calls would open the dialog again.
            setNegativeButton(android.R.string.cancel, { _, _ ->
                disableTextWatchers()

                input_attendee_email.setText(recentlySelectedContact?.email
                                             ?: attendee.eMailAddress)
                input_attendee_name.setText(recentlySelectedContact?.name
                                            ?: attendee.displayName)
                input_attendee_phone.setText(recentlySelectedContact?.phone
                                             ?: attendee.phoneNumber)

                setupTextWatchers()
            })
            // Runs after either button, so a later edit can open the dialog again.
            setOnDismissListener {
                isDialogOpen = false
            }
            // Back or an outside tap cannot close it, so one of the two buttons must be chosen.
            setCancelable(false)
            show()
        }
    }

    private fun askForContactsPermission() {
        startOkCancelAlertDialog(
                this,
                getString(R.string.authorization_required),
                getString(R.string.contacts_authorization_message),
                { dialog, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Set before requesting, so the snackbar in initViews is not offered again
                        // unless the system asks for a rationale.
                        userDataRepository.askedForContactsPermission = true
                        requestPermissions(
                                arrayOf(Manifest.permission.READ_CONTACTS),
                                REQUEST_CODE_CONTACT_PERMISSION
                        )
                    }
                    // The dialog is closed for either button; only the positive one starts the
                    // request.
                    dialog.cancel()
                }
        )
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {

        // Only a granted contacts request reloads the phone contacts into the suggestions;
        // everything else goes to the superclass.
        if (requestCode == REQUEST_CODE_CONTACT_PERMISSION && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            contactSuggestionManager.initPhoneContacts()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

    }

    private fun onContactSuggestionClick(contact: ContactSuggestion) {
        // Suggestions of any other type are ignored.
        if (contact is BravariaContactSuggestion) {
            loadBravariaContact(contact)
        } else if (contact is LocalContactSuggestion) {
            onLocalContactSuggestionClick(contact)
        }
    }

    private fun loadBravariaContact(contact: BravariaContactSuggestion) {
        // The contact is fetched first, and the subscription is added to compositeDisposable.
        compositeDisposable += contactsManager.getContact(contact.contactId).defaultSubscribeBy(
                {
                    // A failed URL setup gets a connection message; any other error gets the
                    // generic load error.
                    if (it is SetUrlFailedException) {
                        showSnackbarError(R.string.server_connection_failed)
                    } else {
                        showSnackbarError(R.string.conference_attendee_bravaria_contact_load_error)
                    }
                },
                {
                    // A Bravaria contact is converted and then treated like a local one.
                    onLocalContactSuggestionClick(contact.toLocalContactSuggestion(it))
                }
        )
    }

    /**
     * Writes only phone and email; the name field is left as it is.
     */
    private fun onLocalContactSuggestionClick(contact: LocalContactSuggestion) {
        recentlySelectedContact = contact
        // Calling on start needs a phone number, so a contact without one turns that flag off.
        if (attendee.callOnStart && contact.phone == null) {
            attendee.callOnStart = false
            applyWillBeCalledState()
        }
        // Copies the contact's userId, so the attendee becomes internal or external depending on
        // the chosen contact.
        attendee.userId = contact.userId
        disableTextWatchers()
        input_attendee_phone.setText(contact.phone ?: "")
        input_attendee_email.setText(contact.email ?: "")
        setupTextWatchers()
    }

    /**
     * With allowEmptyValue, "" or "  " passes, while "a@" goes to the Patterns.EMAIL_ADDRESS
     * matcher and fails.
     */
    private fun checkEmail(text: String, allowEmptyValue: Boolean = false) =
            if (allowEmptyValue && text.isBlank()) {
                true
            } else {
                Patterns.EMAIL_ADDRESS.matcher(text).matches()
            }

    private fun applyModeratorState() {
        // An alpha of 0.25 dims the icon when the flag is off; the same scheme is used for calling
        // on start.
        ivIsModerator.alpha = if (attendee.isModerator) 1f else 0.25f
        tvIsModerator.text = getString(
                if (attendee.isModerator) {
                    R.string.conference_attendee_is_moderator
                } else {
                    R.string.conference_attendee_no_moderator
                }
        )
    }

    private fun applyWillBeCalledState() {
        ivWillBeCalled.alpha = if (attendee.callOnStart) 1f else 0.25f
        tvWillBeCalled.text = getString(
                if (attendee.callOnStart) {
                    R.string.conference_attendee_will_be_called
                } else {
                    R.string.conference_attendee_wont_be_called
                }
        )
    }

    override fun onBackPressed() {
        // Text fields are compared with the original values, where null counts as "", and the two
        // flags with the live attendee. In read-only mode nothing counts as changed.
        val isDirty = if (editingAllowed) {
            (originalAttendee.displayName ?: "") != input_attendee_name.text.toString() ||
            (originalAttendee.phoneNumber ?: "") != input_attendee_phone.text.toString() ||
            (originalAttendee.eMailAddress ?: "") != input_attendee_email.text.toString() ||
            originalAttendee.callOnStart != attendee.callOnStart ||
            originalAttendee.isModerator != attendee.isModerator
        } else {
            false
        }
        setDataDirty(isDirty)

        super.onBackPressed()
    }

    override fun saveData() {
        if (editingAllowed) {
            // Checks run in this order: all fields blank, then name, email and phone; the first
            // failure shows its dialog and stops.
            val phone = input_attendee_phone.text.toString()
            val email = input_attendee_email.text.toString()
            val name = input_attendee_name.text.toString()

            if (phone.isBlank() && email.isBlank() && name.isBlank()) {
                // Leaves through the superclass, skipping this class's dirty check and setting no
                // result.
                super.onBackPressed()
                return
            }

            if (name.isBlank()) {
                showInvalidDataDialog(R.string.conference_attendee_name_missing)
                return
            }
            // Unlike the watcher, this call does not allow an empty value.
            if (email.isBlank() ||
                !checkEmail(email)) {
                showInvalidDataDialog(R.string.profile_email_invalid)
                return
            }
            if (phone.isBlank()) {
                showInvalidDataDialog(R.string.conference_attendee_phone_missing)
                return
            }

            // The attendee is updated only after every check has passed.
            attendee.displayName = name
            attendee.phoneNumber = phone
            attendee.eMailAddress = email

            setResult(
                    Activity.RESULT_OK,
                    Intent()
                            .putExtra(
                                    ARGUMENT_CONFERENCE_ATTENDEE,
                                    attendee.takeUnless { it.isEmpty() }
                            )
            )

            closeKeyboard(this)
            finish()
        }
    }

    override fun onDestroy() {
        // Runs before super.onDestroy so the manager is shut down while the activity still exists.
        contactSuggestionManager.onDestroy()
        super.onDestroy()
    }

    private fun showInvalidDataDialog(@StringRes messageRes: Int) {
        with(AlertDialog.Builder(this)) {
            setTitle(R.string.conference_attendee_dialog_invalid_data)
            setMessage(messageRes)
            // The correct button only closes the dialog, and discarding finishes without setting a
            // result here.
            setPositiveButton(R.string.conference_attendee_correct_data, null)
            setNegativeButton(
                    R.string.conference_attendee_discard_changes,
                    { _, _ -> finish() }
            )
            show()
        }
    }
}

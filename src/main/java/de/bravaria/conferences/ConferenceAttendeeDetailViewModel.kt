/*
 * Holds the editing state of one conference attendee on a detail screen. initValues must run
 * first: it loads the attendee from the arguments, or creates a new one, and keeps a separate
 * baseline for isDataDirty. Picking a contact suggestion, whether local or fetched remotely by id,
 * links the attendee through userId and is remembered so that the getLastValid getters prefer its
 * values. While an attendee is linked, text edits that differ from the stored values emit
 * attendeeConvertedToExternal, and saveData writes the final fields back.
 */
package de.bravaria.conferences

import android.os.Bundle
import android.text.Editable
import android.util.Patterns
import de.bravaria.R
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.observable.SingleLiveEvent
import de.bravaria.shared.api.SetUrlFailedException
import de.bravaria.shared.api.conferences.ConferenceAttendee
import de.bravaria.shared.api.contacts.ContactsManager
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.plusAssign
import de.bravaria.utils.strings

class ConferenceAttendeeDetailViewModel(
	
	val userDataRepository: UserDataRepository,
	private val contactsManager: ContactsManager
) : BaseViewModel() {
	
	/**
	 * Reading this or originalAttendee before initValues throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var attendee: ConferenceAttendee
	private lateinit var originalAttendee : ConferenceAttendee
	/**
	 * Once set, its non-null fields win over the attendee's own in the getLastValid getters.
	 */
	private var recentlySelectedContact: LocalContactSuggestion? = null
	
	var editingAllowed = true
	/**
	 * While false, the check methods for name, phone and email ignore text changes entirely.
	 */
	var listenToTextChanges = true
	
	val attendeeWillBeCalledChanged = SingleLiveEvent<Boolean>()
	val attendeeModeratorStateChanged = SingleLiveEvent<Boolean>()
	val attendeeGotPicked = SingleLiveEvent<LocalContactSuggestion>()
	val attendeeConvertedToExternal = SingleLiveEvent<SourceEdit>()
	val isEmailValidAfterChange = SingleLiveEvent<Boolean>()
	
	enum class SourceEdit {
		NAME,
		PHONE,
		EMAIL
	}
	
	fun initValues(arguments: Bundle?) {
		attendee = arguments?.getParcelable("attendee") ?: ConferenceAttendee.createNew()
		// Toggles change attendee but not this baseline, which isDataDirty compares them against.
		originalAttendee = attendee.copy()
		// A missing bundle or a missing key both mean editing is allowed.
		editingAllowed = arguments?.getBoolean("editing_allowed", true) ?: true
	}
	
	/**
	 * Null baseline texts count as empty, so a null phone and an empty field "" are not dirty; the
	 * flags are compared with the live attendee. The result is always false when editing is not
	 * allowed.
	 */
	fun isDataDirty(newAttendeeName: String, newPhoneNum: String, newEmail: String): Boolean = editingAllowed && ((originalAttendee.displayName.orEmpty() != newAttendeeName)
		|| (originalAttendee.phoneNumber.orEmpty() != newPhoneNum)
		|| (originalAttendee.eMailAddress.orEmpty() != newEmail)
		|| (originalAttendee.callOnStart != attendee.callOnStart)
		|| (originalAttendee.isModerator != attendee.isModerator)
		)
	
	fun removeModeratorRights() {
		// userId 0 marks an unlinked attendee, who onModeratorToggleClick refuses to make a
		// moderator.
		attendee.userId = 0
		attendee.isModerator = false
		attendeeModeratorStateChanged.call(false)
	}
	
	fun getLastValidEmail(): String? = recentlySelectedContact?.email ?: attendee.eMailAddress
	fun getLastValidName(): String? = recentlySelectedContact?.name ?: attendee.displayName
	fun getLastValidPhoneNumber(): String? = recentlySelectedContact?.phone ?: attendee.phoneNumber
	
	fun onContactSuggestionClick(contact: ContactSuggestion) {
		when (contact) {
			is BravariaContactSuggestion -> loadBravariaContact(contact)
			is LocalContactSuggestion -> onLocalContactSuggestionClick(contact)
		}
	}
	
	fun saveData(name: String, phoneNumber: String, email: String): ConferenceAttendee? {
		attendee.displayName = name
		attendee.phoneNumber = phoneNumber
		attendee.eMailAddress = email
		
		// The fields are written in either case, but an attendee that isEmpty() reports as empty
		// yields null.
		return if (attendee.isEmpty()) null else attendee
	}
	
	private fun loadBravariaContact(contact: BravariaContactSuggestion) {
		// The subscription joins disposables. A SetUrlFailedException shows the connection error,
		// and any other failure shows the contact load error.
		disposables += contactsManager.getContact(contact.contactId).defaultSubscribeBy(
			onError = {
				when {
					it is SetUrlFailedException -> showSnackbarError(strings[R.string.server_connection_failed])
					else -> showSnackbarError(strings[R.string.conference_attendee_bravaria_contact_load_error])
				}
			},
			onSuccess = {
				onLocalContactSuggestionClick(contact.toLocalContactSuggestion(it))
			}
		)
	}
	
	private fun onLocalContactSuggestionClick(contact: LocalContactSuggestion) {
		recentlySelectedContact = contact
		// Call-on-start is cleared when the picked contact has no phone number.
		if (attendee.callOnStart && contact.phone == null) {
			attendee.callOnStart = false
			attendeeWillBeCalledChanged.call(false)
		}
		attendee.userId = contact.userId
		attendeeGotPicked.call(contact)
	}
	
	/**
	 * && binds tighter than ||, so a blank text passes only with allowEmptyValue: "" gives true
	 * when it is allowed and false otherwise.
	 */
	fun checkEmail(text: String, allowEmptyValue: Boolean = false): Boolean = (allowEmptyValue && text.isBlank() || Patterns.EMAIL_ADDRESS.matcher(text).matches())
	
	fun onModeratorToggleClick() {
		if (attendee.userId == 0) {
			showSnackbarError(strings[R.string.conference_error_moderator_no_internal_user])
		} else {
			attendee.isModerator = !attendee.isModerator
			attendeeModeratorStateChanged.call(attendee.isModerator)
		}
	}
	
	fun onCallToggleClick() {
		attendee.callOnStart = !attendee.callOnStart
		attendeeWillBeCalledChanged.call(attendee.callOnStart)
	}
	
	fun checkEmailChange(email: Editable) {
		if (listenToTextChanges) {
			val mail = email.toString()
			// For a linked attendee, any difference from the stored email signals conversion
			// instead of validating the address.
			if (attendee.userId != 0 && attendee.eMailAddress != mail) {
				attendeeConvertedToExternal.call(SourceEdit.EMAIL)
			} else {
				isEmailValidAfterChange.call(checkEmail(mail, true))
			}
		}
	}
	
	fun checkPhoneChange(phone: Editable) {
		// A null stored phone differs from empty text, so clearing the field also signals
		// conversion.
		if (listenToTextChanges && attendee.userId != 0 && phone.toString() != attendee.phoneNumber) {
			attendeeConvertedToExternal.call(SourceEdit.PHONE)
		}
	}
	
	fun checkNameChange(name: Editable) {
		if (listenToTextChanges && attendee.userId != 0 && name.toString() != attendee.displayName) {
			attendeeConvertedToExternal.call(SourceEdit.NAME)
		}
	}
}

/*
 * Holds the editable state of one call redirection on a detail screen and saves it. UI callbacks
 * change fields of the entity inside redirectEntity. onSaveClick compares that entity with
 * oldRedirectEntity, then picks the final destination from the chosen destination type.
 * executeSaveRequest then sends the entity through UciRepository and navigates back when it
 * completes. The voicemail permission is read once at construction and is used only for a hint.
 */
package de.bravaria.ui.redirections.details

import de.bravaria.R
import de.bravaria.core.info.SnackbarInformationData
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.integration.uci.java.v30.messages.requests.UciRedirectRequests
import de.bravaria.observable.PropertyChangeMutableLiveData
import de.bravaria.observable.SingleLiveEvent
import de.bravaria.shared.entity.redirection.RedirectSettingDestinationType
import de.bravaria.shared.entity.redirection.RedirectionEntity
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.uci.UciPermissionManager
import de.bravaria.shared.uci.UciPermissionTypes
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.strings
import io.reactivex.Single

class RedirectionDetailViewModel(
	private val uciRepository: UciRepository,
	private val permissionManager: UciPermissionManager
) : BaseViewModel() {

	/**
	 * Baseline for onSaveClick: when it equals the edited value, no request is sent and the screen
	 * just navigates back.
	 */
	var oldRedirectEntity: RedirectionEntity? = null
	/**
	 * The getter recreates an empty live data whenever the field is null, so reads never return
	 * null. Its value can still be null, in which case the ?.value chains below do nothing.
	 */
	var redirectEntity: PropertyChangeMutableLiveData<RedirectionEntity>? = null
		get() {
			if (field == null) {
				field = PropertyChangeMutableLiveData()
			}
			return field
		}

	val onSaveError = SingleLiveEvent<Void>()
	val destinationChanged = SingleLiveEvent<Void>()


	/**
	 * Read only once, in init, so a permission change afterwards is not reflected here.
	 */
	var hasVoicemailPermission: Boolean

	init {
		hasVoicemailPermission = permissionManager.hasPermission(UciPermissionTypes.VOICEMAIL)
	}

	fun onTargetRadioButtonClicked(isPhoneNumberClicked: Boolean) {
		if (isPhoneNumberClicked) {
			redirectEntity?.value?.destinationType = RedirectSettingDestinationType.PHONENUMBER
		} else {
			redirectEntity?.value?.destinationType = RedirectSettingDestinationType.VOICEMAIL
		}
		// Fires even when there is no entity value, because it runs after the null-safe
		// assignment.
		destinationChanged.call()
	}

	fun onSpinnerMailboxSet(spinnerValueSelected: String?) {
		redirectEntity?.value?.lastDestinationMailbox = spinnerValueSelected
	}

	fun onSpinnerTimeoutSet(newTimeout: Int) {
		redirectEntity?.value?.timeout = newTimeout
	}

	fun checkIfHintMessageNecessary() {
		if (redirectEntity?.value?.destinationType == RedirectSettingDestinationType.VOICEMAIL) {
			if (!hasVoicemailPermission) {
				showInformation(SnackbarInformationData(strings[R.string.no_voicemail_permission_please_switch]))
			}
		}
	}

	fun onSaveClick() {
		if (oldRedirectEntity == redirectEntity?.value) {
			navigateBack()
			return
		}
		// For a phone number destination, lastDestinationNumber is copied unchanged, even if it is
		// null.
		if (redirectEntity?.value?.destinationType == RedirectSettingDestinationType.PHONENUMBER) {
			redirectEntity?.value?.destination = redirectEntity?.value?.lastDestinationNumber

		} else {
			// Use the selected mailbox, otherwise the first one of the mailbox list
			if (redirectEntity?.value?.lastDestinationMailbox.isNullOrBlank()) {

				// With no chosen mailbox and no mailboxes at all, no request is sent; the error
				// snackbar and onSaveError are the only result.
				if (redirectEntity?.value?.mailboxList.isNullOrEmpty()) {
					showSnackbarError(strings[R.string.forward_failed])
					onSaveError.call()
					return
				}

				// For example, a blank selection "  " with mailboxList [A, B] saves A's id.
				redirectEntity?.value?.destination = redirectEntity?.value?.mailboxList?.get(0)?.id
			} else {
				redirectEntity?.value?.destination = redirectEntity?.value?.lastDestinationMailbox
			}
		}

		redirectEntity?.value?.let {
			executeSaveRequest(it)
		}
	}

	private fun executeSaveRequest(redirectEntity: RedirectionEntity) {
		// fromCallable defers the request until subscription; ignoreElement drops the Unit so only
		// completion or error reaches the callbacks.
		val disposable = Single.fromCallable {
			uciRepository.log.trace { "Execute UciRequest on Thread: ${Thread.currentThread()}" }
			val setEntity = RedirectionEntity.getRemoteEntity(redirectEntity)
			uciRepository.getRequestsWithInit(UciRedirectRequests::class.java).setRedirectSetting(setEntity)
			Unit
		}
			.ignoreElement()
			.defaultSubscribeBy(
				onError = {
					showSnackbarError(strings[R.string.forwarding_error])
					log.warn(it) { "UCIException occurred when saving settings" }
				},
				onComplete = {
					navigateBack()
				},
				requestRunningCallback = {
					showLoading?.value = it
				}
			)
		disposables.add(disposable)
	}
}

/*
 * Loads call redirection settings off the main thread, sorts them into three live lists by
 * redirect type (always, busy, timeout) and lets the user switch each setting on or off remotely.
 * loadRedirectionData empties the lists on the calling thread and fills them from the repository
 * on backgroundHandler. It then posts the loading and data-received events back through uiHandler.
 * onSwitchClicked checks the destination and the voicemail permission before sending the changed
 * setting. On a rejection or UciException it fires revertSwitchChange, and in most of these cases
 * it also resets the enabled flag in the item's list.
 */
package de.bravaria.ui.redirections.list

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import de.bravaria.R
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.integration.uci.java.v30.exceptions.UciException
import de.bravaria.integration.uci.java.v30.messages.requests.UciRedirectRequests
import de.bravaria.integration.uci.java.v30.types.RedirectSetting
import de.bravaria.observable.SingleLiveEvent
import de.bravaria.shared.entity.redirection.RedirectSettingDestinationType
import de.bravaria.shared.entity.redirection.RedirectSettingType
import de.bravaria.shared.entity.redirection.RedirectionEntity
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.uci.UciPermissionManager
import de.bravaria.shared.uci.UciPermissionTypes
import de.bravaria.shared.utils.StringUtils
import de.bravaria.ui.redirections.details.RedirectionDetailFragment
import de.bravaria.utils.strings

class RedirectionViewModel(
        private val uciRepository: UciRepository,
        permissionManager: UciPermissionManager
) : BaseViewModel() {

    /**
     * Fires once at the end of every load, failed or not. Adding entries to a list already held in
     * a LiveData value does not notify its observers, so observers need this event to refresh.
     */
    val onNewDataReceived = SingleLiveEvent<Void>()
    /**
     * The getter creates the MutableLiveData and stores it in the backing field on first read, so
     * reading never yields null despite the nullable type. The !! uses elsewhere rely on this;
     * busyList and timeOutList work the same way.
     */
    var alwaysList: MutableLiveData<MutableList<RedirectionEntity>>? = null
        get() = if (field == null) MutableLiveData<MutableList<RedirectionEntity>>().apply { field = this } else field
    var busyList: MutableLiveData<MutableList<RedirectionEntity>>? = null
        get() = if (field == null) MutableLiveData<MutableList<RedirectionEntity>>().apply { field = this } else field
    var timeOutList: MutableLiveData<MutableList<RedirectionEntity>>? = null
        get() = if (field == null) MutableLiveData<MutableList<RedirectionEntity>>().apply { field = this } else field
    val revertSwitchChange = SingleLiveEvent<RedirectionEntity>()
    val loadingChanged = SingleLiveEvent<Boolean>()
    private val permissionManager: UciPermissionManager

    fun loadRedirectionData() {
        loadingChanged.call(true)
        // Each list gets a fresh empty ArrayList before the fetch, so a reload does not keep
        // entries from the previous one. setValue must run on the main thread, so this method must
        // be called from it.
        alwaysList!!.setValue(ArrayList())
        busyList!!.setValue(ArrayList())
        timeOutList!!.setValue(ArrayList())
        backgroundHandler.post {
            try {
                val redirectRequests = uciRepository.getRequests(UciRedirectRequests::class.java)
                val redirectionEntityList: MutableList<RedirectSetting> = redirectRequests.getRedirectSettings(null, "", null, null)
                var redirectionEntity: RedirectionEntity
                for (redirectSettings in redirectionEntityList) {
                    redirectionEntity = RedirectionEntity.getLocalEntity(redirectSettings)
                    // For voicemail destinations, the displayed destination is replaced with
                    // lastDestinationNumber before the entity is listed.
                    if (redirectionEntity.destinationType === RedirectSettingDestinationType.VOICEMAIL) {
                        redirectionEntity.destination = redirectionEntity.lastDestinationNumber
                    }
                    addEntityToList(redirectionEntity)
                }
            } catch (e: UciException) {
                // Entries added before the exception stay in the lists, and the finally block
                // still ends loading.
                showSnackbarError(strings[R.string.forwarding_error])
            } finally {
                // Posting to uiHandler keeps the events on the main thread and runs them whether
                // the fetch succeeded or threw.
                uiHandler.post {
                    loadingChanged.call(false)
                    onNewDataReceived.call()
                }
            }
        }
    }

    /**
     * Synchronized so concurrent callers cannot add at the same time. An entity goes only into the
     * list for its type and is skipped if an equal entity is already there. For example, a second
     * equal BUSY entity is not added, and an entity with a null type is ignored.
     */
    @Synchronized
    private fun addEntityToList(entity: RedirectionEntity?) {
        when (entity!!.type) {
            RedirectSettingType.ALWAYS -> if (alwaysList != null && alwaysList!!.value != null && !alwaysList!!.value!!.contains(entity)) {
                alwaysList!!.value!!.add(entity)
            }
            RedirectSettingType.BUSY -> if (busyList != null && busyList!!.value != null && !busyList!!.value!!.contains(entity)) {
                busyList!!.value!!.add(entity)
            }
            RedirectSettingType.TIMEOUT -> if (timeOutList != null && timeOutList!!.value != null && !timeOutList!!.value!!.contains(entity)) {
                timeOutList!!.value!!.add(entity)
            }
            null -> Unit
        }
    }

    fun onSwitchClicked(item: RedirectionEntity, isChecked: Boolean) {
        backgroundHandler.post {
            try {
                // Mailbox choice order: lastDestinationMailbox if it is not empty, otherwise the
                // id of the first entry in mailboxList, otherwise the toggle fails.
                if (item.destinationType === RedirectSettingDestinationType.VOICEMAIL && hasVoicemailPermission()) {
                    if (StringUtils.isNotEmpty(item.lastDestinationMailbox)) {
                        item.destination = item.lastDestinationMailbox
                    } else if (item.mailboxList != null && !item.mailboxList!!.isEmpty()) {
                        if (item.mailboxList != null) {
                            item.destination = item.mailboxList!![0].id
                        }
                    } else {
                        showSnackbarError(strings[R.string.forward_failed])
                        uiHandler.post {
                            changeItemEnabledInList(item, !isChecked)
                            revertSwitchChange.call(item)
                        }
                        // return@post leaves only the posted block, so the remote setting is never
                        // sent.
                        return@post
                    }
                } else if (item.destinationType === RedirectSettingDestinationType.VOICEMAIL && !hasVoicemailPermission()) {
                    showSnackbarError(strings[R.string.no_voicemail_permission])
                    uiHandler.post { revertSwitchChange.call(item) }
                    return@post
                }
                // A phone-number destination needs a non-empty lastDestinationNumber, otherwise
                // the switch is reverted without a remote call.
                if (item.destinationType === RedirectSettingDestinationType.PHONENUMBER && (item.lastDestinationNumber == null || item.lastDestinationNumber!!.isEmpty())) {
                    showSnackbarError(strings[R.string.forward_failed_phone_number])
                    uiHandler.post {
                        changeItemEnabledInList(item, !isChecked)
                        revertSwitchChange.call(item)
                    }
                    return@post
                }
                val redirect = uciRepository.getRequests(UciRedirectRequests::class.java)
                // enabled is set before the remote call, so if setRedirectSetting throws, the
                // catch block resets the matching list entry to !isChecked.
                item.enabled = isChecked
                redirect.setRedirectSetting(RedirectionEntity.getRemoteEntity(item))
                log.debug { "run: $item" }
            } catch (e: UciException) {
                showSnackbarError(strings[R.string.forwarding_error])
                uiHandler.post {
                    changeItemEnabledInList(item, !isChecked)
                    revertSwitchChange.call(item)
                }
            }

        }
    }

    /**
     * Looks up the first entry equal to item in the list for its type and sets its enabled flag. A
     * missing list value, no match or a null type changes nothing.
     */
    private fun changeItemEnabledInList(item: RedirectionEntity, isChecked: Boolean) {
        when (item.type) {
            RedirectSettingType.ALWAYS -> {
                val alwaysList = if (alwaysList != null && alwaysList!!.value != null) {
                    alwaysList!!.value
                } else null
                val matchingItem = alwaysList?.firstOrNull { entity -> item == entity }
                if (matchingItem != null) matchingItem.enabled = isChecked
            }
            RedirectSettingType.BUSY -> {
                val busyList = if (busyList != null && busyList!!.value != null) {
                    busyList!!.value
                } else null
                val matchingItem = busyList?.firstOrNull { entity -> item == entity }
                if (matchingItem != null) matchingItem.enabled = isChecked
            }
            RedirectSettingType.TIMEOUT -> {
                val timeoutList = if (timeOutList != null && timeOutList!!.value != null) {
                    timeOutList!!.value
                } else null
                val matchingItem = timeoutList?.firstOrNull { entity -> item == entity }
                if (matchingItem != null) matchingItem.enabled = isChecked
            }
            null -> Unit
        }
    }

    fun onItemClicked(item: RedirectionEntity) {
        val args = Bundle()
        // The entity is passed as a parcelable under this key. addToBackStack lets back navigation
        // return to the list.
        args.putParcelable("ARGUMENT_REDIRECTION_ENTITY", item)
        navigate(FragmentNavigationData(RedirectionDetailFragment::class.java, addToBackStack = true, arg = args))
    }

    private fun hasVoicemailPermission(): Boolean {
        // The permission is queried on every call, so a change in permission takes effect on the
        // next toggle.
        return permissionManager.hasPermission(UciPermissionTypes.VOICEMAIL)
    }

    // region Constructor

    init {
        this.permissionManager = permissionManager
    }

    // endregion
}

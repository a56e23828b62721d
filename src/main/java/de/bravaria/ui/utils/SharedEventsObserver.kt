package de.bravaria.ui.utils

import android.content.Context
import android.content.Intent

import androidx.lifecycle.ProcessLifecycleOwner

import de.bravaria.Main
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.types.FaxListEntry
import de.bravaria.shared.call.CallController
import de.bravaria.shared.call.CallState
import de.bravaria.shared.config.BroadcastContract
import de.bravaria.shared.models.chat.ChatListener
import de.bravaria.shared.services.ListenerService
import de.bravaria.shared.utils.SystemServicesManager
import de.bravaria.shared.utils.apierror.AuthErrorHandler
import de.bravaria.shared.utils.extensions.uiThread
import de.bravaria.ui.journal.JournalFragment

import org.koin.core.component.KoinComponent
import org.koin.java.KoinJavaComponent

/**
 * An screen-agnostic observer of events from multiple shared-modules.
 * This observer decides what kind of event was broadcasted to which part of the application and redirects to it.
 * It can also help establishing foreground services and customized notifications.
 */
class SharedEventsObserver(applicationContext: Context) : ChatListener.ChatNotificationListener,
    CallController.CallUIListener,
    ListenerService.ListenerServiceObserver,
    KoinComponent {
    /**
     * Resolved lazily through Koin, so the helper is looked up on first use, not at construction.
     */
    private val bravariaNotificationHelper: BravariaNotificationHelper by KoinJavaComponent.inject(
        BravariaNotificationHelper::class.java
    )
    private val callHelper = CallHelper(applicationContext)

    /**
     * Registering in init means listener events can reach this instance as soon as it is built.
     */
    init {
        ChatListener.registerObserver(this)
        CallController.registerObserver(this)
        ListenerService.observableClass.registerObserver(this)
        // Observed with the process lifecycle, so this outlives every screen. Only a true value
        // leads anywhere, and false emissions are ignored.
        AuthErrorHandler.backToLogin.observe(ProcessLifecycleOwner.get(), { invalid ->
            if (invalid) {
                navigateToLoginScreen()
            }
        })
    }

    /**
     * Broadcasts observed for specific event types.
     */
    private fun checkIfBroadcastIsSensible(info: ListenerService.Info) {
        // Broadcasts are sent from the UI thread, whichever thread delivered the event.
        uiThread {
            when (info.eventType) {
                ListenerService.EventType.FUNCTION_KEYS_CHANGED -> {
                    BroadcastContract.sendLocalBroadcast(Main.get(), Intent("broadcast_function_key"))
                }

                ListenerService.EventType.FUNCTION_KEY_STATE_RECEIVED -> {
                    // Both event types share one action, so receivers tell a state update from a
                    // key change only by the "FunctionKey" extra.
                    BroadcastContract.sendLocalBroadcast(Main.get(), Intent("broadcast_function_key").putExtra("FunctionKey", info.functionKey))
                }

                else -> {}
            }
        }
    }

    /**
     * If the application is in foreground, a direction to the login screen will be triggered.
     */
    private fun navigateToLoginScreen() {
        // An auth failure while the app is in the background sends nothing, so no login navigation
        // follows from it later.
        if (Main.get().isInForeground) {
            val intent = Intent("broadcast_navigate_to_login")
            BroadcastContract.sendLocalBroadcast(Main.get(), intent)
        }
    }

    /**
     * A special shared-event to receive the integration event [ChatListener.ChatData]
     */
    override fun showChatNotification(chatData: ChatListener.ChatData) {
        bravariaNotificationHelper.showNotificationForChat(
            chatData.personOneJabber,
            chatData.chatFrom,
            chatData.chatMessage
        )
    }

    /**
     * A special shared-event to receive the integration event [ChatListener.GroupChatData]
     */
    override fun showGroupChatNotification(chatData: ChatListener.GroupChatData) {
        bravariaNotificationHelper.showNotificationForGroupChat(
            chatData.chatRoomJabber,
            chatData.inviteeName,
            chatData.invitee,
            chatData.title,
            chatData.chatMessage
        )
    }

    /**
     * A special shared-event to open the call screen.
     */
    override fun startCallScreen(click2DialName: String?) {
        callHelper.startCallActivity(click2DialName)
    }

    /**
     * A special shared-event to receive the integration event [CallState]
     */
    override fun showNotificationsForCall(callState: CallState) {
        bravariaNotificationHelper.showNotificationsForCall(callState)
    }

    /**
     * A special shared-event to receive the integration event [CallListEntry] for a missing call.
     */
    override fun showMissedCallsNotification(callListEntry: CallListEntry) {
        bravariaNotificationHelper.createNotificationForMissingCall(
            callListEntry.callerNumber,
            callListEntry.callDescription,
            callListEntry.startTime,
            callListEntry.callerJabberId
        )
    }

    /**
     * A special shared-event to broadcast an error message from the shared string resources.
     */
    override fun showErrorMessage(messageRes: Int) {
        uiThread {
            val intent = Intent("broadcast_error")
            // The !! throws if the services manager is not set up yet. messageRes is used as a key
            // into the shared strings.
            intent.putExtra(
                "error_message",
                SystemServicesManager.systemServicesManager!!.sharedResources.strings[messageRes]
            )
            BroadcastContract.sendLocalBroadcast(Main.get(), intent)
        }
    }

    /**
     * An event that is broadcast locally if its event type is relevant.
     */
    override fun sendBroadcastIfSensible(info: ListenerService.Info) {
        checkIfBroadcastIsSensible(info)
    }

    /**
     * An event to show notifications for new fax events.
     */
    override fun newFaxArrived(faxListEntry: FaxListEntry) {
        //we do not show faxNotifications if we are in the journal
        if (!JournalFragment.isActive()) {
            // Uses the caller number when the description is null, empty or contains "--", and the
            // description otherwise.
            val faxIsFrom =
                if (faxListEntry.callDescription.isNullOrEmpty() || faxListEntry.callDescription.contains(
                        "--"
                    )
                ) {
                    faxListEntry.callerNumber
                } else faxListEntry.callDescription
            val id = faxListEntry.id.toInt()
            bravariaNotificationHelper.showNotificationForFax(id, faxIsFrom)
        }
    }

    /**
     * An event to establish a foreground-notification for the [ListenerService].
     */
    override fun establishForegroundNotification() {
        // The channel is created before the notification is built, because on newer Android a
        // notification must name an existing channel.
        bravariaNotificationHelper.createNotificationChannelIfPossible()
        val notification = bravariaNotificationHelper.createNotificationForApplication()
        val listenerService = ListenerService.get()
        // If no service instance exists, the notification is built but never shown.
        listenerService?.registerForeground(notification)
    }

    /**
     * An event to delete the foreground notification previously established.
     */
    override fun deleteForegroundNotification() {
        bravariaNotificationHelper.deleteNotificationChannelIfPossible()
    }
}

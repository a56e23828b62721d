package de.bravaria.ui.utils

import android.app.Notification

import de.bravaria.shared.call.CallState

import java.util.Date

/**
 * This interface defines functionality that is needed to show customized system-notifications to the user.
 */
interface BravariaNotificationHelper {

    /**
     * Do general notifications initialization here.
     */
    fun createNotificationChannelIfPossible()

    /**
     * Delete all notification channels during runtime here to disable in Android notifications.
     */
    fun deleteNotificationChannelIfPossible()

    /**
     * Returns whether notifications are enabled.
     */
    fun areNotificationsEnabled(): Boolean

    /**
     * Cancel all presented notification here.
     */
    fun cancelAllNotifications()

    /**
     * Creates the notification that is displayed for the application while running in the foreground.
     */
    fun createNotificationForApplication(): Notification

    /**
     * Show a missed-call notification here.
     */
    fun createNotificationForMissingCall(
        callerNumber: String,
        callDescription: String?,
        startDate: Date,
        callerJabberId: String
    )

    /**
     * Once a call-shared event is triggered, this can be forwarded to here to be interpreted.
     */
    fun showNotificationsForCall(callState: CallState)

    /**
     * Removes the notification with the given identifier from the missed-calls list.
     */
    fun updateMissingCallsList(notificationIdToDelete: Int)

    /**
     * We do receive Jabber identifiers to display notifications, so sometimes we need to create them in a decent way.
     */
    companion object {
        /**
         * Returns a short int based on the digits of the input.
         */
        fun getNotificationId(jabber: String): Int {
            // Keeps only the digits, drops leading zeros and takes at most six, so the result is
            // at most 999999 and always fits in an Int. For example, "0049123456789@x" gives
            // "0049123456789", then "49123456789", then 491234. Input with no digits, or only
            // zeros, falls back to 123, so such identifiers share one id, as do identifiers whose
            // first six significant digits match.
            val justNumbers = jabber.filter { it.isDigit() }
            return justNumbers
                .trimStart('0')
                .take(6)
                .ifEmpty { "123" }.toInt()
        }
    }

    /**
     * Once a new chat message was received, this function can be used make visible.
     */
    fun showNotificationForChat(personOneJabber: String, chatFrom: String, chatMessage: String)

    /**
     * If a group chat was used, we might need to do the same for those.
     */
    fun showNotificationForGroupChat(
        chatRoomJabber: String,
        inviteeName: String,
        invitee: String,
        title: String,
        chatMessage: String
    )

    /**
     * Once a new fax was received we might be aware of that with a notification as well.
     */
    fun showNotificationForFax(faxNotificationId: Int, faxIsFrom: String)

}

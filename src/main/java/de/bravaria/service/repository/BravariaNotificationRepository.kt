/*
 * Declares the operations for posting, updating and cancelling Android notifications for chats,
 * group chats, calls, missed calls and faxes, and for managing the notification channel. A
 * companion helper turns a Jabber id into a stable Int notification id.
 */
package de.bravaria.service.repository

import android.app.Notification

import de.bravaria.shared.call.CallState

import io.reactivex.Observable

import java.util.Date

interface BravariaNotificationRepository {
    fun showNotificationForChat(
        personOneJabber: String,
        chatFrom: String,
        chatMessage: String,
    )

    fun showNotificationForGroupChat(
        chatRoomJabber: String,
        inviteeName: String,
        invitee: String,
        title: String,
        chatMessage: String,
    )

    /**
     * Takes the whole call-state stream rather than a single state, so an implementation reacts to
     * each change itself.
     */
    fun showNotificationsForCall(
        callState: Observable<CallState>,
    )

    fun createNotificationChannelIfPossible()

    fun deleteNotificationChannelIfPossible()

    fun createNotificationForApplication(): Notification?

    fun updateMissingCallsList(notificationIdToDelete: Int)

    fun cancelAllNotifications()

    fun showNotificationForFax(faxNotificationId: Int, faxIsFrom: String)

    fun areNotificationsEnabled(): Boolean

    fun createNotificationForMissingCall(
        callerNumber: String,
        callDescription: String,
        startDate: Date,
        callerJabberId: String,
    )

    companion object {
        // Generates an Id of type Int from the digits of the given Jabber id
        fun getNotificationId(jabber: String): Int {
            // Keeps only the digits, for example "user0042@host" becomes "0042".
            val jabberOrUserNameStringDigits = jabber.filter { it.isDigit() }
            // Leading zeros are dropped, so "0042" becomes "42" and the method returns 42.
            val jabberOrUserNameStringDigitsAfterTrim = jabberOrUserNameStringDigits.trimStart('0')

            // used when the passed-in string contains no digits other than zeros
            val notificationIdAsString = if (jabberOrUserNameStringDigitsAfterTrim.isEmpty())
                "123"
            else
                jabberOrUserNameStringDigitsAfterTrim.take(6)

            return notificationIdAsString.toInt()
        }
    }
}

/*
 * When applied to an observer, asks it to show the missed calls notification for the stored call
 * list entry.
 */
package de.bravaria.shared.services

import de.bravaria.integration.uci.java.v30.types.CallListEntry

internal class MissedCallsNotificationAction(private val callListEntry: CallListEntry) :
    Function1<ListenerService.ListenerServiceObserver, Unit> {
    override fun invoke(observer: ListenerService.ListenerServiceObserver) {
        observer.showMissedCallsNotification(callListEntry)
    }
}

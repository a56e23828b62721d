/*
 * Holds one fax list entry and passes it to whichever observer it is invoked with.
 */
package de.bravaria.shared.services

import de.bravaria.integration.uci.java.v30.types.FaxListEntry

class NewFaxArrivedNotifier(private val faxListEntry: FaxListEntry) : (ListenerService.ListenerServiceObserver) -> Unit {

    override fun invoke(callObservers: ListenerService.ListenerServiceObserver) =
        callObservers.newFaxArrived(faxListEntry)

}

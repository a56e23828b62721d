/*
 * Asks an observer to show the SIP-login-failed error string resource.
 */
package de.bravaria.shared.services

import de.bravaria.shared.R

object SipLoginFailedNotifier : (ListenerService.ListenerServiceObserver) -> Unit {
    override fun invoke(callObservers: ListenerService.ListenerServiceObserver) {
        callObservers.showErrorMessage(R.string.sip_login_failed)
    }

}

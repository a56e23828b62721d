/*
 * Asks an observer to show the connection-problem error string resource; the object holds no
 * state.
 */
package de.bravaria.shared.services

import de.bravaria.shared.R

object ConnectionProblemNotifier : (ListenerService.ListenerServiceObserver) -> Unit {
    override fun invoke(callObservers: ListenerService.ListenerServiceObserver) {
        callObservers.showErrorMessage(R.string.connection_problem)
    }

}

/*
 * Sealed base for on-screen messages; Action pairs a string resource label with an optional click
 * callback.
 */
package de.bravaria.core.info

import de.bravaria.R

sealed class InformationData(
        val text : String) {

    open class Action(val text: Int, val onClick : (() -> Unit)? = null)
    class RetryAction(onClick: () -> Unit) : Action(R.string.snackbar_action_retry, onClick)
}

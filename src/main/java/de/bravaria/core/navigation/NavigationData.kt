/*
 * Sealed Event base shared by the navigation requests, plus a callback interface that reports
 * success or failure.
 */
package de.bravaria.core.navigation

import de.bravaria.core.event.Event

sealed class NavigationData : Event {

    interface OnNavigationResult {
        fun onResult(success: Boolean)
    }
}

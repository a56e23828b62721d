/*
 * Navigation request for an Activity class: args, onResult and flags default to null, and
 * finishCurrentActivity defaults to false.
 */
package de.bravaria.core.navigation

import android.app.Activity
import android.os.Bundle

class ActivityNavigationData(
    val activityClass: Class<out Activity>,
    val args: Bundle? = null,
    val onResult: ((Any) -> Unit)? = null,
    val finishCurrentActivity: Boolean = false,
    val flags: Int? = null
) : NavigationData() {
}

package de.bravaria.shared.utils.extensions

import android.app.NotificationManager
import android.app.NotificationManager.INTERRUPTION_FILTER_ALARMS
import android.app.NotificationManager.INTERRUPTION_FILTER_NONE
import android.app.NotificationManager.INTERRUPTION_FILTER_PRIORITY
import android.app.NotificationManager.Policy.PRIORITY_CATEGORY_CALLS
import androidx.annotation.RequiresApi

/**
 * Check if Do Not Disturb is active
 */
fun NotificationManager.isDnDActive(): Boolean {

    return when (currentInterruptionFilter) {
        // Priority-only, total silence and alarms-only all count as active. Any other filter
        // counts as inactive.
        INTERRUPTION_FILTER_PRIORITY,
        INTERRUPTION_FILTER_NONE,
        INTERRUPTION_FILTER_ALARMS -> true
        else -> false
    }
}

/**
 * True if calls are not a priority category of the current notification policy
 */
val NotificationManager.areIncomingCallsBlocked: Boolean
    /**
     * Infix and binds tighter than ==, so this tests the masked bits against zero.
     */
    @RequiresApi(23)
    get() = notificationPolicy.priorityCategories and PRIORITY_CATEGORY_CALLS == 0

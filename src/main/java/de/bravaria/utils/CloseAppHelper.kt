/*
 * Finishes this activity and those below it in the task that share its affinity.
 */
package de.bravaria.utils

import android.app.Activity

/**
 * Closes the app from the user's side: every activity of the task is finished.
 */
object CloseAppHelper {

    fun closeApp(activity: Activity) {
        activity.finishAffinity()
    }
}

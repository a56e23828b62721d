/*
 * Provides a main-looper Handler and a check for whether the current thread is the main thread.
 */
package de.bravaria.shared.utils.extensions

import android.os.Handler
import android.os.Looper

object ContextHelper {
    val handler = Handler(Looper.getMainLooper())

    fun isInMainThread(): Boolean {
        return Thread.currentThread() == Looper.getMainLooper().thread
    }
}

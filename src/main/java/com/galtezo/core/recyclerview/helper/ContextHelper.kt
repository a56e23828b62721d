/*
 * A main-looper handler and the main thread, both created on first access, for posting UI work or
 * checking which thread is running.
 */
package com.galtezo.core.recyclerview.helper

import android.os.Handler
import android.os.Looper

/**
 * The main thread and a handler posting to it, for work that must run on the UI thread.
 */
object ContextHelper {
    val handler = Handler(Looper.getMainLooper())
    val mainThread: Thread = Looper.getMainLooper().thread
}

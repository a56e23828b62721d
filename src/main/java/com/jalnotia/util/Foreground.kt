/*
 * Tracks whether the app as a whole is in the foreground by watching activity lifecycle callbacks,
 * and notifies weakly held listeners when that state flips. A start or resume marks the app
 * foreground at once and cancels any pending background check. A pause schedules a delayed check.
 * A stop runs the check immediately. The app only becomes background when the activity that ceased
 * is still the one most recently started or resumed. One lazily created instance in the companion
 * must be registered with the Application for any callbacks to arrive.
 */
package com.jalnotia.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.jalnotia.logging.LoggerFactory
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class Foreground : Application.ActivityLifecycleCallbacks {

    private val log = LoggerFactory.defaultLogger.getLoggerKt(javaClass)

    private val listeners = Listeners()
    /**
     * Handler() binds to the looper of the thread that constructs this object, so delayed checks
     * run on that thread.
     */
    private val handler = Handler()

    /**
     * Holds the most recently posted delayed check so a later start, resume or stop can cancel it
     * before it fires.
     */
    private var check: Runnable? = null
    /**
     * Weak so that remembering the current activity does not keep a finished activity reachable.
     */
    private var currentActivityRef: WeakReference<Activity>? = null
    var isForeground = false
    val currentActivity: Activity?
        get() = currentActivityRef?.get()

    fun isBackground(): Boolean {
        return !isForeground
    }

    fun addListener(listener: Listener): Binding {
        return listeners.add(listener)
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivityRef = WeakReference(activity)
        if (check != null) handler.removeCallbacks(check!!)
        // Activities restarting for a configuration change, such as rotation, are ignored so
        // listeners do not see a spurious foreground event.
        if (!isForeground && !activity.isChangingConfigurations) {
            isForeground = true
            listeners.each(becameForeground)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivityRef = WeakReference(activity)
        if (check != null) handler.removeCallbacks(check!!)
        if (!isForeground && !activity.isChangingConfigurations) {
            isForeground = true
            listeners.each(becameForeground)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (!activity.isChangingConfigurations) {
            // Only report background if no other activity starts or resumes within the delay
            val weakReference = WeakReference(activity)
            // For example, A pauses and B resumes 500 ms later: B's resume removes this runnable,
            // so no background event. If nothing resumes within 2000 ms, the runnable passes A,
            // which still equals the current activity, and background is reported.
            check = Runnable { onActivityCeased(weakReference.get()) }
            handler.postDelayed(check!!, CHECK_DELAY)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (check != null) handler.removeCallbacks(check!!)
        // A stop cancels the pending delayed check and decides immediately instead of waiting for
        // the delay.
        onActivityCeased(activity)
    }

    private fun onActivityCeased(activity: Activity?) {
        if (isForeground) {
            // A ceasing activity that is not the latest started or resumed one is ignored, because
            // another activity has already taken over.
            if (activity == currentActivityRef!!.get() && activity != null && !activity.isChangingConfigurations) {
                isForeground = false
                listeners.each(becameBackground)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    interface Listener {
        fun onBecameForeground()
        fun onBecameBackground()
    }

    interface Binding {
        fun unbind()
    }

    private class Listeners {
        val log = LoggerFactory.defaultLogger.getLoggerKt(javaClass)

        private val listeners: CopyOnWriteArrayList<WeakReference<Listener>> = CopyOnWriteArrayList()
        fun add(listener: Listener): Binding {
            val wr = WeakReference(listener)
            listeners.add(wr)
            return object : Binding {
                override fun unbind() {
                    listeners.remove(wr)
                }
            }
        }

        /**
         * Iterates a snapshot of the copy-on-write list, so unbinding during a callback cannot
         * disturb the loop. A listener that throws is logged and skipped, and the rest are still
         * notified.
         */
        fun each(callback: Callback) {
            val bad = ArrayList<WeakReference<Listener>>()
            for (ref in listeners) {
                try {
                    val listener = ref.get()
                    // A cleared weak reference means the listener was collected, so its entry is
                    // queued for removal.
                    listener?.let { callback.invoke(it) } ?: bad.add(ref)
                } catch (e: Exception) {
                    log.error { "Listener threw exception: ${e.message}" }
                }
            }
            if (bad.isNotEmpty()) {
                // Removal happens after the loop, so the snapshot being iterated is never
                // modified.
                listeners.removeAll(bad)
            }
        }
    }

    private interface Callback {
        operator fun invoke(listener: Listener)
    }

    companion object {
        /**
         * Creating the instance sets initialized. Any access to instance therefore counts as
         * initialization, even without registration.
         */
        @delegate:SuppressLint("StaticFieldLeak")
        val instance: Foreground by lazy {
            initialized = true
            Foreground()
        }
        private const val CHECK_DELAY: Long = 2000
        private var initialized = false
        /**
         * Registers the shared instance for lifecycle callbacks. Calling this more than once
         * registers it again.
         */
        fun init(application: Application): Foreground {
            application.registerActivityLifecycleCallbacks(instance)
            return instance
        }

        /**
         * Registers only if the instance has not been created yet. Otherwise it returns the
         * existing one unchanged.
         */
        operator fun get(application: Application): Foreground {
            if (!initialized) {
                init(application)
            }
            return instance
        }

        /**
         * Fails if the instance has not been created yet, rather than returning an unregistered
         * detector.
         */
        fun get(): Foreground {
            if (!initialized) {
                throw IllegalArgumentException("Foreground detector not properly initialized.")
            }
            return instance
        }

        @JvmStatic
        val isMainThread: Boolean
            get() = Looper.getMainLooper().thread == Thread.currentThread()
        private val becameForeground: Callback = object : Callback {
            override fun invoke(listener: Listener) {
                listener.onBecameForeground()
            }
        }
        private val becameBackground: Callback = object : Callback {
            override fun invoke(listener: Listener) {
                listener.onBecameBackground()
            }
        }
    }
}

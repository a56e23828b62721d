/*
 * Turns LiveData into a queue of one-shot events: queueValue adds to a thread-safe queue and
 * drains it on the main thread by setting each value in turn. Observers are wrapped so they react
 * only to values set during that drain, and the wrapper map lets removeObserver find the wrapper
 * for the caller's observer.
 */
package de.bravaria.core.event

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * LiveData for one-off events. Every queued value is delivered once, in order, to the observers
 * that are active at that moment; values queued while no observer is active wait until one is.
 * A value already delivered is never delivered again, not even to an observer added later.
 */
class QueueLiveEvent<T> : LiveData<T>() {

    private val queue = ConcurrentLinkedQueue<T>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keyed by the caller's observer; getOrPut reuses one wrapper when the same observer is added
     * twice.
     */
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    /**
     * True only while a queued value is handed to the observers, so the replay of the last value
     * that LiveData gives a newly added observer is dropped.
     */
    private var dispatching = false

    /**
     * Safe from any thread; delivery always happens on the main thread.
     */
    fun queueValue(value: T) {
        queue.add(value)
        if (Looper.myLooper() == Looper.getMainLooper()) dispatchQueue()
        else mainHandler.post { dispatchQueue() }
    }

    /**
     * Runs when the first observer becomes active, releasing values queued while none was.
     */
    override fun onActive() {
        dispatchQueue()
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    /**
     * Takes the observer as given by the caller, or the wrapper itself when LiveData removes an
     * observer whose lifecycle has ended.
     */
    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) {
            super.removeObserver(wrapper)
        } else {
            // Reached when LiveData passes the wrapper itself; drops the map entry holding that
            // wrapper.
            wrappers.values.removeAll { it === observer }
            super.removeObserver(observer)
        }
    }

    private fun wrap(observer: Observer<in T>): Observer<T> =
        wrappers.getOrPut(observer) {
            Observer<T> { value -> if (dispatching) observer.onChanged(value) }
        }

    private fun dispatchQueue() {
        // A value queued by an observer during delivery is picked up by the running loop.
        if (dispatching) return
        // Stops as soon as no observer is active, leaving the rest queued for the next onActive.
        while (hasActiveObservers()) {
            val next = queue.poll() ?: return
            dispatching = true
            try {
                // setValue delivers synchronously here, so dispatching stays true for the whole
                // delivery and is reset even if an observer throws.
                value = next
            } finally {
                dispatching = false
            }
        }
    }
}

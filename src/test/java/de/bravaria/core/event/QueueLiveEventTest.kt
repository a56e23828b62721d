/*
 * Checks that a QueueLiveEvent keeps values queued while no observer is attached and hands each
 * one to the next observer that attaches, oldest first and only once.
 */
package de.bravaria.core.event

import android.app.Application

import androidx.lifecycle.Observer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QueueLiveEventTest {

    /**
     * The activity observes its view model's events from onResume to onPause: what is queued in
     * between arrives on the next resume, each event once, and nothing is handed out twice.
     */
    @Test
    fun eventsQueuedWhilePausedArriveOnceInOrderOnResume() {
        val events = QueueLiveEvent<String>()
        val received = mutableListOf<String>()
        val screen = Observer<String> { received += it }

        events.queueValue("navigate")
        events.queueValue("snackbar")
        // Attaching drains both queued values at once and in queue order, which the assertion
        // right after relies on without idling any looper.
        events.observeForever(screen)
        assertEquals(listOf("navigate", "snackbar"), received)

        events.removeObserver(screen)
        events.queueValue("toast")
        // With no observer attached, the new value stays in the queue and does not reach the
        // removed observer.
        assertEquals(2, received.size)
        events.observeForever(screen)
        assertEquals(listOf("navigate", "snackbar", "toast"), received)

        val lateObserver = mutableListOf<String>()
        // The queue is empty by now, so a second observer gets nothing: values already handed out
        // are not replayed.
        events.observeForever { lateObserver += it }
        assertTrue(lateObserver.isEmpty())
    }
}

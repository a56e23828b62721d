/*
 * Keeps an in-call banner in the host activity in step with the call state, for as long as the
 * activity is started. On start it subscribes to CallController.callState and registers the SCO
 * audio receiver. On stop it hides the banner, clears the subscription, resets the chronometer
 * flag and unregisters the receiver. The views are looked up once at construction, so the
 * activity's layout must already be set when this is created.
 */
package de.bravaria.utils

import android.content.IntentFilter
import android.media.AudioManager
import android.view.View
import android.widget.Chronometer
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import de.bravaria.R
import de.bravaria.integration.uci.java.v30.values.CallState
import de.bravaria.shared.call.Active
import de.bravaria.shared.call.CallController
import de.bravaria.shared.service.repository.BluetoothRepository
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import org.koin.java.KoinJavaComponent

class CallStateObserverDelegate(private val activity: AppCompatActivity) {

    private val callStateDisposable = CompositeDisposable()
    /**
     * Both views are reached through safe calls below, so a layout without these ids just leaves
     * the banner untouched.
     */
    private val callStateContainer = activity.findViewById<RelativeLayout>(R.id.container_call_state)
    private val callStateChronoMeter = activity.findViewById<Chronometer>(R.id.chronometer_call_state)

    // Chronometer of course needs to be reset so that it starts incrementing seconds from 0 every time we cancel the chornometer
    private var didStartChronometer = false

    private val bluetoothHelper: BluetoothRepository by KoinJavaComponent.inject(BluetoothRepository::class.java)
    // Monitor Audio SCO Bluetooth Audio States
    private val scoReceiver = bluetoothHelper.getScoReceiver()

    init {

        with(activity) {
            lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                fun onStart() {
                    callStateDisposable += CallController.callState.debounce {
                        // Per-item debounce: an Active that already has a first-connected
                        // timestamp passes at once, while any other state must stand for 300 ms
                        // without a newer one, so short-lived transitions never reach the view.
                        Observable.just(it).delay(if (it is Active && it.timeStampFirstTimeConnected != null) 0 else 300L, TimeUnit.MILLISECONDS)
                    }.defaultSubscribeBy(onNext = {
                        when (it) {
                            is Active -> {
                                // The conference flag picks which list is counted, so only one of
                                // the two lists feeds the counts below.
                                val statesMap = if (it.isInConference) {
                                    it.uciConferenceCalls.groupBy { it.state }
                                } else {
                                    it.uciCalls.groupBy { it.state }
                                }

                                val callStatesMapped = statesMap.mapValues { it.value.size }

                                // With no HANGUP entry the lookup is null and never equals the
                                // sum. An empty call list gives null against 0, so the banner is
                                // shown.
                                val isAllCallsHungUp = callStatesMapped[CallState.HANGUP] == callStatesMapped.values.sum()
                                // Example: HANGUP 2 plus CONFERENCE_ACTIVE 1 gives 2 == 3 - 1, and
                                // a conference key exists, so the banner is dismissed.
                                val onlyOneIsConnected = callStatesMapped[CallState.HANGUP] == callStatesMapped.values.sum() - 1 &&
                                        (callStatesMapped.containsKey(CallState.CONFERENCE_INACTIVE) || callStatesMapped.containsKey(CallState.CONFERENCE_ACTIVE))

                                if (isAllCallsHungUp || onlyOneIsConnected) {
                                    dismissCallStateViewIfPresent()
                                } else {
                                    showActiveCallStateViewIfNotYetPresent(it)
                                }
                            }

                            else -> dismissCallStateViewIfPresent()
                        }

                    })

                    with(IntentFilter()) {
                        // Set incoming Intnt Flags
                        addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)

                        // Register Receiver for this Activty
                        registerReceiver(scoReceiver, this)
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onStop() {
                    dismissCallStateViewIfPresent()
                    // clear() disposes the current subscription but leaves the composite usable
                    // for the next onStart.
                    callStateDisposable.clear()
                    // Resetting lets the next session set the chronometer base afresh.
                    didStartChronometer = false

                    // Unlisten SCO Audio State
                    unregisterReceiver(scoReceiver)
                }
            })
        }
    }

    private fun showActiveCallStateViewIfNotYetPresent(active: Active) {
        // If the timestamp is still null the flag stays false, so a later emission can start the
        // chronometer.
        if (!didStartChronometer) {
            callStateChronoMeter?.run {
                active.timeStampFirstTimeConnected?.let {
                    base = it

                    start()

                    didStartChronometer = true
                }
            }
        }

        callStateContainer?.run {
            // The click listener is only attached when the banner turns visible, not on every
            // emission.
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE

                this.setOnClickListener {
                    CallController.startCall()
                }
            }
        }
    }

    private fun dismissCallStateViewIfPresent() {
        callStateContainer?.run {
            visibility = View.GONE
        }
    }
}

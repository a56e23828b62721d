/*
 * Shows a call banner with a running chronometer while the call controller reports a live call,
 * and hides it once calls end or the state changes. It also sends the user to the login screen
 * when they are logged out or a local navigate-to-login broadcast arrives. The call-state
 * subscription and the SCO audio receiver live from onStart to onStop, and the login receiver
 * lives from onResume to onPause. The show and dismiss helpers share the banner visibility and the
 * chronometer flag, so the flag is reset whenever the banner is hidden.
 */
package de.bravaria.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.view.View
import android.widget.Chronometer
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.bravaria.Main
import de.bravaria.R
import de.bravaria.integration.uci.java.v30.values.CallState as CallStateKey
import de.bravaria.shared.call.Active
import de.bravaria.shared.call.CallController
import de.bravaria.shared.service.repository.BluetoothRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.ui.login.LoginActivity
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

abstract class CallStateObserverActivity : AppCompatActivity() {

    private val callStateDisposable = CompositeDisposable()
    /**
     * Both views are looked up lazily on first use, after the subclass has set its layout, and the
     * safe calls below allow for a layout that lacks these ids.
     */
    private val callStateContainer by lazy { findViewById<RelativeLayout>(R.id.container_call_state) }
    private val callStateChronoMeter by lazy { findViewById<Chronometer>(R.id.chronometer_call_state) }
    /**
     * True once the chronometer has been based and started for the banner now on screen; dismiss
     * and onStop clear it.
     */
    private var didStartChronometer = false
    private val audioManager: AudioManager
    private val scoReceiver: BroadcastReceiver


    private val bluetoothHelper: BluetoothRepository by inject()
    private val mediaButtonReceiver : BroadcastReceiver


    private val userDataRepository : UserDataRepository by inject()

    private val navigateToLoginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // CLEAR_TOP with SINGLE_TOP clears the activities above an existing LoginActivity and
            // reuses that instance, and then this activity finishes.
            val i = Intent(this@CallStateObserverActivity, LoginActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(i)
            finish() // destroy activity
        }
    }

    init {
        // Reading bluetoothHelper here resolves the lazy injection during construction, and the
        // same two receivers are reused on every start and stop cycle.
        audioManager = Main.get().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        scoReceiver=bluetoothHelper.getScoReceiver();
        mediaButtonReceiver=bluetoothHelper.getMediaButtonReceiver();
    }

    private fun showActiveCallStateViewIfNotYetPresent(active: Active) {
        // The chronometer is started once each time the banner is shown; without a connect timestamp it
        // stays unstarted and the next emission retries.
        if (!didStartChronometer) {
            callStateChronoMeter?.apply {
                active.timeStampFirstTimeConnected?.also {
                    base = it
                    start()
                    didStartChronometer = true
                }
            }
        }

        // The click listener is set only on the switch to visible, so repeated Active emissions do
        // not set it again; a tap calls CallController.startCall().
        callStateContainer?.apply {
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
                setOnClickListener {
                    CallController.startCall()
                }
            }
        }
    }

    private fun dismissCallStateViewIfPresent() {
        // Resetting the flag lets the chronometer take a new base the next time the banner is
        // shown, but the chronometer itself is not stopped here.
        didStartChronometer = false
        callStateContainer?.apply {
            visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // Each state is delayed on its own: an Active state with a connect timestamp passes at
        // once, while any other state waits 300 ms and is dropped if a newer state arrives first,
        // so brief intermediate states do not flicker the banner.
        callStateDisposable += CallController.callState
            .debounce { state ->
                Observable.just(state)
                    .delay(
                        if (state is Active && state.timeStampFirstTimeConnected != null) 0 else 300,
                        TimeUnit.MILLISECONDS
                    )
            }
            .defaultSubscribeBy(
                onNext = { state ->
                    when (state) {
                        is Active -> {


                            // Dismiss the view once all calls (apart from the conference itself) are hung up
                            val hangupStatusInCall =
                                HashMap<CallStateKey, MutableList<Any>>() // we dont care about the type of our list
                            // Calls are grouped by their state so the counts per state can be
                            // compared; in a conference the conference calls are used, otherwise
                            // the plain call list.
                            if (state.isInConference) {
                                state.uciConferenceCalls.forEach { uciConfCall ->
                                    if (hangupStatusInCall[uciConfCall.state] == null) {
                                        hangupStatusInCall[uciConfCall.state] = arrayListOf(uciConfCall)
                                    } else {
                                        (hangupStatusInCall[uciConfCall.state]!!).add(
                                            uciConfCall
                                        )
                                    }
                                }
                            } else {
                                state.uciCalls.forEach {
                                    if (hangupStatusInCall[it.state] == null) {
                                        hangupStatusInCall[it.state] = arrayListOf(it)
                                    } else {
                                        (hangupStatusInCall[it.state]!!).add(
                                            it
                                        )
                                    }
                                }
                            }
                            // The banner is dismissed when every call is HANGUP, or when all but
                            // one are and a conference key is present. For example, HANGUP,
                            // HANGUP, CONFERENCE_ACTIVE gives 2 = 3 - 1, so it is dismissed. With
                            // no calls the HANGUP lookup is null and never equals 0, so this rule
                            // does not dismiss.
                            if ((hangupStatusInCall.mapValues { it.value.size }[CallStateKey.HANGUP] == hangupStatusInCall.mapValues { it.value.size }.values.sum())
                                || (hangupStatusInCall.mapValues { it.value.size }[CallStateKey.HANGUP] == hangupStatusInCall.mapValues { it.value.size }.values.sum() - 1 && (hangupStatusInCall.containsKey(
                                    CallStateKey.CONFERENCE_INACTIVE) || hangupStatusInCall.containsKey(CallStateKey.CONFERENCE_ACTIVE)))
                            ) {
                                dismissCallStateViewIfPresent()
                                return@defaultSubscribeBy
                            }
                            // Even with live calls, the banner is shown only while CallController
                            // reports a call manager.
                            if (!CallController.isCallManagerNull()) {
                                showActiveCallStateViewIfNotYetPresent(state)
                            }
                        }
                        else -> dismissCallStateViewIfPresent()
                    }
                }
            )
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED")
        // This registration is paired with the unregister in onStop, so both must stay in the same
        // lifecycle pair.
        this.registerReceiver(scoReceiver,intentFilter);


    }

    override fun onStop() {
        // clear() rather than dispose keeps the CompositeDisposable usable for the next onStart,
        // which also begins from a hidden banner.
        dismissCallStateViewIfPresent()
        callStateDisposable.clear()
        didStartChronometer = false
       this.unregisterReceiver(this.scoReceiver);
        super.onStop()
    }

    override fun onPause() {

        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(navigateToLoginReceiver)

        super.onPause()
    }


    override fun onResume() {
        super.onResume()

        // A logged-out user is sent to login at once, and on that path the navigate-to-login
        // receiver is not registered.
        if (!userDataRepository.isLogged) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        // While resumed, any local broadcast with this action runs navigateToLoginReceiver.
        IntentFilter().apply { addAction("broadcast_navigate_to_login") }.also {
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(navigateToLoginReceiver, it)
        }
    }


}

/*
 * Runs the screen for a call. It finishes when no call is active or an in-process
 * "broadcast_error" broadcast arrives. While started it holds a proximity wake lock, but not while
 * the view model is handling an incoming call; the observer in onViewModelReady takes the lock
 * once that flag turns false. onResume and onPause request and give back transient audio focus,
 * only if music was playing at resume. The volume-down key mutes the ringtone of an incoming
 * active call.
 */
package de.bravaria.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.KeyEvent
import android.view.WindowManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jalnotia.logging.LoggerFactory
import de.bravaria.Main
import de.bravaria.R
import de.bravaria.core.mvvm.BaseToolbarActivity
import de.bravaria.core.navigation.Navigator
import de.bravaria.databinding.ActivityCallBinding
import de.bravaria.shared.call.Active
import de.bravaria.shared.call.CallController
import de.bravaria.shared.utils.log.DefaultLogCategory
import org.koin.android.ext.android.getKoin

class CallActivity : BaseToolbarActivity<ActivityCallBinding, CallViewModel>() {

    override val toolbarTitleId: Int = R.id.toolbarTitle

    override val layoutId: Int = R.layout.activity_call
    override val viewModelFactory: () -> CallViewModel =
        { CallViewModel(getKoin().scopeRegistry.rootScope.get()) }
    override val navigator: Navigator by lazy {
        getKoin().scopeRegistry.rootScope.get<Navigator>()
    }

    private val powerManager = (Main.get().getSystemService(POWER_SERVICE) as? PowerManager)
    private var wakeLock: PowerManager.WakeLock? = null
    private val audioManager: AudioManager? =
        Main.get().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    private var audioRequest: AudioFocusRequest? = null
    /**
     * Sampled in onResume and left unchanged until the next resume, so onPause gives up focus
     * exactly when onResume requested it.
     */
    private var isMusicActive = false

    /**
     * Set once in onCreate; while false, acquireWakeLock returns at once and no proximity lock is
     * ever created.
     */
    private var isProximityWakeLockSupported = false

    /**
     * Registered in onStart and unregistered in onStop, so an error broadcast only closes the
     * activity while it is started.
     */
    private val errorReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "broadcast_error" -> finish()
            }
        }
    }

    private val log by lazy {
        LoggerFactory.getDefaultLogger()
            .getLoggerKt(javaClass, DefaultLogCategory.CALL)
    }

    /**
     * [onCreate] to setup [viewModel], [binding] and to attach user interaction
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // finish() does not end onCreate, so the rest of the setup still runs before the activity
        // closes.
        if (CallController.callIsActive.not()) {
            log.info { "onCreate CallManager == null -> finish()" }
            finish()
        }

        intent?.extras?.getString(CLICK2DIAL_CALLED_NAME_EXTRA)?.let {
            viewModel.click2DialCalledName.set(it)
        }

        // Transient gain asks other audio to pause while the call screen is shown; the empty
        // listener means focus changes are ignored.
        audioRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener { }
            .build()

        // A missing PowerManager counts as unsupported.
        isProximityWakeLockSupported =
            powerManager?.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)
                ?: false

        // disable change animations of the item animator
        binding?.rvActivityCall?.itemAnimator?.let { animator ->
            (animator as? SimpleItemAnimator)?.apply {
                supportsChangeAnimations = false
            }
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        wakeUpPhoneIfLocked()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Handles accept requests that reach an activity that is already running; the launching
        // intent is checked in onViewModelReady instead.
        when (intent?.action) {
            "ACCEPT_CALL" -> viewModel.acceptCall()
        }
    }

    /**
     * The activity is now visible on the screen so [navigator] creates the fragment inside the container
     */
    override fun onResume() {
        super.onResume()
        navigator.bind(this, R.id.fragment_container)
        // Must be read before pauseResumeMusicApps; if music is playing, e.g. true here, focus is
        // requested now and abandoned in onPause.
        isMusicActive = audioManager?.isMusicActive ?: false
        pauseResumeMusicApps(true)
    }

    /**
     * The activity is now no longer visible on the screen so the fragment has to be detached earlier so [navigator] can destroy it
     */
    override fun onPause() {
        super.onPause()
        navigator.unbind(this)
        pauseResumeMusicApps(false)
    }

    private fun pauseResumeMusicApps(shouldPause: Boolean) {
        // audioRequest is built in onCreate, so it is non-null here; both branches do nothing when
        // no music was playing at resume.
        if (isMusicActive && audioRequest != null) {
            if (shouldPause) {
                audioManager?.requestAudioFocus(audioRequest!!)
            } else {
                audioManager?.abandonAudioFocusRequest(audioRequest!!)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // A null value also skips this; the observer in onViewModelReady acquires the lock once
        // the flag becomes false.
        if (viewModel.isHandlingIncomingCall.value == false) {
            acquireWakeLock()
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(
            errorReceiver, IntentFilter().apply {
                addAction("broadcast_error")
            }
        )
    }

    override fun onStop() {
        super.onStop()

        // Paired with the registration in onStart; the wake lock is dropped as well, so the screen
        // no longer reacts to proximity in the background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiver)
        releaseWakeLock()
    }

    override fun onViewModelReady() {
        super.onViewModelReady()
        // May fire after onStart already took the lock; acquireWakeLock returns early when the
        // lock is held.
        viewModel.isHandlingIncomingCall.observe(this) { isHandling ->
            if (isHandling == false) {
                acquireWakeLock()
            }
        }

        // Uses the intent that started the activity; later intents go through onNewIntent.
        when (intent.action) {
            "ACCEPT_CALL" ->
                viewModel.acceptCall()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Hides the contacts and numpad panels before the default back handling.
        viewModel.isContactsShown.set(false)
        viewModel.isNumpadShown.set(false)
        super.onBackPressed()
    }

    private fun acquireWakeLock() {
        if (isProximityWakeLockSupported.not() || wakeLock?.isHeld == true) {
            return
        }
        wakeLock =
            powerManager?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "tag: wakeLockInCall")
        // Not reference counted, so the single release in releaseWakeLock frees it however often
        // acquire ran.
        wakeLock?.setReferenceCounted(false)
        if (wakeLock?.isHeld == false) {
            wakeLock?.acquire()
        }
    }

    private fun releaseWakeLock() {
        wakeLock?.release()
        // Dropping the reference makes the next acquireWakeLock build a new lock.
        wakeLock = null
    }

    private fun wakeUpPhoneIfLocked() {
        // API 27 and above use the activity methods; older versions use the equivalent window
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)

            // this is to ensure that the screen gets woken up
            powerManager?.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK or
                        PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "bravaria:call"
            )
                ?.apply { acquire(0) }

        } else {
            // old version
            this.window.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            )
        }
    }

    override fun onDestroy() {
        // Clears the name taken from CLICK2DIAL_CALLED_NAME_EXTRA in onCreate, so it stays off the
        // view model after this screen is gone.
        viewModel.click2DialCalledName.set(null)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val state = CallController.callState.value
        // With no call state there is nothing to intercept.
        if (state == null) {
            return super.onKeyDown(keyCode, event)
        }

        return when {
            // mute (some) incoming call ringtone
            state is Active && state.isIncomingCall -> {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    CallController.muteCallRingtone()
                    true
                } else {
                    super.onKeyDown(keyCode, event)
                }
            }
            // do not block other keys
            else -> super.onKeyDown(keyCode, event)
        }
    }

    companion object {
        const val CLICK2DIAL_CALLED_NAME_EXTRA = "CLICK2DIAL_CALLED_NAME"
    }
}

/*
 * Plays ringtones, knock sounds and vibration for calls by reacting to a stream of call states,
 * and changes the device ringer mode while calls ring. observeCallStateForRingTone pairs each new
 * state with the one before it and hands both to onCallStateChanged, which picks the start and
 * stop helpers to call. One atomic flag per call kind guards each start and stop, so repeated
 * states create no extra players. Three MediaPlayer fields hold the sounds now playing. The ringer
 * mode seen when a call first turns Active is stored and written back when GSM ringing ends, a GSM
 * call becomes active, or the call is Disconnected or NotActive.
 */
package de.bravaria.shared.service.repository

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.VibrationEffect

import androidx.annotation.RawRes

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

import de.bravaria.shared.R
import de.bravaria.shared.call.Active
import de.bravaria.shared.call.CallState
import de.bravaria.shared.call.Disconnected
import de.bravaria.shared.call.NotActive
import de.bravaria.shared.call.Pending
import de.bravaria.shared.utils.SystemServicesManager
import de.bravaria.shared.utils.extensions.defaultSubscribeBy

import io.reactivex.Observable

import java.util.concurrent.atomic.AtomicBoolean

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RingtoneRepositoryImpl : RingtoneRepository, KoinComponent {

    private val userDataRepository: UserDataRepository by inject()
    /**
     * Resolved at construction, so SystemServicesManager must already be set up; otherwise the !!
     * throws.
     */
    private val audioManager: AudioManager =
        SystemServicesManager.systemServicesManager!!.audioManager
    /**
     * Plain field shared by the start and stop helpers; only startRingingForUciCall reads it, to
     * avoid restarting vibration.
     */
    private var isVibrating: Boolean = false
    private var uciMediaPlayer: MediaPlayer? = null
    private var gsmMediaPlayer: MediaPlayer? = null
    private var uciGsmMediaPlayer: MediaPlayer? = null
    /**
     * Timings in ms alternate off and on: wait 0, vibrate 1000, pause 1000, vibrate 1000. With
     * repeat index 2, the pattern then loops pause 1000, vibrate 1000 until cancelled.
     */
    private val vibratorPattern = longArrayOf(
        0,
        1000,
        1000,
        1000
    )
    /**
     * Each flag is set by the start helper and cleared by the matching stop helper via
     * compareAndSet, so only the first start and the first stop act. A uci knock also sets the GSM
     * flag.
     */
    private val isRingingForGsmCall = AtomicBoolean(false)
    private val isRingingForUciCall = AtomicBoolean(false)
    /**
     * Captured at construction and captured again whenever an Active state follows a non-Active
     * one; later restores write this value back.
     */
    private var initialAudioManagerRingerMode: Int = audioManager.ringerMode

    private val log: LoggerImplementationKt by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(javaClass)
    }

    /**
     * Sets the given usage with music content type.
     */
    private fun createAudioAttributesForFile(audioUsage: Int) =
        AudioAttributes.Builder()
            .setUsage(audioUsage)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()

    /**
     * Returns at once with a looping player that starts itself when asynchronous preparation ends.
     * The caller owns the returned player and must release it.
     */
    private fun startRingtone(
        @RawRes fileToPlay: Int,
        setAudioAttributes: Boolean = true,
        useUserRingtoneIfAvailable: Boolean = false,
    ): MediaPlayer {
        return MediaPlayer().apply {
            reset()

            if (setAudioAttributes) {
                // Only the ring resource plays as a notification ringtone; every other file plays
                // as media. No attributes are set when setAudioAttributes is false.
                when (fileToPlay) {
                    R.raw.ring -> setAudioAttributes(
                        createAudioAttributesForFile(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    )

                    else -> setAudioAttributes(
                        createAudioAttributesForFile(AudioAttributes.USAGE_MEDIA)
                    )
                }
            }
            isLooping = true
            // The user ringtone is only used when requested and set; otherwise the bundled raw
            // resource plays, as it does when the user ringtone can't be opened.
            if (useUserRingtoneIfAvailable && userDataRepository.userRingtone != null) {
                try {
                    setDataSource(
                        SystemServicesManager.systemServicesManager!!.officialContext,
                        Uri.parse(userDataRepository.userRingtone)
                    )
                } catch (e: Exception) {
                    log.info { "startRingtone: user ringtone not usable, playing default: $e" }
                    release()
                    // The failed player is released first. The retry omits
                    // useUserRingtoneIfAvailable, so it defaults to false and takes the
                    // raw-resource branch; the recursion goes at most one level deep.
                    return startRingtone(fileToPlay, setAudioAttributes)
                }
            } else {
                // use closes the resource descriptor once setDataSource has read its offset and
                // length.
                SystemServicesManager.systemServicesManager!!.sharedResources.raws[fileToPlay].use {
                    setDataSource(it.fileDescriptor, it.startOffset, it.length)
                }
            }

            // The listener must be set before prepareAsync so that start runs once preparation
            // completes.
            this.setOnPreparedListener { start() }
            prepareAsync()
        }
    }

    private fun startVibration() {
        if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT) return // don't vibrate if device is silent

        // Devices without a vibrator leave isVibrating false.
        if (SystemServicesManager.systemServicesManager!!.vibrator.hasVibrator()) {
            isVibrating = true

            SystemServicesManager.systemServicesManager!!.vibrator.vibrate(
                /* Vibrate and pause for one second each, repeating from the second vibration on */
                VibrationEffect.createWaveform(vibratorPattern, 2)
            )
        }
    }

    /**
     * Example: GSM call arrives while a uci call rings and the stored mode is normal, so
     * knock_and_ring plays with no attributes into uciGsmMediaPlayer. Otherwise knock plays into
     * gsmMediaPlayer. A uci knock goes into uciMediaPlayer.
     */
    private fun startKnockRingTone(isForGsmCall: Boolean = true) {
        // when a gsm call comes in while a uci call is ringing in normal ringer mode, play "knock_and_ring" instead of "knock"
        if (isForGsmCall) {
            if (isRingingForUciCall.get() && initialAudioManagerRingerMode == AudioManager.RINGER_MODE_NORMAL) {
                uciGsmMediaPlayer = startRingtone(
                    R.raw.knock_and_ring,
                    setAudioAttributes = false,
                    useUserRingtoneIfAvailable = false
                )
            } else {
                gsmMediaPlayer = startRingtone(R.raw.knock)
            }
        } else {
            uciMediaPlayer = startRingtone(R.raw.knock)
        }
    }

    private fun startKnockingForUciCall() {
        if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT) return // don't knock if device is silent
        // Both flags are set, so later GSM or uci stops treat this knock as ringing.
        if (isRingingForUciCall.compareAndSet(false, true)) {
            isRingingForGsmCall.set(true)
            startKnockRingTone(false)
        }
    }

    private fun startUciRingTone() {
        // Only the uci ring may use the user's own ringtone.
        uciMediaPlayer = startRingtone(R.raw.ring, useUserRingtoneIfAvailable = true)
    }

    private fun startRingingForGsmCall() {
        if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT) return // don't ring/play because device is silent
        if (isRingingForGsmCall.compareAndSet(false, true)) {
            // The device stays in vibrate while GSM rings; onCallStateChanged restores the stored
            // mode when ringing stops or the GSM call turns active.
            audioManager.ringerMode = AudioManager.RINGER_MODE_VIBRATE
            startKnockRingTone()
        }
    }

    private fun startRingingForUciCall() {
        // The flag is set before the silent check, so in silent mode the call counts as ringing
        // and later starts do nothing until stopRingingForUciCall clears it.
        if (isRingingForUciCall.compareAndSet(false, true)) {
            if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT) return // don't ring/play because device is silent

            // Start vibrating if not already vibrating
            if (isVibrating.not()) {
                startVibration()
            }
            // ring only if device is in sound mode
            if (audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                startUciRingTone()
            }
        }
    }

    private fun stopRingingForGsmCall() {
        // Releases both GSM players and cancels the vibrator as a whole, which also stops
        // vibration begun for a uci call.
        if (isRingingForGsmCall.compareAndSet(true, false)) {
            gsmMediaPlayer?.release()
            gsmMediaPlayer = null

            uciGsmMediaPlayer?.release()
            uciGsmMediaPlayer = null

            isVibrating = false
            SystemServicesManager.systemServicesManager!!.vibrator.cancel()
        }
    }

    private fun stopRingingForUciCall() {
        // Releases the uci player and cancels all vibration.
        if (isRingingForUciCall.compareAndSet(true, false)) {
            uciMediaPlayer?.release()
            uciMediaPlayer = null
            isVibrating = false
            SystemServicesManager.systemServicesManager!!.vibrator.cancel()
        }
    }

    override fun observeCallStateForRingTone(callState: Observable<CallState>) {
        // The seed is NotActive, so the first emitted state is compared against NotActive. Each
        // later state is compared with the one before it.
        callState
            .scan(NotActive as CallState) { oldState: CallState, newState: CallState ->
                onCallStateChanged(oldState, newState)
                return@scan newState
            }
            .defaultSubscribeBy()

    }

    /**
     * Within Active, the checks run in this order: restore ringer modes and stop sounds on
     * transitions from the old state, then handle connection, then start ringing for the new
     * state.
     */
    private fun onCallStateChanged(oldState: CallState, newState: CallState) {
        when (newState) {
            is Active -> {
                log.debug { "onCallStateChanged: new call state is Active, initialAudioManagerRingerMode = $initialAudioManagerRingerMode" }
                val oldStateIsActiveCall = oldState is Active
                // The ringer mode is captured only on entering Active, so later Active states
                // compare against the mode from before the call.
                if (!oldStateIsActiveCall) {
                    // save previous ringer mode
                    initialAudioManagerRingerMode = audioManager.ringerMode

                }

                if (oldStateIsActiveCall) {
                    // Smart-casts oldState so its Active properties can be read.
                    oldState as Active
                    if (oldState.isIncomingCall && (newState.isCallStatusCodeOk || newState.isDisconnectedCall)) {
                        // Stops ringing when an incoming call was picked up or declined
                        stopRingingForUciCall()
                        stopRingingForGsmCall()
                    }
                    if (oldState.isGsmCallRinging && newState.isGsmCallActive) {
                        stopRingingForUciCall()
                        stopRingingForGsmCall()
                    }
                    // When gsm becomes active restore the ringer mode
                    if (oldState.isGsmCallActive.not() && newState.isGsmCallActive) {
                        audioManager.ringerMode = initialAudioManagerRingerMode
                    }



                    if (oldState.isGsmCallRinging && newState.isGsmCallRinging.not()) {
                        audioManager.ringerMode = initialAudioManagerRingerMode
                    }
                    if (oldState.isGsmCallRinging && newState.isGsmCallStopped) {
                        stopRingingForGsmCall()

                        // Restarting clears the uci flag and sets it again, so ringing or
                        // vibration for the uci call resumes, as it was cancelled by
                        // stopRingingForGsmCall.
                        if (isRingingForUciCall.get()) {
                            // restart ringing for the uci call that is still ringing
                            stopRingingForUciCall()
                            startRingingForUciCall()
                        }
                    }

                    // as long as gsm is active stop all other ringtones (uci)
                    if (oldState.isGsmCallRinging && newState.isGsmCallActive) {
                        audioManager.ringerMode = initialAudioManagerRingerMode
                        stopRingingForUciCall()
                        stopRingingForGsmCall()
                    }
                }

                // A connected, still-running call switches to vibrate and ends any uci ringing.
                if (newState.isCallStatusCodeOk && newState.isDisconnectedCall.not()) {
                    if (audioManager.ringerMode != AudioManager.RINGER_MODE_SILENT) {
                        // a silent ringer mode is not changed
                        audioManager.ringerMode = AudioManager.RINGER_MODE_VIBRATE
                    }

                    if (isRingingForUciCall.get()) {
                        stopRingingForUciCall()
                    }
                    logRingerMode()
                }

                // Example: an incoming uci call with GSM ringing gets a knock plus vibration, with
                // GSM active only a knock, and with one participant a full ring. Any other case
                // stops uci ringing.
                if ( newState.isIncomingCall) {
                    if (newState.isGsmCallRinging) {
                        startKnockingForUciCall()
                        startVibration()
                    } else if (newState.isGsmCallActive) {
                        // knock for an incoming call while gsm call is active
                        startKnockingForUciCall()
                    } else if (newState.isOneParticipantCall) {
                        startRingingForUciCall()
                    } else {
                        stopRingingForUciCall()
                    }
                }

                // gsm ringing start
                if (newState.isGsmCallRinging) {
                    // compareAndSet inside makes repeated ringing states harmless.
                    startRingingForGsmCall()
                }
            }

            is Disconnected -> {
                log.debug { "onCallStateChanged: new call state is Disconnected, initialAudioManagerRingerMode == $initialAudioManagerRingerMode" }

                stopRingingForGsmCall()
                stopRingingForUciCall()

                audioManager.ringerMode = initialAudioManagerRingerMode
                // Also returns the audio mode to normal along with the stored ringer mode.
                audioManager.mode = AudioManager.MODE_NORMAL
            }

            is NotActive -> {
                log.debug { "onCallStateChanged: new call state is NotActive" }

                // Only vibration is cancelled here; players and flags are left as they are.
                isVibrating = false
                SystemServicesManager.systemServicesManager!!.vibrator.cancel()

                // The ringer mode is written only when it differs from the stored one.
                if (audioManager.ringerMode != initialAudioManagerRingerMode) {
                    audioManager.ringerMode = initialAudioManagerRingerMode
                }
            }

            // No call state has been computed yet, so there is nothing to ring or restore.
            is Pending -> Unit
        }
    }

    override fun logRingerMode() {
        // Any value other than the three known modes logs as Unknown.
        val ringerModeText = when (audioManager.ringerMode) {
            AudioManager.RINGER_MODE_SILENT -> "Silent"
            AudioManager.RINGER_MODE_VIBRATE -> "Vibrate"
            AudioManager.RINGER_MODE_NORMAL -> "Normal"
            else -> "Unknown"
        }
        log.info { "logRingerMode: Ringer mode: $ringerModeText mode" }
    }

    override fun logRingerVolume() {
        // Logged as current over maximum of the ring stream, e.g. 5/7.
        val currentRingerVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING)
        val maxRingerVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)
        log.info { "logRingerVolume: Ringer volume: $currentRingerVolume/$maxRingerVolume" }
    }

    override fun muteCallRingtone() {
        // Only the uci player is released; the GSM players and vibration keep running.
        uciMediaPlayer?.release()
    }
}

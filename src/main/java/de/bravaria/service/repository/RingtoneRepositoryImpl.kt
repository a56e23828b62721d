/*
 * Drives ringtones, knock tones and vibration from a stream of call states, and switches the
 * device ringer mode while a call rings. observeCallStateForRingTone pairs each state with the one
 * before it and hands the pair to onCallStateChanged, which calls the start and stop helpers. Two
 * AtomicBooleans make each start and stop take effect once per ring. Three MediaPlayer fields hold
 * the playing tones until a stop releases them. initialAudioManagerRingerMode records the ringer
 * mode from before this class changed it, and it is written back when ringing ends, the call
 * disconnects or the state becomes NotActive.
 */
package de.bravaria.service.repository

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

import com.jalnotia.logging.LoggerFactory

import de.bravaria.Main
import de.bravaria.R
import de.bravaria.call.Active
import de.bravaria.call.CallState
import de.bravaria.call.Disconnected
import de.bravaria.call.NotActive
import de.bravaria.utils.extensions.defaultSubscribeBy

import io.reactivex.Observable

import java.util.concurrent.atomic.AtomicBoolean

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RingtoneRepositoryImpl : RingtoneRepository, KoinComponent {

    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }

    /**
     * Knock tone for a ringing GSM call; released and cleared by stopRingingForGsmCall.
     */
    private var gsmMediaPlayer: MediaPlayer? = null

    /**
     * Combined knock-and-ring tone, used when a GSM call rings while a UCI call is already
     * ringing.
     */
    private var uciGsmMediaPlayer: MediaPlayer? = null

    private val userDataRepository by inject<UserDataRepository>()

    /**
     * Ringtone or knock tone for the UCI call; released by stopRingingForUciCall and
     * muteCallRingtone.
     */
    private var uciMediaPlayer: MediaPlayer? = null

    /**
     * Waveform timings alternate off and on: 0 ms off, 1000 on, 1000 off, 1000 on. The repeat
     * index 2 used in startVibration loops the last off/on pair until cancel.
     */
    private val vibratorPattern = longArrayOf(0, 1000, 1000, 1000)

    private val audioManager: AudioManager =
        Main.get().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * From API 31 the vibrator comes from VibratorManager; older releases read VIBRATOR_SERVICE
     * directly.
     */
    private val vibrator: Vibrator =
        if (Build.VERSION.SDK_INT >= 31) {
            val vibratorManager =
                Main.get().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            Main.get().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

    /**
     * compareAndSet on these flags lets each start run once and each stop act only when ringing is
     * active.
     */
    private val isRingingForGsmCall = AtomicBoolean(false)

    private val isRingingForUciCall = AtomicBoolean(false)

    private var isVibrating = false

    /**
     * Starts as the ringer mode at construction and is refreshed whenever the state first becomes
     * Active.
     */
    private var initialAudioManagerRingerMode = audioManager.ringerMode

    private fun createAudioAttributesForFile(audioUsage: Int) =
        AudioAttributes.Builder()
            .setUsage(audioUsage)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()

    /**
     * Returns a new looping player that starts only once asynchronous preparation finishes, so it
     * may not be playing yet. The caller stores it and must release it.
     */
    private fun startRingtone(
        fileToPlay: Int,
        setAudioAttributes: Boolean = true,
        useUserRingtoneIfAvailable: Boolean = false,
    ): MediaPlayer {

        val mediaPlayer = MediaPlayer()
        with(mediaPlayer) {

            reset()

            if (setAudioAttributes) {
                // The ring file gets ringtone usage; knock tones are tagged as media.
                if (fileToPlay == R.raw.ring) {
                    setAudioAttributes(createAudioAttributesForFile(AudioAttributes.USAGE_NOTIFICATION_RINGTONE))
                } else {
                    setAudioAttributes(createAudioAttributesForFile(AudioAttributes.USAGE_MEDIA))
                }
            }

            isLooping = true

            // If the saved user ringtone cannot be set, this player is released and the method
            // calls itself without the user option. It then falls back to the raw resource, so it
            // recurses at most once.
            if (useUserRingtoneIfAvailable && userDataRepository.userRingtone != null) {
                try {
                    setDataSource(Main.get(), Uri.parse(userDataRepository.userRingtone))
                } catch (e: Exception) {
                    log.info { "startRingtone: user ringtone not usable, playing default: $e" }
                    release()
                    return startRingtone(fileToPlay, setAudioAttributes)
                }
            } else {
                // A raw resource is opened as a slice of the packaged file, hence offset and
                // length. use closes the descriptor after setDataSource.
                Main.get().resources.openRawResourceFd(fileToPlay).use {
                    setDataSource(it.fileDescriptor, it.startOffset, it.length)
                }
            }

            setOnPreparedListener {
                this.start()
            }

            prepareAsync()
        }
        return mediaPlayer
    }

    private fun startVibration() {
        // Silent mode suppresses vibration as well as sound.
        if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT)
            return

        if (vibrator.hasVibrator()) {
            isVibrating = true
            vibrator.vibrate(VibrationEffect.createWaveform(vibratorPattern, 2))
        }
    }

    /**
     * The GSM branch checks initialAudioManagerRingerMode, not the current mode, because
     * startRingingForGsmCall has just switched the ringer to vibrate.
     */
    private fun startKnockRingTone(isForGsmCall: Boolean = true) {
        if (isForGsmCall) {
            if (isRingingForUciCall.get() && initialAudioManagerRingerMode == AudioManager.RINGER_MODE_NORMAL) {
                // UCI call is ringing in background
                uciGsmMediaPlayer = startRingtone(R.raw.knock_and_ring, setAudioAttributes = false)
            } else {
                gsmMediaPlayer = startRingtone(R.raw.knock)
            }
        } else {
            uciMediaPlayer = startRingtone(R.raw.knock)
        }
    }

    private fun startKnockingForUciCall() {
        if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT)
            return

        // Setting the GSM flag too means a later startRingingForGsmCall in the same update finds
        // it already true. It then neither changes the ringer mode nor plays a second knock.
        if (isRingingForUciCall.compareAndSet(false, true)) {
            isRingingForGsmCall.set(true)
            startKnockRingTone(isForGsmCall = false)
        }
    }

    private fun startUciRingTone() {
        uciMediaPlayer = startRingtone(R.raw.ring, useUserRingtoneIfAvailable = true)
    }

    private fun startRingingForGsmCall() {
        if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT)
            return

        if (isRingingForGsmCall.compareAndSet(false, true)) {
            // The ringer goes to vibrate while the knock plays; onCallStateChanged restores it
            // once GSM ringing ends.
            audioManager.ringerMode = AudioManager.RINGER_MODE_VIBRATE
            startKnockRingTone(isForGsmCall = true)
        }
    }

    private fun startRingingForUciCall() {
        // The flag is set before the silent check. In silent mode it stays true, and further calls
        // do nothing until stopRingingForUciCall clears it.
        if (isRingingForUciCall.compareAndSet(false, true)) {
            if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT)
                return
            if (!isVibrating) {
                startVibration()
            }
            // In vibrate mode only vibration runs; the audible ringtone needs normal mode.
            if (audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                startUciRingTone()
            }
        }
    }

    private fun stopRingingForGsmCall() {
        if (isRingingForGsmCall.compareAndSet(true, false)) {
            gsmMediaPlayer?.release()
            gsmMediaPlayer = null
            uciGsmMediaPlayer?.release()
            uciGsmMediaPlayer = null
            isVibrating = false
            // Vibration is cancelled whichever call started it.
            vibrator.cancel()
        }
    }

    private fun stopRingingForUciCall() {
        if (isRingingForUciCall.compareAndSet(true, false)) {
            uciMediaPlayer?.release()
            uciMediaPlayer = null
            isVibrating = false
            vibrator.cancel()
        }
    }

    override fun observeCallStateForRingTone(callState: Observable<CallState>) {
        // scan is seeded with NotActive, so the first state arrives paired with NotActive. For
        // Active A1 then Active A2, the calls are (NotActive, A1) and then (A1, A2).
        callState.scan<CallState>(NotActive) { oldState: CallState, newState: CallState ->
            onCallStateChanged(
                oldState, newState
            )
            newState
        }.defaultSubscribeBy()
    }

    private fun onCallStateChanged(oldState: CallState, newState: CallState) {
        if (newState is Active) {
            log.debug {
                "onCallStateChanged: new call state is Active, " +
                        "initialAudioManagerRingerMode = $initialAudioManagerRingerMode"
            }

            // Only the entry into Active is recorded, so the vibrate mode this class sets itself
            // is never saved as the initial mode.
            if (oldState !is Active) {
                initialAudioManagerRingerMode = audioManager.ringerMode
            }

            // incoming UCI call initially ringing/knocking, but accepted by another dev
            if (oldState is Active) {
                if (oldState.isIncomingCall && (newState.isCallStatusCodeOk || newState.isDisconnectedCall)) {
                    stopRingingForUciCall()
                    stopRingingForGsmCall()
                }
                // incoming GSM call initially ringing/knocking for 2nd Phone (aka UCI call), but accepted on 1st Phone (aka GSM call)
                else if (oldState.isGsmCallRinging && newState.isGsmCallActive) {
                    stopRingingForUciCall()
                    stopRingingForGsmCall()
                }
                // incoming GSM call initially knocking for 2nd Phone (aka UCI call), and accepted on 2nd Phone (aka UCI call)
                if (!oldState.isGsmCallActive && newState.isGsmCallActive) {
                    audioManager.ringerMode = initialAudioManagerRingerMode
                }

                if (oldState.isGsmCallRinging && !newState.isGsmCallRinging) {
                    audioManager.ringerMode = initialAudioManagerRingerMode
                }

                // GSM call was rejected on 1st phone
                if (oldState.isGsmCallRinging && newState.isGsmCallStopped) {
                    stopRingingForGsmCall()
                    // Stopping and restarting swaps the UCI knock tone for the full ringtone and
                    // vibration once the GSM call is gone.
                    if (isRingingForUciCall.get()) {
                        stopRingingForUciCall()
                        startRingingForUciCall()
                    }
                }
                if (oldState.isGsmCallRinging && newState.isGsmCallActive) {
                    audioManager.ringerMode = initialAudioManagerRingerMode
                    stopRingingForUciCall()
                    stopRingingForGsmCall()
                }
            }

            if (newState.isCallStatusCodeOk && !newState.isDisconnectedCall) {
                // switch to vibrate unless the ringer is silent
                if (audioManager.ringerMode != AudioManager.RINGER_MODE_SILENT) {
                    audioManager.ringerMode = AudioManager.RINGER_MODE_VIBRATE
                }
                logRingerMode()
            }

            // For an incoming call, a ringing GSM call gives a knock plus vibration and an active
            // GSM call gives a knock alone. A single-participant call gives the full ring, and any
            // other case stops UCI ringing.
            if (newState.isIncomingCall) {
                if (newState.isGsmCallRinging) {
                    startKnockingForUciCall()
                    startVibration()
                } else if (newState.isGsmCallActive) {
                    startKnockingForUciCall()
                } else if (newState.isOneParticipantCall) {
                    startRingingForUciCall()
                } else {
                    stopRingingForUciCall()
                }
            }

            // Runs after the knocking above, whose flag change makes this a no-op for incoming
            // calls.
            if (newState.isGsmCallRinging) {
                startRingingForGsmCall()
            }
        } else if (newState is Disconnected) {
            log.debug {
                "onCallStateChanged: new call state is Disconnected, initialAudioManagerRingerMode == " +
                        "$initialAudioManagerRingerMode"
            }
            stopRingingForGsmCall()
            stopRingingForUciCall()
            audioManager.ringerMode = initialAudioManagerRingerMode
            // Also returns the audio mode to normal after the call ends.
            audioManager.mode = AudioManager.MODE_NORMAL
        } else if (newState is NotActive) {
            log.debug {
                "onCallStateChanged: new call state is NotActive"
            }
            // Cancels vibration but leaves any MediaPlayer and ringing flag as they are.
            isVibrating = false
            vibrator.cancel()
            if (audioManager.ringerMode != initialAudioManagerRingerMode) {
                audioManager.ringerMode = initialAudioManagerRingerMode
            }
        }
    }

    override fun logRingerMode() {
        val currentMode: Int = audioManager.ringerMode

        // Maps the ringer mode constants to readable names; any other value logs as Unknown.
        val mode = when (currentMode) {
            AudioManager.RINGER_MODE_SILENT -> "Silent"
            AudioManager.RINGER_MODE_VIBRATE -> "Vibrate"
            AudioManager.RINGER_MODE_NORMAL -> "Normal"
            else -> "Unknown"
        }

        log.info {
            "logRingerMode: Ringer mode: $mode mode"
        }
    }

    override fun logRingerVolume() {
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING)
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)

        // Logs the ring stream level against its maximum, for example "5/7".
        log.info {
            "logRingerVolume: Ringer volume: $currentVolume/$maxVolume"
        }
    }

    override fun muteCallRingtone() {
        // Only the UCI player is released. The field and isRingingForUciCall stay set, and GSM
        // tones and vibration keep running.
        uciMediaPlayer?.release()
    }
}

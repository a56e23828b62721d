/*
 * Plays the busy supervisory tone on the DTMF stream at full volume for a set number of seconds,
 * then runs a callback. playBusyTone saves the stream volume, raises it to maximum and starts the
 * tone and a delay timer; stopPlayTone undoes each of these steps. The timer only fires the
 * callback, so the tone keeps sounding until stopPlayTone is called.
 */
package de.bravaria.utils

import android.content.Context.AUDIO_SERVICE
import android.media.AudioManager
import android.media.ToneGenerator
import de.bravaria.Main
import de.bravaria.utils.extensions.defaultSubscribeBy
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@Suppress("DEPRECATED")
object ToneGeneratorHelper {
    private const val streamId = AudioManager.STREAM_DTMF

    private var timerJob: Disposable? = null
    private var toneGenerator: ToneGenerator? = null

    private val audioManager: AudioManager = Main.get().getSystemService(AUDIO_SERVICE) as AudioManager

    /**
     * -1 means no volume is saved, so stopPlayTone restores only a value that playBusyTone saved
     * and then resets it, and a second stop leaves the volume alone.
     */
    private var prevStreamVolume = -1

    fun playBusyTone(secondsToPlay: Long, callBack: () -> Unit) {
        // save current stream volume
        prevStreamVolume = audioManager.getStreamVolume(streamId)
        // set stream to max volume
        audioManager.setStreamVolume(streamId, audioManager.getStreamMaxVolume(streamId), 0)
        // play busy
        toneGenerator = ToneGenerator(streamId, ToneGenerator.MAX_VOLUME).apply {
            startTone(ToneGenerator.TONE_SUP_BUSY)
        }
        // start timer
        timerJob = Completable.complete()
            .delay(secondsToPlay, TimeUnit.SECONDS)
            .defaultSubscribeBy(callBack = callBack)
    }

    fun stopPlayTone() {
        // restore stream volume
        if (prevStreamVolume >= 0) {
            try {
                audioManager.setStreamVolume(streamId, prevStreamVolume, 0)
            } catch (ignored: Exception) {
                // restoring the volume is best effort
            }

            prevStreamVolume = -1
        }
        // stop busy
        toneGenerator?.stopTone()
        // release busy
        toneGenerator?.release()
        // Clearing the generator and timer references lets a repeated stopPlayTone call do nothing
        // further.
        toneGenerator = null
        // cancel timer if needed
        timerJob?.dispose()
        timerJob = null
    }
}

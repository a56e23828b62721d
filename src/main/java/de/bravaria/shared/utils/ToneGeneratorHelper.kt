/*
 * Plays a busy tone on the DTMF stream at full volume for a set number of seconds. playBusyTone
 * saves the stream volume, raises it to maximum, starts the tone and schedules the callback;
 * stopPlayTone restores the volume, releases the generator and cancels the timer. The timer only
 * runs the callback, so the tone keeps playing until stopPlayTone is called.
 */
package de.bravaria.shared.utils

import android.media.AudioManager
import android.media.ToneGenerator
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object ToneGeneratorHelper {
    private var toneGenerator: ToneGenerator? = null
    private const val streamId = AudioManager.STREAM_DTMF
    /**
     * -1 means no saved volume to restore.
     */
    private var prevStreamVolume = -1
    /**
     * Read when the object first initializes, so SystemServicesManager must already be
     * initialized.
     */
    private val audioManager = SystemServicesManager.systemServicesManager!!.audioManager
    private var timerJob: Disposable? = null

    /**
     * Plays a busy tone for the determined time
     */
    fun playBusyTone(secondsToPlay:Long,callBack:()->Unit) {
        prevStreamVolume = audioManager.getStreamVolume(streamId)
        audioManager.setStreamVolume(streamId, audioManager.getStreamMaxVolume(streamId), 0)

        toneGenerator = ToneGenerator(streamId, ToneGenerator.MAX_VOLUME)
        toneGenerator?.startTone(ToneGenerator.TONE_SUP_BUSY)

        timerJob = Completable.complete().delay(secondsToPlay,TimeUnit.SECONDS).defaultSubscribeBy(onComplete = callBack)

    }

    /**
     * Stops the current played tone and resets the stream volume
     */
    fun stopPlayTone() {

        // Skips restoring when nothing was saved.
        if (prevStreamVolume >= 0) {
            //restore prev volume
            try{
                audioManager.setStreamVolume(streamId,prevStreamVolume,0)
            }catch (ex:Exception){
               // restoring the volume is best effort
            }
            // Reset so a repeated stop restores nothing.
            prevStreamVolume = -1
        }

        toneGenerator?.stopTone()
        toneGenerator?.release()
        toneGenerator = null

        timerJob?.dispose()
        timerJob = null
    }

}

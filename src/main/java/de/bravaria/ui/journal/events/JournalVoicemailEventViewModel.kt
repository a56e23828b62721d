/*
 * Backs one voicemail row in the journal: playback state lives in data-binding observables, and
 * the play button and seek bar drive a MediaPlayer. The first play fetches the message file
 * through the UCI repository in the background, prepares the player and starts at the current
 * position, and later plays reuse that player. While audio plays, a main-looper handler polls the
 * position each second and passes it to setPlayingTime, which updates both time labels.
 */
package de.bravaria.ui.journal.events

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.SeekBar

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import de.bravaria.R
import de.bravaria.integration.uci.java.v30.messages.requests.UciVoicemailListRequests
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry
import de.bravaria.service.Transformers
import de.bravaria.service.repository.UciRepository
import de.bravaria.ui.journal.JournalViewModel
import de.bravaria.utils.extensions.getName
import de.bravaria.utils.log.FileLogger

import io.reactivex.Completable

import java.util.Locale
import java.util.concurrent.TimeUnit

import org.koin.core.get

import timber.log.Timber

class JournalVoicemailEventViewModel(voicemailListEntry: VoicemailListEntry,
                                     storageLocation: FunctionKey?,
                                     parent: JournalViewModel,
                                     isNew: Boolean) :
    JournalItemViewModel(id = voicemailListEntry.id,
        timestamp = voicemailListEntry.startTime,
        parent = parent,
        storageLocation = storageLocation,
        name = voicemailListEntry.name,
        callerJabberId = voicemailListEntry.callerJabberId,
        callerNumber = voicemailListEntry.callerNumber,
        groupId = voicemailListEntry.groupId,
        isNew = isNew),
    SeekBar.OnSeekBarChangeListener {

    companion object {

        /**
         * Formats a second count as mm:ss, using the minutes within the hour and the seconds
         * within the minute; hours are left out, so 95 gives 01:35 and 3725 gives 02:05.
         */
        private fun getTimeString(durationSeconds: Int): String {
            val minutes = TimeUnit.SECONDS.toMinutes(durationSeconds.toLong()) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(durationSeconds.toLong()))
            val seconds = TimeUnit.SECONDS.toSeconds(durationSeconds.toLong()) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(durationSeconds.toLong()))
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
        }
    }

    override val layoutId = R.layout.item_journal_voicemail

    val duration = ObservableInt(voicemailListEntry.duration)
    val isPlaying = ObservableBoolean(false)
    val isLoading = ObservableBoolean(false)
    /**
     * Position in whole seconds; seek bar progress and player milliseconds are converted to and
     * from it.
     */
    val playingTime = ObservableInt(0)
    val timePassed = ObservableField(getTimeString(0))
    val timeLeft = ObservableField(getTimeString(duration.get()))

    internal val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Set only after a background load has prepared the player; while true, a play just resumes
     * the existing player.
     */
    internal var isMediaPlayerPrepared = false
    private var player: MediaPlayer? = null
    /**
     * On completion the player rewinds to the start. It stays prepared, so the next play reuses it
     * without fetching the file again. Made on first use, and again after onCleared released it.
     */
    internal val mediaPlayer: MediaPlayer
        /**
         * Synchronized because the background load and the main thread both reach the player
         * through this getter and must get the same instance.
         */
        @Synchronized get() = player ?: MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build())
            // The polling loop in synchronize ends on its own at its next tick, since the player
            // no longer plays.
            setOnCompletionListener {
                isPlaying.set(false)
                setPlayingTime(0)
                seekTo(0)
            }
        }.also { player = it }

    @Suppress("NON_EXHAUSTIVE_WHEN")
    fun togglePlayPause() = when {
        // Taps during a load are ignored, so a second tap cannot start a second fetch.
        isLoading.get() -> {
        }
        isPlaying.get() -> pauseMessage()
        else -> playMessage()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags move the player; progress is in seconds, so 42 seeks to 42000 ms, and
        // the labels update at once.
        if (fromUser) {
            mediaPlayer.seekTo(progress * 1000)
            setPlayingTime(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Playback pauses during a drag but isPlaying stays true, which tells onStopTrackingTouch
        // to resume and restart polling.
        if (isPlaying.get()) {
            mediaPlayer.pause()
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (isPlaying.get()) {
            mediaPlayer.start()
            synchronize()
        }
    }

    private fun pauseMessage() {
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            isPlaying.set(false)
        }
    }

    private fun playMessage() {
        // A prepared player resumes where it stands; otherwise the file is fetched, unless a load
        // is already running.
        when {
            isMediaPlayerPrepared -> {
                mediaPlayer.start()
                synchronize()
                isPlaying.set(true)
            }
            !isLoading.get() -> {
                val uciRepository: UciRepository = get()

                // Blocking work, run through completableRunOnBackgroundThread: fetch the file by
                // this row's id, set it as source, prepare synchronously and start at the
                // remembered position.
                Completable.fromCallable {
                    Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
                    val r = uciRepository.getRequestsWithInit(UciVoicemailListRequests::class.java)
                    FileLogger.logUciCallRequest("playMessage", "id= [%s]", id)
                    val messageFile = r.getVoicemailFile(id)
                    Timber.d("Uri from file is %s", Uri.fromFile(messageFile))
                    mediaPlayer.setDataSource(get<Context>(), Uri.fromFile(messageFile))
                    Timber.d("Message path: %s", messageFile.absolutePath)
                    mediaPlayer.prepare()
                    // playingTime holds seconds, the player expects milliseconds
                    mediaPlayer.seekTo(playingTime.get() * 1000)
                    mediaPlayer.start()
                }
                    .compose(Transformers.completableRunOnBackgroundThread())
                    .doOnSubscribe { isLoading.set(true) }
                    .subscribe({
                        isMediaPlayerPrepared = true
                        // The UI flags and the polling start go through the main handler, the same
                        // one the polling loop reposts on.
                        handler.post {
                            isLoading.set(false)
                            isPlaying.set(true)
                            synchronize()
                        }
                    }, {
                        // All flags are reset, so a later tap tries the whole load again.
                        isLoading.set(false)
                        isMediaPlayerPrepared = false
                        isPlaying.set(false)
                        Timber.e(it)
                    })
            }
        }
    }

    internal fun synchronize() {
        // Dropping every pending callback first keeps a single polling loop, however often this is
        // called.
        handler.removeCallbacksAndMessages(null)
        handler.post(object : Runnable {
            override fun run() {
                if (mediaPlayer.isPlaying) {
                    // For example, 12750 ms gives 12; the runnable then reposts itself a second
                    // later.
                    setPlayingTime(mediaPlayer.currentPosition / 1000)
                    handler.postDelayed(this, 1000)
                } else {
                    handler.removeCallbacksAndMessages(null)
                }
            }
        })
    }

    /**
     * The row went away: the player is released, and the next play fetches the file again and goes
     * on from the position reached.
     */
    override fun onCleared() {
        super.onCleared()
        // Polling stops first; otherwise a later tick would go through the mediaPlayer getter and
        // create a fresh player.
        handler.removeCallbacksAndMessages(null)
        player?.release()
        player = null
        isMediaPlayerPrepared = false
        isPlaying.set(false)
    }

    internal fun setPlayingTime(progressSeconds: Int) {
        playingTime.set(progressSeconds)
        timePassed.set(getTimeString(playingTime.get()))
        // Duration 95 and position 30 give 00:30 and - 01:05.
        timeLeft.set("- ${getTimeString(duration.get() - playingTime.get())}")
    }
}

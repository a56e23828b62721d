/*
 * Drives playback of one voicemail row in the journal. The first play fetches the audio file on a
 * background thread, loads it into a player made on demand and starts from the stored position.
 * Later plays and pauses reuse that prepared player. While audio runs, a main-thread Handler reads
 * the position once a second and writes whole seconds into bindable fields for the seek bar and
 * the elapsed and remaining labels. onCleared releases the player and clears the prepared flag, so
 * the next play fetches the file again.
 */
package de.bravaria.ui.journal.viewmodel.journal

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
import de.bravaria.integration.uci.java.v30.messages.requests.UciVoicemailListRequests
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry
import de.bravaria.service.Transformers
import de.bravaria.shared.service.model.JournalEntryType
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.ui.journal.JournalParentViewModel
import de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel
import de.bravaria.utils.extensions.name
import de.bravaria.utils.extensions.numberDetail
import io.reactivex.Single
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.koin.core.component.get

class JournalBaseVoicemailEventViewModel(
    private val voicemailListEntry: VoicemailListEntry,
    functionKey: FunctionKey?,
    parent: JournalParentViewModel,
    isUnread: Boolean
) : JournalBaseItemViewModel(
    id = voicemailListEntry.id,
    timestamp = voicemailListEntry.startTime,
    parent = parent,
    name = voicemailListEntry.name,
    jabberId = voicemailListEntry.callerJabberId,
    functionKey = functionKey,
    phoneNumber = voicemailListEntry.callerNumber,
    groupId = voicemailListEntry.groupId,
    isUnread = isUnread,
    journalEntryType = JournalEntryType.VOICEMAIL
), SeekBar.OnSeekBarChangeListener {

    /**
     * Length in whole seconds, the same unit as playingTime and seek bar progress; the player
     * itself works in milliseconds.
     */
    val duration = ObservableInt(voicemailListEntry.duration)
    val isPlaying = ObservableBoolean(false)
    val isLoading = ObservableBoolean(false)
    /**
     * Set only after a fetch succeeds, and cleared by onCleared; playMessage uses it to choose
     * between restarting the player and loading the file.
     */
    private var isMediaPlayerPrepared = false

    private var player: MediaPlayer? = null

    // Made on first use, and again after onCleared released it.
    private val mediaPlayer: MediaPlayer
        @Synchronized get() = player ?: MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build()
            )
            // Resets the view model's own isPlaying and moves the position back to 0, so the next
            // play starts from the beginning.
            setOnCompletionListener {
                this@JournalBaseVoicemailEventViewModel.isPlaying.set(false)
                setPlayingTime(0)
                seekTo(0)
            }
        }.also { player = it }

    val playingTime = ObservableInt(0)
    val timePassed = ObservableField<String>(getTimeString(0))
    val timeLeft = ObservableField<String>(getTimeString(voicemailListEntry.duration))

    /**
     * Main looper, so the ticker and the updates after a load run on the main thread whatever
     * thread finished the fetch.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    override fun getEntryDetails(): Single<List<String>> {
        val detailList = mutableListOf<String>()
        voicemailListEntry.numberDetail?.let { detailList.add(it) }
        return addFormattedGroupIfPresent(detailList)
    }

    fun togglePlayPause() {
        if (!isLoading.get()) {
            if (isPlaying.get()) pauseMessage() else playMessage()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only drags by the user seek, so progress set from setPlayingTime does not loop back into
        // the player; progress 12 seeks to 12000 ms.
        if (fromUser) {
            mediaPlayer.seekTo(progress * 1000)
            setPlayingTime(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Pausing during the drag stops the ticker from overwriting the position the user is
        // choosing.
        if (isPlaying.get()) {
            mediaPlayer.pause()
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Resumes only if playback was on before the drag, and restarts the ticker, which stopped
        // once the player paused.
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
        when {
            isMediaPlayerPrepared -> {
                mediaPlayer.start()
                synchronize()
                isPlaying.set(true)
            }
            // A fetch is already running, so a second tap starts no second download.
            isLoading.get() -> return
            else -> {
                val uciRepository: UciRepository = get()
                Single.fromCallable {
                    uciRepository.log.trace { "Execute UciRequest on Thread: ${Thread.currentThread()}" }
                    getVoicemailFile(uciRepository)
                }
                    .ignoreElement()
                    .compose(Transformers.completableRunOnBackgroundThread())
                    .doOnSubscribe { isLoading.set(true) }
                    .subscribe({
                        // Flags that drive the UI, and the ticker, are set inside handler.post so
                        // they run on the main thread.
                        isMediaPlayerPrepared = true
                        handler.post {
                            isLoading.set(false)
                            isPlaying.set(true)
                            synchronize()
                        }
                    }, {
                        // Any failure in fetching, loading or preparing ends here and leaves
                        // nothing marked as playing or prepared.
                        isLoading.set(false)
                        isMediaPlayerPrepared = false
                        isPlaying.set(false)
                        log.error(it) { "" }
                    })
            }
        }
    }

    private fun getVoicemailFile(uciRepository: UciRepository) {
        with(
            uciRepository.getRequestsWithInit(UciVoicemailListRequests::class.java)
                .getVoicemailFile(id)
        ) {
            log.debug { "Uri from file is %s ${Uri.fromFile(this@with)}" }
            mediaPlayer.setDataSource(get<Context>(), Uri.fromFile(this))
            log.debug { "Message path: ${this.absolutePath}" }
            // prepare blocks, which is acceptable only because this runs on the background thread.
            mediaPlayer.prepare()
            // Goes on from the position already shown; a row cleared at 42 s resumes at 42000 ms.
            mediaPlayer.seekTo(playingTime.get() * 1000)
            mediaPlayer.start()
        }
    }

    private fun synchronize() {
        with(handler) {
            // Drops any earlier ticker first so only one runs at a time.
            removeCallbacksAndMessages(null)
            object : Runnable {

                override fun run() {
                    // The ticker stops itself once the player is no longer playing, after a pause
                    // or at the end of the message.
                    if (mediaPlayer.isPlaying) {
                        // Milliseconds are cut to whole seconds: 61500 gives 61.
                        setPlayingTime(mediaPlayer.currentPosition / 1000)
                        postDelayed(this, 1000)
                    } else {
                        removeCallbacksAndMessages(null)
                    }
                }
            }.let { post(it) }
        }
    }

    /**
     * The row went away: the player is released, and the next play loads the file again and goes
     * on from the position reached.
     */
    override fun onCleared() {
        super.onCleared()
        handler.removeCallbacksAndMessages(null)
        player?.release()
        player = null
        isMediaPlayerPrepared = false
        isPlaying.set(false)
    }

    private fun setPlayingTime(progress: Int) {
        playingTime.set(progress)
        timePassed.set(getTimeString(playingTime.get()))
        // With duration 90 and position 61 this shows "- 00:29".
        timeLeft.set("- ${getTimeString(duration.get() - playingTime.get())}")
    }

    companion object {
        private fun getTimeString(duration: Int): String {
            // Minutes are taken within the hour and hours are dropped: 3725 s gives 62 − 60 = 2
            // minutes and 3725 − 3720 = 5 seconds, shown as "02:05".
            val minutes = TimeUnit.SECONDS.toMinutes(duration.toLong()) - TimeUnit.HOURS.toMinutes(
                TimeUnit.SECONDS.toHours(duration.toLong())
            )
            val seconds =
                TimeUnit.SECONDS.toSeconds(duration.toLong()) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.SECONDS.toMinutes(duration.toLong())
                )
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
        }
    }
}

/*
 * Re-selects PjSip audio devices after an audio device change, but only while the app is in the
 * foreground. Otherwise it stores a flag in the user data repository so the refresh can be done
 * later. With the library running and checkThread called, it first unselects the current device
 * and rescans. It then selects index 0 for both capture and playback if any device is listed, or
 * -1 if none is.
 */
package de.bravaria.call.pjsip_utils

import com.jalnotia.logging.LoggerFactory
import de.bravaria.service.repository.PjSipInitializerRepository
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.utils.log.DefaultLogCategory

object AudioDeviceHelper {

    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass, DefaultLogCategory.SIP) }

    /**
     * Passed to setCaptureDev and setPlaybackDev when the rescan lists no device.
     */
    private const val DEFAULT_AUDIO_INDEX = -1
    private const val FIRST_AUDIO_INDEX = 0


    @Deprecated("Telecom Connection class will handle this in the future")
    fun notifyPjSipOnAudioDeviceChange(
        pjSipInitializerRepository: PjSipInitializerRepository,
        userDataRepository: UserDataRepository
    ) {
        if (userDataRepository.isAppOnResume()) {
            log.info { "notifyPjSipOnAudioDeviceChange: app is in the foreground - refresh audio devices" }

            // In the foreground with the library stopped, nothing is changed and no refresh flag
            // is set.
            if (!pjSipInitializerRepository.isLibRunning()) {
                return
            }
            // Runs before any audDevManager call in this block.
            pjSipInitializerRepository.checkThread()
            try {
                PjSipApp.ep.audDevManager().setNoDev(); // Unselect audio dev
                PjSipApp.ep.audDevManager().refreshDevs(); // Re-scan audio dev
                if (PjSipApp.ep.audDevManager().enumDev2().size >= 1) {
                    /* Select the first dev if there's at least one dev */
                    PjSipApp.ep.audDevManager()
                        .setCaptureDev(FIRST_AUDIO_INDEX); // Select the first audio input device.
                    PjSipApp.ep.audDevManager()
                        .setPlaybackDev(FIRST_AUDIO_INDEX)
                } else {
                    PjSipApp.ep.audDevManager()
                        .setCaptureDev(DEFAULT_AUDIO_INDEX); // Otherwise, use default device
                    PjSipApp.ep.audDevManager().setPlaybackDev(DEFAULT_AUDIO_INDEX);
                }
            } catch (e: Exception) {
                // Exceptions from any step are logged, not rethrown, so a failure after setNoDev
                // leaves no device selected by this method.
                log.error(e){"notifyPjSipOnAudioDeviceChange"}
            }
        } else {
            log.info { "notifyPjSipOnAudioDeviceChange: app is not in the foreground - refresh flag set for later use" }
            // This method sets the flag but does not clear it.
            userDataRepository.setNeedToRefreshAudioDevices(true)
        }
    }
}

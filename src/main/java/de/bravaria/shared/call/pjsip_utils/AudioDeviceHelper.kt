/*
 * Refreshes the native audio device list and picks capture and playback devices when the user data
 * repository reports the app as resumed; otherwise it only sets a repository flag so the refresh
 * can happen later. In the foreground path the running state of the SIP library is checked first,
 * then checkThread is called, and only then is the endpoint's audio device manager touched. Any
 * exception from the device calls is logged and swallowed, so callers never see a failure.
 */
package de.bravaria.shared.call.pjsip_utils

import com.jalnotia.logging.LoggerFactory

import de.bravaria.shared.call.model.SipService
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.log.DefaultLogCategory

object AudioDeviceHelper {
    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass, DefaultLogCategory.SIP) }

    /**
     * Index used for both capture and playback when enumeration reports at least one device.
     */
    private const val FIRST_AUDIO_INDEX = 0
    /**
     * Passed instead of an index when enumeration returns an empty list.
     */
    private const val DEFAULT_AUDIO_INDEX = -1

    /**
     *  We use this to update our Audio Devices for Pjsip
     * TODO This logic will be handled by the Telecom Connection class and can be removed in the future.
     */
    @Deprecated(message = "Telecom Connection class will handle this in the future")
    fun notifyPjSipOnAudioDeviceChange(
        sipService: SipService,
        userDataRepository: UserDataRepository
    ) {
        with(userDataRepository) {
            if (isAppOnResume) {
                log.info { "notifyPjSipOnAudioDeviceChange: app is in the foreground - refresh audio devices" }
                // Returns without refreshing and without setting the refresh flag, so a change
                // reported while the library is stopped is dropped.
                if (!sipService.isLibRunning)
                    return
                sipService.checkThread()
                try {
                    // Devices are released before the list is refreshed, so the selection below
                    // indexes the fresh enumeration rather than a stale one.
                    PjSipApp.ep.audDevManager().setNoDev()
                    PjSipApp.ep.audDevManager().refreshDevs()
                    // Example: three devices enumerated selects index 0 for both directions; an
                    // empty list selects -1 for both.
                    if (PjSipApp.ep.audDevManager().enumDev2().size >= 1) {
                        PjSipApp.ep.audDevManager().setCaptureDev(FIRST_AUDIO_INDEX)
                        PjSipApp.ep.audDevManager().setPlaybackDev(FIRST_AUDIO_INDEX)
                    } else {
                        PjSipApp.ep.audDevManager().setCaptureDev(DEFAULT_AUDIO_INDEX)
                        PjSipApp.ep.audDevManager().setPlaybackDev(DEFAULT_AUDIO_INDEX)
                    }
                } catch (e: Exception) {
                    log.error(e) { "notifyPjSipOnAudioDeviceChange" }
                }
            } else {
                log.info { "notifyPjSipOnAudioDeviceChange: app is not in the foreground - refresh flag set for later use" }
                // Only this branch writes the flag; the foreground branch neither reads nor resets
                // it.
                needToRefreshAudioDevices = true
            }
        }
    }
}

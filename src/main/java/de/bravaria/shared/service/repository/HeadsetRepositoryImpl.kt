/*
 * Tracks the headset plug state from Android's ACTION_HEADSET_PLUG broadcasts and tells PjSip to
 * refresh its audio devices when that state changes. The receiver reads the intent's state extra
 * and compares it with the headsetPluggedIn flag shared through UserDataRepository. It updates
 * that flag before calling AudioDeviceHelper, so repeated broadcasts of an unchanged state trigger
 * no refresh.
 */
package de.bravaria.shared.service.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.jalnotia.logging.LoggerFactory
import de.bravaria.shared.call.model.SipService
import de.bravaria.shared.call.pjsip_utils.AudioDeviceHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HeadsetRepositoryImpl : HeadsetRepository, KoinComponent {

    private val log = LoggerFactory.defaultLogger.getLoggerKt(javaClass)
    
    private val userDataRepository: UserDataRepository by inject()

    private val sipService: SipService by inject()

    /**
     * The getter builds a new receiver on every read, so any code that unregisters it must keep
     * the exact instance it registered.
     */
    override val headsetPlugReceiver: BroadcastReceiver
        get() = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == AudioManager.ACTION_HEADSET_PLUG) {
                log.info { "Received headset plug event. with state ${intent.getIntExtra("state", -1)}" }
                // A missing state extra yields -1, which matches neither branch, so that event is
                // only logged. For example, state 1 arriving while the flag is already true also
                // changes nothing.
                when (intent.getIntExtra("state", -1)) {
                    1 -> { //headset plugged in
                        if (!userDataRepository.headsetPluggedIn) {
                            userDataRepository.headsetPluggedIn = true
                            log.info { "Headset was plugged in. Refreshing PjSip audio devices." }
                            AudioDeviceHelper.notifyPjSipOnAudioDeviceChange(
                                sipService,
                                userDataRepository
                            )
                        }
                    }
                    0 -> { //headset unplugged
                        if (userDataRepository.headsetPluggedIn) {
                            userDataRepository.headsetPluggedIn = false
                            log.info { "Headset was unplugged. Refreshing PjSip audio devices." }
                            AudioDeviceHelper.notifyPjSipOnAudioDeviceChange(
                                sipService,
                                userDataRepository
                            )
                        }
                    }
                }
            }
        }
    }
    
}

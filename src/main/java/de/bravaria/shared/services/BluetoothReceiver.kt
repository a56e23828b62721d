/*
 * Reacts to Bluetooth ACL connect and disconnect broadcasts by asking AudioDeviceHelper to refresh
 * PjSip's audio devices, passing the injected SIP service and user data repository. Any other
 * action is ignored.
 */
package de.bravaria.shared.services

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalnotia.logging.LoggerFactory
import de.bravaria.shared.call.model.SipService
import de.bravaria.shared.call.pjsip_utils.AudioDeviceHelper
import de.bravaria.shared.service.repository.UserDataRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BluetoothReceiver : BroadcastReceiver(), KoinComponent {
    private val log = LoggerFactory.defaultLogger.getLoggerKt(javaClass)
    /**
     * Injected lazily by Koin, so the repository is resolved on first use inside onReceive.
     */
    private val userDataRepository: UserDataRepository by inject()
    private val sipService: SipService by inject()

    override fun onReceive(context: Context, intent: Intent) {

        when (intent.action) {
            BluetoothDevice.ACTION_ACL_CONNECTED -> {
                log.info { "Bluetooth ACL device connected. Refreshing audio devices with PjSip." }
                // Clears the headset-plugged-in flag before the refresh call, which gets this same
                // repository; the disconnect branch leaves the flag unchanged.
                userDataRepository.headsetPluggedIn=false
                AudioDeviceHelper.notifyPjSipOnAudioDeviceChange(sipService, userDataRepository)
            }
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                log.info { "Bluetooth ACL device disconnected. Refreshing audio devices with PjSip." }
                AudioDeviceHelper.notifyPjSipOnAudioDeviceChange(sipService, userDataRepository)
            }
        }
    }
}

/*
 * Reacts to Bluetooth ACL connect and disconnect broadcasts by asking AudioDeviceHelper to refresh
 * PjSip's audio devices, passing it the repositories injected through Koin. Other actions are
 * ignored.
 */
package de.bravaria.services

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalnotia.logging.LoggerFactory
import de.bravaria.call.pjsip_utils.AudioDeviceHelper
import de.bravaria.service.repository.PjSipInitializerRepository
import de.bravaria.service.repository.UserDataRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BluetoothReceiver : BroadcastReceiver(), KoinComponent {

    private val log = LoggerFactory.defaultLogger.getLoggerKt(javaClass)
    /**
     * Koin resolves both repositories lazily, on their first use in onReceive.
     */
    private val userDataRepository by inject<UserDataRepository>()
    private val pjSipInitializerRepository by inject<PjSipInitializerRepository>()

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                log.info { "Bluetooth ACL device disconnected. Refreshing audio devices with PjSip." }
                AudioDeviceHelper.notifyPjSipOnAudioDeviceChange(pjSipInitializerRepository, userDataRepository)
            }
            BluetoothDevice.ACTION_ACL_CONNECTED -> {
                log.info { "Bluetooth ACL device connected. Refreshing audio devices with PjSip." }
                // Cleared before the refresh so the user data repository handed to the helper
                // already holds the new headset state; the disconnect branch leaves this flag as
                // it is.
                userDataRepository.setHeadsetPluggedIn(false)
                AudioDeviceHelper.notifyPjSipOnAudioDeviceChange(pjSipInitializerRepository, userDataRepository)
            }
        }
    }
}

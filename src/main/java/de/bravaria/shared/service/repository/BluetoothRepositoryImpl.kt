/*
 * Routes call audio over Bluetooth SCO. observeCallStateForBluetoothHeadset feeds each call-state
 * transition to onCallStateChanged, which starts SCO when a call starts or connects and stops it
 * when the call ends. The SCO receiver and these methods share two flags: isSCOActive and
 * ignoreNextSCOChange. An expected SCO drop is then skipped, while an unexpected one hangs up the
 * call. The receivers are only created here; registering them is left to the caller.
 */
package de.bravaria.shared.service.repository

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import de.bravaria.shared.call.Active
import de.bravaria.shared.call.CallController.withCallManager
import de.bravaria.shared.call.CallState
import de.bravaria.shared.call.NotActive
import de.bravaria.shared.utils.SystemServicesManager.Companion.systemServicesManager
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.managers.PermissionManager
import io.reactivex.Observable
import org.koin.java.KoinJavaComponent
import java.lang.reflect.Method

class BluetoothRepositoryImpl: BluetoothRepository {

    private val permissionManager: PermissionManager by KoinJavaComponent.inject(PermissionManager::class.java)

    /**
     * Set before an expected SCO drop (pause, GSM ringing or GSM stop) so the receiver skips one
     * disconnect; cleared by that skipped disconnect or by the next connect.
     */
    private var ignoreNextSCOChange = false

    /**
     * Set by a start made here; cleared by a stop or by a hang-up after a disconnect. Guards
     * pause, resume and the hang-up path.
     */
    private var isSCOActive = false

    override fun getMediaButtonReceiver() =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only ACTION_DOWN answers, so the matching ACTION_UP of the same press does not
                // act a second time.
                val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                if (event != null) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        withCallManager {
                            it.answerCall()
                        }
                    }
                }
            }
        }

    override fun getScoReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver(){
            override fun onReceive(context: Context, intent: Intent) {
                // Missing extras default to -1, which matches no SCO state, so such an intent
                // changes nothing.
                val state = intent.getIntExtra(
                    AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
                val previousState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1)
                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    systemServicesManager!!.audioManager.isBluetoothScoOn = true
                    // Clearing here keeps a stale skip flag from swallowing a later, real drop.
                    ignoreNextSCOChange = false
                }
                // A drop counts only when coming from connected or connecting; for example,
                // DISCONNECTED after DISCONNECTED is ignored.
                if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED && (previousState == AudioManager.SCO_AUDIO_STATE_CONNECTED || previousState == AudioManager.SCO_AUDIO_STATE_CONNECTING)) {
                    if (ignoreNextSCOChange) {
                        ignoreNextSCOChange = false
                        return
                    }
                    if (isSCOActive) {
                        // While a bonded wearable is connected, a drop neither ends the call nor
                        // clears isSCOActive.
                        if (!isSmartWatch()) {
                            withCallManager {
                                it.hangUpCall()
                            }
                            systemServicesManager!!.audioManager.isBluetoothScoOn = false
                            isSCOActive = false
                        }
                    }
                }
            }
        }
    }

    override fun isBluetoothHeadsetConnected(): Boolean {
        // On Android 12 and later, a missing BLUETOOTH_CONNECT permission reports no headset, so
        // SCO is never started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && !permissionManager.hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
            return false
        }

        val mBluetoothAdapter =
            systemServicesManager!!.bluetoothManager.adapter ?: return false
        // Requires both an enabled adapter and a connected HEADSET profile.
        return mBluetoothAdapter.isEnabled && mBluetoothAdapter.getProfileConnectionState(
            BluetoothProfile.HEADSET
        ) == BluetoothProfile.STATE_CONNECTED
    }

    override fun startBluetoothScoIfNecessary() {
        if (isBluetoothHeadsetConnected()) {
            val audioManager = systemServicesManager!!.audioManager
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.isSpeakerphoneOn = false
            audioManager.isBluetoothScoOn = true
            audioManager.startBluetoothSco()
            isSCOActive = true
        }
    }

    override fun stopBluetoothScoIfNecessary() {
        // Also runs when a headset is connected but SCO was not started here, resetting the audio
        // mode to normal.
        if (isSCOActive || isBluetoothHeadsetConnected()) {
            val audioManager = systemServicesManager!!.audioManager
            audioManager.mode = AudioManager.MODE_NORMAL
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
            isSCOActive = false
        }
    }

    override fun pauseBluetoothSco() {
        if (isSCOActive) {
            ignoreNextSCOChange = true
            // Only turns routing off; isSCOActive stays true so that resume can restart SCO.
            systemServicesManager?.audioManager?.isBluetoothScoOn = false
        }
    }

    override fun resumeBluetoothSco() {
        if (isSCOActive) {
            // Restarts SCO after 1500 ms on the main looper; startBluetoothScoIfNecessary checks
            // for the headset again at that point.
            Handler(Looper.getMainLooper()).postDelayed({ startBluetoothScoIfNecessary() }, 1500)
        }
    }

    override fun observeCallStateForBluetoothHeadset(callState: Observable<CallState>) {
        // scan hands each new state together with the previous one to onCallStateChanged; seeding
        // with NotActive makes the first Active count as a new call.
        callState.scan(
            NotActive as CallState,
            { old: CallState, new: CallState ->
                onCallStateChanged(old, new)
                new
            })
            .defaultSubscribeBy()
    }

    private fun onCallStateChanged(old: CallState, new: CallState) {
        when (new) {

            is Active -> {
                // Active followed by Active means a status change within the same call.
                if (old is Active) {

                    // Outgoing call connected
                    if (old.isOutgoingCall && new.isCallStatusCodeOk) {
                        startBluetoothScoIfNecessary()
                    }

                    // Answered incoming call
                    if (old.isIncomingCall && new.isCallStatusCodeOk) {
                        startBluetoothScoIfNecessary()
                    }

                    // GSM call ringing
                    if (new.isGsmCallRinging) {
                        ignoreNextSCOChange = true
                    }

                    // GSM call stopped
                    if (new.isGsmCallStopped) {
                        ignoreNextSCOChange = true
                        // Sets the skip flag, then restarts SCO after the delay.
                        resumeBluetoothSco()
                    }
                } else {

                    // Started outgoing call
                    if (new.isOutgoingCall) {
                        startBluetoothScoIfNecessary()
                    }
                }
            }

            // Ended
            else -> stopBluetoothScoIfNecessary()
        }
    }

    @SuppressLint("MissingPermission")
    private fun isSmartWatch(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && !permissionManager.hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
            return false
        }

        val bluetoothAdapter = systemServicesManager!!.bluetoothManager.adapter
        val bondedDevices = bluetoothAdapter?.bondedDevices ?: return false

        // Picks the first bonded device whose major class contains the wearable bits.
        return if (bondedDevices.size > 0) {
            val smartWatch: BluetoothDevice? =
                bondedDevices.firstOrNull { bluetoothDevice ->
                    bluetoothDevice.bluetoothClass.majorDeviceClass and BluetoothClass.Device.Major.WEARABLE == BluetoothClass.Device.Major.WEARABLE
                }
            smartWatch?.let { isConnected(it) } ?: false
        } else {
            false
        }
    }

    private fun isConnected(device: BluetoothDevice): Boolean {
        try {
            // Calls a public no-argument isConnected by reflection; any exception yields false.
            val m: Method = device.javaClass.getMethod("isConnected")
            return m.invoke(device) as Boolean
        } catch (e: Exception) {
        }
        return false
    }
}

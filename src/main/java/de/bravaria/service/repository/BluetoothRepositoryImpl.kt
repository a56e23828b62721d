/*
 * Routes call audio to a Bluetooth headset over SCO and turns headset broadcasts into call
 * actions. observeCallStateForBluetoothHeadset passes each previous and new call state to
 * onCallStateChanged, which starts or stops SCO through the audio manager. Meanwhile scoReceiver
 * may hang up the call and mediaButtonReceiver answers it. These paths share two flags:
 * isSCOActive, set when SCO is started here, and ignoreNextSCOChange, which lets one expected SCO
 * drop pass without ending the call.
 */
package de.bravaria.service.repository

import android.Manifest
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent

import androidx.core.app.ActivityCompat

import de.bravaria.Main
import de.bravaria.call.Active
import de.bravaria.call.CallController
import de.bravaria.call.CallState
import de.bravaria.call.NotActive
import de.bravaria.utils.extensions.defaultSubscribeBy

import io.reactivex.Observable

import java.lang.reflect.Method

class BluetoothRepositoryImpl : BluetoothRepository {

    private val audioManager = Main.get().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val bluetoothManager = Main.get().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

    /**
     * Set before an expected SCO drop; the next connect broadcast or qualifying disconnect
     * broadcast clears it, so that drop does not hang up the call.
     */
    private var ignoreNextSCOChange = false
    /**
     * Stays true through pause and resume so resumeBluetoothSco knows to restart; cleared by a
     * stop or by an unexpected drop that hangs up.
     */
    private var isSCOActive = false


    /**
     * The getter builds a new receiver on each access, so register and unregister the same
     * instance. Any key-down media event answers the call; a missing key event gives a null action
     * and is ignored.
     */
    override val mediaButtonReceiver: BroadcastReceiver
        get() = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)

                if (event?.action != KeyEvent.ACTION_DOWN)
                    return

                CallController.withCallManager {
                    answerCall()
                }
            }
        }

    override val scoReceiver: BroadcastReceiver
        get() = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Missing extras default to -1, which matches no SCO state, so such a broadcast
                // changes nothing.
                val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
                val state_old = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1)


                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    audioManager.setBluetoothScoOn(true)
                    ignoreNextSCOChange = false
                }

                // Example: CONNECTING to DISCONNECTED while SCO is active and no wearable is
                // connected hangs up the call, unless ignoreNextSCOChange consumes this one drop.
                if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED && (state_old == AudioManager.SCO_AUDIO_STATE_CONNECTED || state_old == AudioManager.SCO_AUDIO_STATE_CONNECTING)) {
                    if (ignoreNextSCOChange) {
                        ignoreNextSCOChange = false
                    } else {
                        if (isSCOActive && !isSmartWatch) {
                            CallController.withCallManager { hangUpCall() }

                            audioManager.setBluetoothScoOn(false)
                            isSCOActive = false
                        }
                    }
                }
            }
        }

    override val isBluetoothHeadsetConnected: Boolean
        get() {
            // From Android 12 reading headset state needs BLUETOOTH_CONNECT; without it no headset
            // is reported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(Main.get(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                return false

            val adapter = bluetoothManager.adapter ?: return false
            return (adapter.isEnabled && adapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_CONNECTED)
        }

    override fun startBluetoothScoIfNecessary() {
        if (!isBluetoothHeadsetConnected) return

        with(audioManager) {
            mode = AudioManager.MODE_IN_COMMUNICATION
            isSpeakerphoneOn = false
            setBluetoothScoOn(true)
            startBluetoothSco()
            isSCOActive = true
        }
    }

    override fun stopBluetoothScoIfNecessary() {
        // Proceeds if SCO was started here or a headset is connected; only when both are false is
        // it skipped.
        if (!isSCOActive && !isBluetoothHeadsetConnected) return

        with(audioManager) {
            mode = AudioManager.MODE_NORMAL
            setBluetoothScoOn(false)
            stopBluetoothSco()
            isSCOActive = false
        }
    }

    override fun pauseBluetoothSco() {
        if (isSCOActive) {
            // Marks the coming disconnect broadcast as expected, so scoReceiver clears the flag
            // instead of hanging up.
            ignoreNextSCOChange = true
            audioManager.setBluetoothScoOn(false)
        }
    }

    override fun resumeBluetoothSco() {
        if (isSCOActive) {
            val mainHandler = Handler(Looper.getMainLooper())

            // Runs after 1500 ms on the main thread; startBluetoothScoIfNecessary rechecks the
            // headset, so a headset that disconnected meanwhile is skipped.
            mainHandler.postDelayed({
                startBluetoothScoIfNecessary()
            }, 1500)
        }
    }

    override fun observeCallStateForBluetoothHeadset(callState: Observable<CallState>) {
        // scan, seeded with NotActive, hands each state with its predecessor to
        // onCallStateChanged, so a first state that is an outgoing Active call starts SCO at once.
        // The subscription is not kept here.
        callState
                .scan<CallState>(NotActive) { oldState, newState ->
                    onCallStateChanged(oldState, newState)

                    newState
                }
                .defaultSubscribeBy()
    }

    private fun onCallStateChanged(oldState: CallState, newState: CallState) {
        if (newState is Active) {
            val oldCallActive = oldState is Active

            // Outgoing calls start SCO as soon as they become Active; incoming ones wait for a
            // later Active state with an OK status code.
            if (!oldCallActive && newState.isOutgoingCall) {
                startBluetoothScoIfNecessary()
            }

            if (oldCallActive) {
                if ((oldState as Active).isOutgoingCall && newState.isCallStatusCodeOk)
                    startBluetoothScoIfNecessary()

                if (oldState.isIncomingCall && newState.isCallStatusCodeOk)
                    startBluetoothScoIfNecessary()

                // While a GSM call rings, an SCO drop is treated as expected; once it stops, SCO
                // is resumed after the delay.
                if (newState.isGsmCallRinging)
                    ignoreNextSCOChange = true

                if (newState.isGsmCallStopped) {
                    ignoreNextSCOChange = true
                    resumeBluetoothSco()
                }
            }
        } else
            stopBluetoothScoIfNecessary()
    }

    /**
     * Only the first bonded device whose major class has the WEARABLE bits set is checked; later
     * wearables are ignored.
     */
    private val isSmartWatch: Boolean
        get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(Main.get(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                return false

            val adapter = bluetoothManager.adapter
            val bondedDevices = adapter?.bondedDevices ?: return false

            if (bondedDevices.isNotEmpty()) {
                val wearableDevice = bondedDevices.find { bluetoothDevice ->
                    (bluetoothDevice.bluetoothClass.majorDeviceClass and BluetoothClass.Device.Major.WEARABLE) == BluetoothClass.Device.Major.WEARABLE
                }

                wearableDevice?.let { device ->
                    return isConnected(device)
                }
            }

            return false
        }

    /**
     * isConnected is looked up by reflection; any failure, including a missing method, counts as
     * not connected.
     */
    private fun isConnected(device: BluetoothDevice): Boolean {
        return try {
            val m: Method = device.javaClass.getMethod("isConnected")
            m.invoke(device) as Boolean
        } catch (e: Exception) {
            false
        }
    }
}

/*
 * Declares Bluetooth headset handling for calls: SCO and media button receivers, a connection
 * check, call-state observation and SCO pause, resume, start and stop.
 */
package de.bravaria.service.repository

import android.content.BroadcastReceiver
import de.bravaria.call.CallState
import io.reactivex.Observable

interface BluetoothRepository {
    val scoReceiver: BroadcastReceiver
    val mediaButtonReceiver: BroadcastReceiver
    fun isBluetoothHeadsetConnected(): Boolean
    fun observeCallStateForBluetoothHeadset(callState: Observable<CallState>)
    fun pauseBluetoothSco()
    fun resumeBluetoothSco()
    fun stopBluetoothScoIfNecessary()
    fun startBluetoothScoIfNecessary()
}

/*
 * Contract for Bluetooth audio during calls: receivers for SCO state and media buttons, a headset
 * check, SCO start, stop, pause and resume, and hooking call-state changes to them.
 */
package de.bravaria.shared.service.repository

import android.content.BroadcastReceiver
import de.bravaria.shared.call.CallState
import io.reactivex.Observable

interface BluetoothRepository {

    fun getScoReceiver(): BroadcastReceiver
    fun getMediaButtonReceiver(): BroadcastReceiver
    fun isBluetoothHeadsetConnected(): Boolean
    fun startBluetoothScoIfNecessary()
    fun stopBluetoothScoIfNecessary()
    fun pauseBluetoothSco()
    fun resumeBluetoothSco()
    fun observeCallStateForBluetoothHeadset(callState: Observable<CallState>)
}

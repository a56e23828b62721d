/*
 * Declares muting the call ringtone, logging the ringer mode and volume, and driving the ringtone
 * from a CallState stream.
 */
package de.bravaria.shared.service.repository

import de.bravaria.shared.call.CallState
import io.reactivex.Observable

interface RingtoneRepository {

    fun muteCallRingtone()

    fun logRingerMode()

    fun logRingerVolume()

    fun observeCallStateForRingTone(callState: Observable<CallState>)

}

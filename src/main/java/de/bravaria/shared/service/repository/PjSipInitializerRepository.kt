/*
 * Declares the operations that control the SIP stack: library and account lifecycle, registration
 * state, network changes, outgoing calls, thread registration, and broadcasts for timeouts and
 * auth errors.
 */
package de.bravaria.shared.service.repository

import android.content.Context
import de.bravaria.shared.call.pjsip_utils.PjSipCall

interface PjSipInitializerRepository {

    fun isRegistrationOk(): Boolean

    fun setRegistrationOk(registrationOk: Boolean)

    fun initPjSip()

    fun logoutPjSip()

    fun logoutIfNeed()

    fun setRegistration(isChecked: Boolean)

    fun notifyRegState(context: Context)

    fun sipTimeout(context: Context)

    fun handleIpChange()

    fun makeCall(number: String): PjSipCall

    fun checkThread()

    fun reconnectToSip()

    fun isLibRunning(): Boolean

    fun sipAuthError(context: Context)
}

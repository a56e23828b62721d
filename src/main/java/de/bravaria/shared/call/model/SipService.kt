package de.bravaria.shared.call.model

import android.content.Context

import de.bravaria.shared.call.pjsip_utils.PjSipCall

interface SipService {

    /**
     * Checks if SIP is registered to the server
     */
    var isRegistrationOk: Boolean

    /**
     * This takes the requested on or off value. The registration outcome is recorded through
     * setRegistrationOk and read by isRegistrationOk.
     */
    fun setRegistration(isChecked: Boolean)

    /**
     * Whether the library is initialised.
     */
    val isLibRunning: Boolean

    /**
     * makeCall returns the raw PjSipCall, while discardCall takes the SipCall wrapper. Callers
     * wrap the result in between.
     */
    fun makeCall(number: String): PjSipCall

    fun discardCall(call: SipCall)

    fun handleIpChange()

    fun logoutIfNeed()

    fun checkThread()
    /**
     * Should notify the current logged in user about changes in registration state.
     */
    fun notifyRegState(context: Context)
    /**
     * Method to handle timeouts. This should be triggered from the library.
     */
    fun sipTimeout(context: Context)
    /**
     * Reconnect to registered SIP server
     */
    fun reconnectToSip()

    /** Function to handle sip authentication errors.
     */
    fun sipAuthError(context: Context)

    fun logoutPjSip()

    /** Initialises the library
     */
    fun initPjSip()
}

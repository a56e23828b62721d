/*
 * Lists four call methods with display labels read from shared string resources once, when the
 * enum class initializes; the services manager must already exist by then.
 */
package de.bravaria.shared.utils

import de.bravaria.shared.R

private val strings get() = SystemServicesManager.systemServicesManager!!.sharedResources.strings

enum class CallOptions(val value: String) {
    SIP(strings.get(R.string.call_method_sip)),
    GSM(strings.get(R.string.call_method_gsm)),
    CALL_BACK(strings.get(R.string.call_method_callback)),
    CALL_THROUGH(strings.get(R.string.call_method_callthrough))
}

/*
 * Describes a typed phone number and builds a readable string from its parts.
 */
package de.bravaria.api.models

import android.support.annotation.Keep

@Keep
data class PhoneNumber(
        val id: Int,
        val type: PhoneNumberType,
        val nationalPrefix: String?,
        val localPrefix: String?,
        val number: String?
) {
    val displayString: String
        get() {
            // Example: prefixes 49 and 30 with number 123 give "+49 30 123"; blank or null
            // prefixes are skipped.
            val sb = StringBuilder()
            if (nationalPrefix?.isNotBlank() == true) {
                sb.append("+").append(nationalPrefix).append(" ")
            }
            if (localPrefix?.isNotBlank() == true) {
                sb.append(localPrefix).append(" ")
            }
            sb.append(number)
            return sb.toString().trim()
        }
}

/*
 * Models a typed phone number and formats it as display text. Both display properties rebuild
 * their string from the prefix and number fields on every read; nothing is cached.
 */
package de.bravaria.shared.api.user.model

data class PhoneNumber(
    val id: Int,
    val type: PhoneNumberType,
    val nationalPrefix: String?,
    val localPrefix: String?,
    val number: String?,
    val assignedServiceId: Int) {
    val displayString: String
        get() {
            val returnString = StringBuilder()
            // A null or blank prefix is skipped along with its separator, so no stray "+" or space
            // is added.
            if (!nationalPrefix.isNullOrBlank()) {
                returnString.append("+").append(nationalPrefix).append(" ")
            }
            if (!localPrefix.isNullOrBlank()) {
                returnString.append(localPrefix).append(" ")
            }
            returnString.append(number)

            // Trim drops the trailing space left by an empty number: "49", "89", "" gives "+49
            // 89", while "1234" gives "+49 89 1234".
            return returnString.toString().trim()
        }

    /**
     * Built by the same steps as displayString, so both give equal text.
     */
    val managedConferenceDisplayString: String
        get() {
            val returnString = StringBuilder()
            if (!nationalPrefix.isNullOrBlank()) {
                returnString.append("+").append(nationalPrefix).append(" ")
            }
            if (!localPrefix.isNullOrBlank()) {
                returnString.append(localPrefix).append(" ")
            }
            returnString.append(number)

            return returnString.toString().trim()
        }

    companion object {

        val NUMBERS_TO_IGNORE_DURING_DEACTIVATION = listOf(12, 16, 17)
    }
}

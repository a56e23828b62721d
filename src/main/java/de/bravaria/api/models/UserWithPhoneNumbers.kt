/*
 * Pairs a user with their phone numbers and picks a preferred one.
 */
package de.bravaria.api.models

data class UserWithPhoneNumbers(
    val user: User,
    val phoneNumbers: List<PhoneNumber>
) {
    val externalNumber: PhoneNumber?
        get() = phoneNumbers.firstOrNull { it.type == PhoneNumberType.EXTERNAL }
    /**
     * Null only when the list is empty.
     */
    val externalElseFirstNumber: PhoneNumber?
        get() = externalNumber ?: phoneNumbers.firstOrNull()
}

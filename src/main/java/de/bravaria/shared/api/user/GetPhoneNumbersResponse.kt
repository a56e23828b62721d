/*
 * Response item carrying one phone number id, which resolvePhoneNumber turns into a PhoneNumber.
 */
package de.bravaria.shared.api.user

data class GetPhoneNumbersResponse(
    val phoneNumberId: Int
)

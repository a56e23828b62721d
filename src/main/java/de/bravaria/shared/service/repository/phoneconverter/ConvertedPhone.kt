/*
 * Carries a phone number with an error flag and nullable GSM/SIP call flags.
 */
package de.bravaria.shared.service.repository.phoneconverter

class ConvertedPhone(
    val phone: String,
    val callOnlyWithGsm: Boolean?,
    val error: Boolean,
    val isCanCallWithGsm: Boolean?,
    val isCanCallWithSip: Boolean?
)

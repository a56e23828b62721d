/*
 * Groups primary number ids with candidate signal numbers; its defaults allow construction with no
 * arguments.
 */
package de.bravaria.shared.api.user.model

data class PhoneNumberConfig(
    val primaryExternalNumberId: Int = -1,
    val primaryInternalNumberId: Int = -1,
    val possibleSignalnumbers: List<PhoneNumber> = emptyList(),
    val isError: Boolean = false)

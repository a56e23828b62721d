/*
 * Pairs a user with their phone numbers and picks a preferred number by type, falling back to the
 * first listed number.
 */
package de.bravaria.shared.api.user.model

data class UserWithPhoneNumbers(
  val user: User,
  val phoneNumbers: List<PhoneNumber>
) {

  private val externalNumber: PhoneNumber?
    get() = phoneNumbers.find { it.type == PhoneNumberType.EXTERNAL }

  private val internalNumber: PhoneNumber?
    get() = phoneNumbers.find { it.type == PhoneNumberType.INTERNAL }

  /**
   * Recomputed on each access. Given [INTERNAL a, EXTERNAL b] it yields b, with no external number
   * it yields a, and with an empty list it yields null.
   */
  val externalElseFirstNumber: PhoneNumber?
    get() = externalNumber ?: phoneNumbers.firstOrNull()

  val internalElseFirstNumber: PhoneNumber?
    get() = internalNumber ?: phoneNumbers.firstOrNull()

}

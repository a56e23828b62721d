/*
 * Reduces a converted phone to its phone string, as an object that can be passed wherever such a
 * function is expected.
 */
package de.bravaria.call

import de.bravaria.shared.service.repository.phoneconverter.ConvertedPhone

/**
 * Liefert die Telefonnummer eines [ConvertedPhone].
 */
internal object ConvertedPhoneNumberMapper : (ConvertedPhone) -> String {
    override fun invoke(value: ConvertedPhone): String = value.phone
}

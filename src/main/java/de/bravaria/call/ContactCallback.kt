/*
 * Receives a picked contact, whose model may be of any type or null, together with the source of
 * its phone number.
 */
package de.bravaria.call

import de.bravaria.shared.service.repository.phoneconverter.PhoneSource

interface ContactCallback {
    fun contactSelected(model: Any?, source: PhoneSource)
}

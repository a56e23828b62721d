/*
 * Labels which kind of source a number comes from when it is passed to conversion.
 */
package de.bravaria.shared.service.repository.phoneconverter

enum class PhoneSource {
    UCI_SERVER, DEVICE_CONTACTS, BRAVARIA_CONTACTS, CALL_BACK_CALL_THROUGH, NUMPAD, MISSING_CALL_NOTIFICATION,
    TEL_LINK
}

package de.bravaria.service.repository.phoneconverter

/**
 * Herkunft der umzuwandelnden Telefonnummer.
 *
 *  UCI_SERVER,
 *  DEVICE_CONTACTS,
 *  BRAVARIA_CONTACTS,
 *  CALL_BACK_CALL_THROUGH,
 *  NUMPAD,
 *  MISSING_CALL_NOTIFICATION,
 *  TEL_LINK
 */
enum class PhoneSource {
    /**
     * Reordering these constants changes their ordinal values.
     */
    UCI_SERVER,
    DEVICE_CONTACTS,
    BRAVARIA_CONTACTS,
    CALL_BACK_CALL_THROUGH,
    NUMPAD,
    MISSING_CALL_NOTIFICATION,
    TEL_LINK
}

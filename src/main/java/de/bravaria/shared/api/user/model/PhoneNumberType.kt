/*
 * Lists the number kinds used as PhoneNumber.type; INVALID is the first constant, with ordinal
 * zero.
 */
package de.bravaria.shared.api.user.model

enum class PhoneNumberType {
    INVALID,
    INTERNAL,
    EXTERNAL,
    RESERVED,
    NT,
    DISPLAY,
    FXO
}

/*
 * Lists the types a PhoneNumber can carry, INVALID among them.
 */
package de.bravaria.api.models

import android.support.annotation.Keep

@Keep
enum class PhoneNumberType {
    INVALID,
    INTERNAL,
    EXTERNAL,
    RESERVED,
    NT,
    DISPLAY,
    FXO
}

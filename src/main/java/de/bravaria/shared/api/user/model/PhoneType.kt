/*
 * Lists client platforms; each constant overrides toString, so string conversion gives a client
 * label while name still returns the constant's name.
 */
package de.bravaria.shared.api.user.model

enum class PhoneType {
    ANDROID {
        override fun toString(): String = "SFandro"
    },
    IPHONE {
        override fun toString(): String = "SFiphone"
    },
    WIN {
        override fun toString(): String = "WinClient"
    },
    MAC {
        override fun toString(): String = "MacClient"
    }
}

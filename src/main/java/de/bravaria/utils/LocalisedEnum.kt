/*
 * Resolves stringRes through the application context; a stringRes of 0 yields an empty string.
 */
package de.bravaria.utils

import de.bravaria.Main

interface LocalisedEnum {
    val stringRes: Int
    fun getLocalisedName(): String {
        return if (stringRes == 0) {
            ""
        } else {
            Main.get().applicationContext.getString(stringRes)
        }
    }
}

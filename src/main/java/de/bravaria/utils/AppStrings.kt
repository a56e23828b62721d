/*
 * Resolves string resources through the application context. get returns an empty string for a
 * null or zero id instead of looking it up.
 */
package de.bravaria.utils

import de.bravaria.utils.extensions.app

class AppStrings {
    fun get(id: Int?): String {
        return if (id != null && id != 0) {
            app().getString(id)
        } else {
            ""
        }
    }

    fun getPlural(id: Int, quantity: Int): String = app().resources.getQuantityString(id, quantity)

    fun getArray(id: Int): Array<String> = app().resources.getStringArray(id)
}

/*
 * Returns the integer array stored under an array resource id, read from app()'s resources.
 */
package de.bravaria.utils

import androidx.annotation.ArrayRes

import de.bravaria.utils.views.extensions.app

class AppIntArray {
    fun get(@ArrayRes id: Int): IntArray = app().resources.getIntArray(id)
}

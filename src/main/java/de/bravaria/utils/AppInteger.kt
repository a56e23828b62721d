/*
 * Returns the integer stored under an integer resource id, read from app()'s resources.
 */
package de.bravaria.utils

import androidx.annotation.IntegerRes

import de.bravaria.utils.views.extensions.app

class AppInteger {
    fun get(@IntegerRes id: Int): Int = app().resources.getInteger(id)
}

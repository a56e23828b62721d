/*
 * Reads dimension resources from app()'s resources in three forms: a raw float, whole pixels, or a
 * plain float value.
 */
package de.bravaria.utils

import android.util.TypedValue

import androidx.annotation.DimenRes

import de.bravaria.utils.views.extensions.app

class AppDimensions {
    fun get(@DimenRes id: Int): Float = app().resources.getDimension(id)
    fun getPx(@DimenRes id: Int): Int = app().resources.getDimensionPixelSize(id)
    /**
     * Reads a dimen declared as a float rather than as a size, resolving references first, and
     * returns its unscaled value.
     */
    fun getFloat(@DimenRes id: Int): Float {
        val out = TypedValue()
        app().resources.getValue(id, out, true)
        return out.float
    }
}

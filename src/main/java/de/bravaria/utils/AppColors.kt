/*
 * Looks up a color resource as a color int through ContextCompat.getColor, using the context from
 * app(), so callers can write colors[id].
 */
package de.bravaria.utils

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import de.bravaria.utils.views.extensions.app

class AppColors {
    @ColorInt
    operator fun get(@ColorRes id: Int): Int = ContextCompat.getColor(app(), id)
}

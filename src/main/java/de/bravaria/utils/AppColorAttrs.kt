/*
 * Resolves a theme color attribute to a color int through ThemingHelper, using Main.get() as the
 * context.
 */
package de.bravaria.utils

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

import de.bravaria.Main

class AppColorAttrs {
    @ColorInt
    operator fun get(@AttrRes id: Int): Int = ThemingHelper.getColorIntForAttributeValue(Main.get(), id)
}

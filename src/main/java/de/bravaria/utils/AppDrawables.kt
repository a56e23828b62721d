/*
 * Loads a drawable resource through ContextCompat with Main.get() as the context; the nullable
 * result must be checked by callers.
 */
package de.bravaria.utils

import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import de.bravaria.Main

class AppDrawables {
    operator fun get(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(Main.get(), id)
}

/*
 * Reads the current display density from Main's resources on every call.
 */
package de.bravaria.utils.extensions

import de.bravaria.Main

internal object DensityValue : () -> Float {
    override fun invoke(): Float {
        return Main.get().resources.displayMetrics.density
    }
}

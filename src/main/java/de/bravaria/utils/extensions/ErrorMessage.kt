/*
 * Returns an empty string each time it is invoked.
 */
package de.bravaria.utils.extensions

internal object ErrorMessage : () -> String {
    override fun invoke(): String {
        return ""
    }
}

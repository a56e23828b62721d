/*
 * Wraps one no-argument action that a caller hands over to run later.
 */
package de.bravaria.utils

interface PermissionDialogCallback {
    fun executeCallback(): Unit
}

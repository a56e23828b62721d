/*
 * Exposes permission checks as properties and asynchronous permission requests that report a
 * single granted-or-not result through a callback.
 */
package de.bravaria.core.permission

interface PermissionManager {
    val hasCorePermissions: Boolean
    val hasCallPhonePermission: Boolean
    val hasContactsPermission: Boolean
    fun requestCallPhonePermission(callback: (Boolean) -> Unit)
    fun requestCorePermissions(callback: (Boolean) -> Unit)
    fun requestContactsPermission(callback: (Boolean) -> Unit)
}

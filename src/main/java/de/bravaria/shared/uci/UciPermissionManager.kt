/*
 * Declares loading the UCI permissions and checking whether one permission type is granted.
 */
package de.bravaria.shared.uci

interface UciPermissionManager{

    fun loadUciPermissions()

    fun hasPermission(permission: UciPermissionTypes): Boolean

}

/*
 * Checks one runtime permission against the application context and returns true only while it is
 * granted.
 */
package de.bravaria.shared.utils.managers

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

class PermissionManager(private val applicationContext: Context) {

	fun hasPermission(permission: String): Boolean =
		ContextCompat.checkSelfPermission(applicationContext, permission) == PackageManager.PERMISSION_GRANTED
}

/*
 * Holds process-wide app state: a late-set context and two lifecycle flags.
 */
package de.bravaria.core

import android.content.Context

object AppHelper {

    lateinit var appContext: Context

    var isInForeground: Boolean = false

    var configurationChanging: Boolean = false
}

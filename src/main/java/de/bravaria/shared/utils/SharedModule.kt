/*
 * Builds a Koin module that registers StorageManager, PermissionManager and
 * SharedPreferencesManager as singletons, each created from the given application context.
 */
package de.bravaria.shared.utils

import android.content.Context
import de.bravaria.shared.utils.managers.PermissionManager
import de.bravaria.shared.utils.managers.SharedPreferencesManager
import de.bravaria.shared.utils.managers.StorageManager
import org.koin.dsl.module

object SharedModule {

    fun get(applicationContext: Context) = module {
        single { StorageManager(applicationContext) }
        single { PermissionManager(applicationContext) }
        single { SharedPreferencesManager(applicationContext) }
    }
}

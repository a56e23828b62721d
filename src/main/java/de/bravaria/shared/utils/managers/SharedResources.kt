/*
 * Wraps an application context to look up string, plural, string-array and raw resources, with
 * each wrapper built lazily on first access.
 */
package de.bravaria.shared.utils.managers

import android.content.Context
import android.content.res.AssetFileDescriptor

import de.bravaria.shared.utils.extensions.lazyFast

class SharedResources(private val applicationContext: Context) {

	class AppStrings(private val applicationContext: Context) {
		/**
		 * A null or zero id returns an empty string without calling getString.
		 */
		operator fun get(id: Int?): String =
			if (id == 0 || id == null) {
				""
			} else {
				applicationContext.getString(id)
			}

		fun getPlural(id: Int, quantity: Int): String =
			applicationContext.resources.getQuantityString(id, quantity)

		fun getArray(id: Int): Array<String> {
			return applicationContext.resources.getStringArray(id)
		}
	}

	class AppRaws(private val applicationContext: Context) {
		operator fun get(id: Int): AssetFileDescriptor {
			// The returned descriptor is open, and the caller must close it.
			return applicationContext.resources.openRawResourceFd(id)
		}
	}

	val strings: AppStrings by lazyFast { AppStrings(applicationContext) }

	val raws: AppRaws by lazyFast { AppRaws(applicationContext) }
}

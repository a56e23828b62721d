/*
 * Opens an encrypted preferences store protected by an AES-256-GCM master key and, once, moves
 * data into it from the plain default store. Migration runs only when the old store holds an Int
 * under the version key. It copies every entry, removes two password keys, sets a logged-out state
 * with a login-message flag, then clears the old store so later calls skip the migration.
 */
package de.bravaria.shared.utils.managers

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class SharedPreferencesManager(private val applicationContext: Context) {

	@Suppress("DEPRECATION")
	fun getEncryptedSharedPreferences(): SharedPreferences {
		val oldPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
		val sharedPreferences = EncryptedSharedPreferences.create(
			applicationContext,
			"secret_shared_prefs",
			MasterKey.Builder(applicationContext)
				.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
				.build(),
			EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
			EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
		)

		// A missing key returns the -1 default; a non-Int value throws and counts as nothing to
		// move.
		val isNeedMoveData: Boolean = try {
			oldPreferences.getInt(
				"_kLastDatabaseVersion_",
				-1
			) != -1
		} catch (e: Exception) {
			// the stored value may not be an Int
			false
		}

		if (isNeedMoveData) {
			copyPreferences(oldPreferences, sharedPreferences)
			sharedPreferences.edit().remove("_kPasswordUciSaveState_").apply()
			sharedPreferences.edit().remove("_kPasswordUci_").apply()
			sharedPreferences.edit().putBoolean("_kIsLogged_", false).apply()
			sharedPreferences.edit().putBoolean("_kisNeedShowLoginMessage_", true).apply()
			oldPreferences.edit().clear().apply()
		}

		return sharedPreferences
	}

	private fun copyPreferences(src: SharedPreferences, dst: SharedPreferences) {
		val editor = dst.edit()
		val allEntries = src.all
		for ((key, value) in allEntries) {
			when (value) {
				is String -> editor.putString(key, value)
				is Set<*> -> editor.putStringSet(key, value as Set<String>)
				is Int -> editor.putInt(key, value)
				is Long -> editor.putLong(key, value)
				is Float -> editor.putFloat(key, value)
				is Boolean -> editor.putBoolean(key, value)
				// Null values are skipped; any other type throws before apply, so none of the
				// copied entries are written.
				null -> continue
				else -> throw IllegalStateException("Unknown value type: $value")
			}
		}
		editor.apply()
	}

}

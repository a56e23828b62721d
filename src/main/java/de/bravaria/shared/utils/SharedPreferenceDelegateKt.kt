/*
 * Picks the typed SharedPreferences get/put pair that matches the runtime type of the default
 * value and wraps it in a SharedPreferenceDelegate. Only Boolean, Int, Long, Float, String and
 * null defaults are accepted. T itself is never inspected, only the default value.
 */
@file:JvmName("SharedPreferenceDelegateKt")

package de.bravaria.shared.utils

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty

/**
 * A Shared-Preference binder for boolean, string, int, long and float.
 *
 * @param T the value type.
 * @param sharedPreferences the preferences to access.
 * @param key the key.
 * @param defaultValue the default-value.
 */
@Suppress("UNCHECKED_CAST")
fun <T> bindSharedPreference(
    sharedPreferences: SharedPreferences,
    key: String,
    defaultValue: T
): ReadWriteProperty<Any, T> {

    // Branches are tested in order on the boxed default. For example, a default of 5 matches Int
    // and uses getInt/putInt. The final cast to ReadWriteProperty<Any, T> is unchecked.
    return when {
        defaultValue is Boolean -> {
            SharedPreferenceDelegate(
                sharedPreferences,
                defaultValue,
                SharedPreferences::getBoolean,
                SharedPreferences.Editor::putBoolean,
                key
            )
        }
        defaultValue is Int -> {
            SharedPreferenceDelegate(
                sharedPreferences,
                defaultValue,
                SharedPreferences::getInt,
                SharedPreferences.Editor::putInt,
                key
            )
        }
        defaultValue is Long -> {
            SharedPreferenceDelegate(
                sharedPreferences,
                defaultValue,
                SharedPreferences::getLong,
                SharedPreferences.Editor::putLong,
                key
            )
        }
        defaultValue is Float -> {
            SharedPreferenceDelegate(
                sharedPreferences,
                defaultValue,
                SharedPreferences::getFloat,
                SharedPreferences.Editor::putFloat,
                key
            )
        }
        defaultValue is String -> {
            SharedPreferenceDelegate(
                sharedPreferences,
                defaultValue,
                SharedPreferences::getString,
                SharedPreferences.Editor::putString,
                key
            )
        }
        // A null default is always bound as a nullable String, so the property is stored as a
        // string whatever its declared type.
        defaultValue == null -> {
            SharedPreferenceDelegate(
                sharedPreferences,
                defaultValue as String?,
                SharedPreferences::getString,
                SharedPreferences.Editor::putString,
                key
            )
        }
        else -> {
            // Any other default type, such as a Double or a Set, fails here when the property is
            // bound rather than on first access.
            throw IllegalArgumentException()
        }
    } as ReadWriteProperty<Any, T>
}

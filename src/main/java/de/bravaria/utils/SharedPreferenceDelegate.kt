/*
 * Property delegates read and write one SharedPreferences key through typed get and put functions
 * passed in. bindSharedPreference chooses that pair from the runtime type of the default value.
 * Every read queries SharedPreferences again, so the delegate caches nothing.
 */
package de.bravaria.utils

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import timber.log.Timber

open class SharedPreferenceDelegate<T : Any?>(
  private val sharedPreferences: SharedPreferences,
  private val defaultValue: T,
  private val getter: SharedPreferences.(String, T) -> T,
  private val setter: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor,
  private val key: String
) : ReadWriteProperty<Any, T> {

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // Returns the stored value, or defaultValue when the key is absent, after logging it.
        getter(sharedPreferences, key, defaultValue).also {
            Timber.w("=> $key = $it")
            return it
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        Timber.w("$key -> $value")
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getValue already sees the new value.
        sharedPreferences.edit()
            .setter(key, value)
            .apply()
    }
}

/**
 * Creates a [SharedPreferences] backed delegate for the type of [defaultValue].
 * Supported types are Boolean, Int, Long, Float and String (also a null default).
 */
fun <T> bindSharedPreference(
    sharedPreferences: SharedPreferences,
    key: String, defaultValue: T
): ReadWriteProperty<Any, T> {

    // The branch follows the default's runtime type, so a Long default needs an L suffix: a
    // default of 0 selects getInt. A null default uses the String accessors, and any other type,
    // such as Double, throws IllegalArgumentException. The cast is unchecked because T is erased.
    @Suppress("UNCHECKED_CAST")
    return when (defaultValue) {
        is Boolean ->
            SharedPreferenceDelegate(sharedPreferences,
                defaultValue,
                SharedPreferences::getBoolean,
                SharedPreferences.Editor::putBoolean, key
            )
        is Int ->
            SharedPreferenceDelegate(sharedPreferences,
                defaultValue,
                SharedPreferences::getInt,
                SharedPreferences.Editor::putInt, key
            )
        is Long ->
            SharedPreferenceDelegate(sharedPreferences,
                defaultValue,
                SharedPreferences::getLong,
                SharedPreferences.Editor::putLong, key
            )
        is Float ->
            SharedPreferenceDelegate(sharedPreferences,
                defaultValue,
                SharedPreferences::getFloat,
                SharedPreferences.Editor::putFloat, key
            )
        is String,
        null ->
            SharedPreferenceDelegate(sharedPreferences,
                defaultValue,
                SharedPreferences::getString,
                SharedPreferences.Editor::putString, key
            )
        else -> throw IllegalArgumentException()
    } as ReadWriteProperty<Any, T>
}

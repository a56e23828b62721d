package de.bravaria.utils

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import timber.log.Timber

/**
 * Property delegate that stores one value under key, using the given typed getter and setter.
 */
open class SharedPreferenceDelegate<T : Any?>(
  private val sharedPreferences: SharedPreferences,
  private val defaultValue: T,
  private val getter: SharedPreferences.(String, T) -> T,
  private val setter: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor,
  private val key: String
) : ReadWriteProperty<Any, T> {

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        getter(sharedPreferences, key, defaultValue).also {
            Timber.w("=> $key = $it")
            return it
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        Timber.w("$key -> $value")
        // apply() writes to disk in the background. The new value is visible to the next read
        // right away.
        sharedPreferences.edit()
            .setter(key, value)
            .apply()
    }
}

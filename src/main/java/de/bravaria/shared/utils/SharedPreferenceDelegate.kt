/*
 * Implements a Kotlin property delegate that reads and writes one SharedPreferences key through a
 * supplied getter and setter pair. Each read and each write is logged at trace level.
 */
package de.bravaria.shared.utils

import android.content.SharedPreferences
import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.shared.utils.log.DefaultLogCategory
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SharedPreferenceDelegate<T>(
    private val sharedPreferences: SharedPreferences,
    private val defaultValue: T,
    private val getter: SharedPreferences.(String, T) -> T,
    private val setter: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor,
    private val key: String
) : ReadWriteProperty<Any, T> {

    val log: LoggerImplementationKt by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(javaClass, DefaultLogCategory.CORE)
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // Nothing is cached, so every property read queries the preferences again. With the
        // Android getters passed by bindSharedPreference, a missing key yields defaultValue.
        return sharedPreferences.getter(key, defaultValue).apply {
            log.trace { "=> $key = $this" }
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        log.trace { "$key -> $value" }
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a read right after this sees the new value.
        sharedPreferences
            .edit()
            .setter(key, value)
            .apply()
    }
}

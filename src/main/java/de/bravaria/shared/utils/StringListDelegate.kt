package de.bravaria.shared.utils

import android.content.SharedPreferences
import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.shared.utils.log.DefaultLogCategory
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property Delegate to encode/decode a list of Strings to/from a shared preference
 */
class StringListDelegate(private val sharedPreferences: SharedPreferences, private val key: String) : ReadWriteProperty<Any, List<String>?> {

    val log: LoggerImplementationKt by lazy {
        LoggerFactory.getDefaultLogger().getLoggerKt(this::class.java, DefaultLogCategory.CORE)
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): List<String> {
        // Elements are joined with "---", so an element containing that separator reads back as
        // several elements. A stored "" is a list of one empty element and reads back as [""].
        val readValue = sharedPreferences.getString(key, null)?.split("---")
        log.trace { "=> $key = $readValue" }
        return readValue ?: listOf()
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: List<String>?) {
        log.trace { "$key -> $value" }
        // A null or empty value removes the key, so later reads return an empty list.
        sharedPreferences.edit().putString(key, value?.takeIf { it.isNotEmpty() }?.joinToString("---")).apply()
    }
}

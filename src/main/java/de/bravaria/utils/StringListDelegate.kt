package de.bravaria.utils

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import timber.log.Timber

/**
 * Keeps the list as one string joined by "---". An element that contains "---" comes back as
 * several elements. A null or empty list stores no entry, so it reads back as empty; a stored ""
 * reads back as [""], a list of one empty element.
 */
class StringListDelegate(
    private val sharedPreferences: SharedPreferences,
    private val key: String
) : ReadWriteProperty<Any, List<String>?> {

    override fun getValue(thisRef: Any, property: KProperty<*>): List<String> {
        val value = sharedPreferences.getString(key, null)?.split("---")
        Timber.w("=> $key = $value")
        return value ?: emptyList()
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: List<String>?) {
        Timber.w("$key -> $value")
        sharedPreferences.edit()
            .putString(key, value?.takeIf { it.isNotEmpty() }?.joinToString(separator = "---"))
            .apply()
    }
}

/*
 * oldValue records the value each set replaces, before listeners run, even when the new value is
 * equal.
 */
package de.bravaria.shared.utils.extensions

import androidx.databinding.ObservableField

class ObservableStringWithHistory(defaultValue: String? = null) : ObservableField<String>(defaultValue) {
    var oldValue: String? = null

    override fun set(value: String?) {
        oldValue = get()
        super.set(value)
    }

}

/*
 * Keeps in oldValue the string held just before the latest set call.
 */
package de.bravaria.utils.extensions

import androidx.databinding.ObservableField

class ObservableStringWithHistory(defaultValue: String? = null) : ObservableField<String>(defaultValue) {
    var oldValue: String? = null

    override fun set(value: String?) {
        this.oldValue = this.get()
        super.set(value)
    }
}

/*
 * Ignores null writes, keeping the previous value. Reading a stored null throws
 * NullPointerException.
 */
package de.bravaria.utils.extensions

import androidx.databinding.ObservableField

class ObservableNullSafeField<T>(initialValue: T) : ObservableField<T>(initialValue) {
    override fun get(): T {
        return super.get()!!
    }

    override fun set(value: T) {
        value?.let {
            super.set(value)
        }
    }
}

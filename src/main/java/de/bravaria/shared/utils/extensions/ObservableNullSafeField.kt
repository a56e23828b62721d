/*
 * Keeps the field from ever holding null: null writes are dropped and reads assert non-null.
 */
package de.bravaria.shared.utils.extensions

import androidx.databinding.ObservableField

class ObservableNullSafeField<T>(initialValue: T) : ObservableField<T>(initialValue) {
    override fun set(value: T?) {
        if (value != null) super.set(value)
    }
    override fun get(): T {
        return super.get()!!
    }
}

/*
 * Contract for classes that subscribe callbacks to data-binding observable fields and later remove
 * them all at once through disposeObservableSubscribers.
 */
package de.bravaria.utils.extensions

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import de.bravaria.shared.utils.extensions.ObservableNullSafeField

interface ObservableSubscriber {

    fun <T> subscribeManaged(field: ObservableField<T>, callback: (T) -> Unit)

    fun <T> subscribeManagedNullSafe(field: ObservableNullSafeField<T>, callback: (T) -> Unit)

    fun subscribeManaged(field: ObservableInt, callback: (Int) -> Unit)

    fun disposeObservableSubscribers()
}

/*
 * Registers property-changed callbacks on data-binding observables, records each
 * observable/callback pair, and removes them all in one call to disposeObservableSubscribers. Each
 * subscribe method wraps the caller's lambda in an OnPropertyChangedCallback that reads the
 * field's current value on every change, so the lambda gets the new value rather than the property
 * id. The list of pairs is created lazily on first use. The hasSubscribers flag lets dispose
 * return early without touching that list.
 */
package de.bravaria.utils.extensions

import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import de.bravaria.shared.utils.extensions.ObservableNullSafeField
import de.bravaria.shared.utils.extensions.lazyFast

class ObservableSubscriberDelegate : ObservableSubscriber {

    private val observableSubscribers: ArrayList<Pair<BaseObservable, Observable.OnPropertyChangedCallback>> by lazyFast {
        ArrayList()
    }

    /**
     * Set by every subscribe call and checked in dispose, so a delegate that never subscribed does
     * not force the lazy list into existence.
     */
    private var hasSubscribers = false

    override fun <T> subscribeManaged(field: ObservableField<T>, callback: (T) -> Unit) {
        hasSubscribers = true

        val internalCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
                @Suppress("UNCHECKED_CAST")
                callback(field.get() as T)
            }
        }

        field.addOnPropertyChangedCallback(internalCallback)
        observableSubscribers.add(field to internalCallback)
    }

    override fun subscribeManaged(field: ObservableInt, callback: (Int) -> Unit) {
        hasSubscribers = true

        val internalCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
                callback(field.get())
            }
        }

        field.addOnPropertyChangedCallback(internalCallback)
        observableSubscribers.add(field to internalCallback)
    }

    override fun <T> subscribeManagedNullSafe(
        field: ObservableNullSafeField<T>,
        callback: (T) -> Unit
    ) {
        // Forwards to the generic ObservableField overload, which only compiles because
        // ObservableNullSafeField<T> is accepted as an ObservableField<T>.
        subscribeManaged(field, callback)
    }

    override fun disposeObservableSubscribers() {
        if (!hasSubscribers) return
        observableSubscribers.forEach { (field, callback) -> field.removeOnPropertyChangedCallback(callback) }
    }
}

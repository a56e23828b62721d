/*
 * Wraps Android data binding observables so callers can pass lambdas instead of subclassing
 * OnPropertyChangedCallback. Listeners come with three lifetimes: addOnPropertyChanged returns a
 * Disposable that unregisters the listener, onChange stays registered as long as the observable
 * lives, and once removes itself after its first notification. The dependsOn overloads map changes
 * in one observable into another. The remaining members add property-style access, non-null reads
 * and small in-place updates.
 */
package de.bravaria.shared.utils.extensions

import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.databinding.ObservableInt
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject

/**
 * The callback stays registered until the returned Disposable is disposed. The sender is cast to T
 * without a check, so callback receives the object it was registered on.
 */
fun <T : Observable> T.addOnPropertyChanged(callback: (T) -> Unit): Disposable {
    val propertyCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observableObject: Observable, propertyId: Int) {
            callback(observableObject as T)
        }
    }
    addOnPropertyChangedCallback(propertyCallback)
    return Disposables.fromAction {
        removeOnPropertyChangedCallback(propertyCallback)
    }
}

/**
 * block gets the value read when the notification fires, not the sender. No handle is returned, so
 * this listener cannot be removed.
 */
fun <T> ObservableField<T>.onChange(block: (T?) -> Unit): ObservableField<T> {
    this.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            block(get())
        }
    })
    return this
}

/**
 * The listener unregisters itself inside its first call, so block runs at most once, on the next
 * change, and never for the value already held.
 */
fun <T> ObservableField<T>.once(block: (T?) -> Unit): ObservableField<T> {
    this.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            block(get())
            this@once.removeOnPropertyChangedCallback(this)
        }
    })
    return this
}

fun ObservableInt.once(block: (Int) -> Unit): ObservableInt {
    this.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            block(get())
            this@once.removeOnPropertyChangedCallback(this)
        }
    })
    return this
}

fun ObservableBoolean.once(block: (Boolean) -> Unit): ObservableBoolean {
    this.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            block(get())
            this@once.removeOnPropertyChangedCallback(this)
        }
    })
    return this
}

fun ObservableBoolean.onChange(block: (Boolean) -> Unit): ObservableBoolean {
    this.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            block(get())
        }
    })
    return this
}

fun ObservableInt.onChange(block: (Int) -> Unit): ObservableInt {
    this.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            block(get())
        }
    })
    return this
}

/**
 * With setWhenNull false, a null result from onDependencyChanged leaves the receiver's current
 * value unchanged.
 */
fun <T, D> ObservableField<T>.dependsOn(
    dependency: ObservableField<D>,
    setWhenNull: Boolean = true,
    onDependencyChanged: ((D?) -> T?)? = null
): ObservableField<T> {
    dependency.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            onDependencyChanged?.let { block ->
                val newValue = block(dependency.get())
                if (newValue != null || setWhenNull) {
                    this@dependsOn.set(newValue)
                }
            }
            // This fires on every dependency change, even when onDependencyChanged is null or the
            // value is unchanged, so the receiver's listeners always hear about it.
            notifyChange()
        }
    })
    return this
}

/**
 * When block is null, a change does nothing. The receiver notifies only through set, and
 * ObservableField.set fires only when the new value differs from the old one.
 */
fun <T, D> ObservableField<T>.dependsOn(
    dependency: BaseObservable,
    block: ((D?) -> T?)? = null
): ObservableField<T> {
    dependency.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (block != null) {
                // Unwrap the value of known observable types, otherwise pass the dependency itself
                val observable: Any? = when (dependency) {
                    is ObservableField<*> -> dependency.get()
                    is ObservableBoolean -> dependency.get()
                    is ObservableInt -> dependency.get()
                    else -> dependency
                }

                // The cast to D is not checked, so a wrong D fails only where block uses the
                // value.
                this@dependsOn.set(block(observable as D?))
            }
        }
    })
    return this
}


var <T> ObservableField<T>.value: T?
    get() = this.get()
    set(value) {
        this.set(value)
    }

var ObservableBoolean.value: Boolean
    get() = this.get()
    set(value) {
        this.set(value)
    }
var ObservableInt.value: Int
    get() = this.get()
    set(value) {
        this.set(value)
    }

var ObservableFloat.value: Float
    get() = this.get()
    set(value) {
        this.set(value)
    }

/**
 * Reading throws NullPointerException while the field holds null.
 */
var <T : Any> ObservableField<T>.safeValue: T
    get() = this.get()!!
    set(value) {
        this.set(value)
    }

/**
 * Throws NullPointerException while the subject has no current value.
 */
val <T> BehaviorSubject<T>.safeValue: T
    get() = value!!

fun ObservableBoolean.toggle() {
    set(!this.get())
}

/**
 * This is plain Int addition, so increase(1) on Int.MAX_VALUE wraps to Int.MIN_VALUE.
 */
fun ObservableInt.increase(byValue: Int) {
    set(get() + byValue)
}

/**
 * Null, empty and whitespace-only values such as "  " all return false.
 */
fun ObservableField<String>.isNotEmpty() : Boolean {
    return !this.get().isNullOrBlank()
}

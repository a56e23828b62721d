/*
 * Extension helpers for Android data-binding observables: they register change listeners, tie one
 * field's value to another, and add property-style accessors and small update helpers. Listeners
 * read the observable's current value when a change fires, not a value passed by the event. The
 * one-shot listeners remove themselves after their first run. Only addOnPropertyChanged returns a
 * handle for removing its listener; the other registering helpers return the receiver so calls can
 * be chained.
 */
package de.bravaria.utils.extensions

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
 * Disposing the returned handle removes this exact callback instance. The sender is cast to T, so
 * the callback expects notifications from this receiver.
 */
fun <T : Observable> T.addOnPropertyChanged(callback: (T) -> Unit): Disposable {

    val cb = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) = callback(sender as T)
    }
    addOnPropertyChangedCallback(cb)
    return Disposables.fromAction { removeOnPropertyChangedCallback(cb) }
}

/**
 * The listener stays registered for the field's lifetime, because nothing here keeps a reference
 * for removing it.
 */
fun <T> ObservableField<T>.onChange(block: (T?) -> Unit): ObservableField<T> {
    this.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable?, property: Int) {
            block(get())
        }
    })
    return this
}

/**
 * The listener removes itself only after block returns. If block throws, the listener stays
 * registered.
 */
fun <T> ObservableField<T>.once(block: (T?) -> Unit): ObservableField<T> {
    this.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable?, property: Int) {
            block(get())
            this@once.removeOnPropertyChangedCallback(this)
        }
    })
    return this
}

fun ObservableInt.once(block: (Int) -> Unit): ObservableInt {
    this.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable?, property: Int) {
            block(get())
            this@once.removeOnPropertyChangedCallback(this)
        }
    })
    return this
}

fun ObservableBoolean.once(block: (Boolean) -> Unit): ObservableBoolean {
    this.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable?, property: Int) {
            block(get())
            this@once.removeOnPropertyChangedCallback(this)
        }
    })
    return this
}

fun ObservableBoolean.onChange(block: (Boolean) -> Unit): ObservableBoolean {
    this.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable?, property: Int) {
            block(get())
        }
    })
    return this
}

fun ObservableInt.onChange(block: (Int) -> Unit): ObservableInt {
    this.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable?, property: Int) {
            block(get())
        }
    })
    return this
}

/**
 * With no mapper, the value stays unchanged but notifyChange still fires, so this field's
 * observers get notified. A null mapper result writes null only when setWhenNull is true. For
 * example, with setWhenNull false and a null result, the old value is kept but observers are still
 * notified.
 */
fun <T, D> ObservableField<T>.dependsOn(
        dependency: ObservableField<D>,
        setWhenNull: Boolean = true,
        onDependencyChanged: ((D?) -> T?)? = null): ObservableField<T> {
    dependency.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable?, property: Int) {
            onDependencyChanged?.let {
                it(dependency.get())?.let {
                    this@dependsOn.set(it)
                } ?: run {
                    if (setWhenNull) {
                        this@dependsOn.set(null)
                    }
                }
            }
            this@dependsOn.notifyChange()
        }
    })
    return this
}

/**
 * Field, boolean and int dependencies pass their current value to block. Any other BaseObservable
 * passes itself. The cast to D is unchecked, and nothing happens when block is null.
 */
fun <T, D> ObservableField<T>.dependsOn(dependency: BaseObservable, block: ((D?) -> T)? = null): ObservableField<T> {
    dependency.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable?, property: Int) {
            block?.let {
                val value: Any? = when (dependency) {
                    is ObservableField<*> -> dependency.get()
                    is ObservableBoolean -> dependency.get()
                    is ObservableInt -> dependency.get()
                    else -> dependency
                }
                this@dependsOn.set(it(value as D))
            }
        }
    })
    return this
}

inline var <T> ObservableField<T>.value: T?
    get() = get()
    set(value) { set(value) }

inline var ObservableBoolean.value: Boolean
    get() = get()
    set(value) { set(value) }

inline var ObservableInt.value: Int
    get() = get()
    set(value) { set(value) }

inline var ObservableFloat.value: Float
    get() = get()
    set(value) { set(value) }

/**
 * Reading throws NullPointerException while the field holds null.
 */
inline var <T: Any> ObservableField<T>.safeValue: T
    get() = get()!!
    set(value) { set(value) }


/**
 * Throws NullPointerException when the subject has no current value.
 */
inline val <T : Any> BehaviorSubject<T>.safeValue get() :T = value!!

fun ObservableBoolean.toggle() {
    set(!get())
}

/**
 * A negative byValue decreases the value. Int overflow wraps around.
 */
inline fun ObservableInt.increase(byValue: Int) {
    set(get() + byValue)
}

/**
 * Null, empty and whitespace-only strings all count as empty, so "  " gives false.
 */
inline fun ObservableField<String>.isNotEmpty(): Boolean {
    return !get().isNullOrBlank()
}

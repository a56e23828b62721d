/*
 * Holds a set of observers of type T, so registering the same observer twice keeps one entry;
 * callObservers applies an action to each.
 */
package de.bravaria.shared.utils

open class ObservableCustom<T> {
    val observers: Set<T>
        get() = observerSet

    private val observerSet = mutableSetOf<T>()

    fun registerObserver(observer: T) {
        observerSet.add(observer)
    }

    fun unregisterObserver(observer: T) {
        observerSet.remove(observer)
    }

    fun callObservers(action: (observer: T) -> Unit) {
        observerSet.forEach { action(it) }
    }
}

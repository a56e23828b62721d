/*
 * Implements RxDisposable by forwarding isDisposed and dispose to its own CompositeDisposable;
 * once disposed, the composite disposes any later additions immediately.
 */
package de.bravaria.utils

import io.reactivex.disposables.CompositeDisposable

class RxDisposableDelegate : RxDisposable {

    override val disposables = CompositeDisposable()

    override fun isDisposed(): Boolean = disposables.isDisposed

    override fun dispose() {
        disposables.dispose()
    }
}

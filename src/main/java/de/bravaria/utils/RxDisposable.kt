/*
 * Disposable that also exposes a CompositeDisposable for collecting subscriptions.
 */
package de.bravaria.utils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

interface RxDisposable : Disposable {
    val disposables: CompositeDisposable
}

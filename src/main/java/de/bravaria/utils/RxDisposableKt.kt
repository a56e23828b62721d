/*
 * Lets composite += disposable add it, silently skipping a null disposable; Java callers see these
 * functions in class RxDisposableKt.
 */
@file:JvmName("RxDisposableKt")

package de.bravaria.utils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

operator fun CompositeDisposable.plusAssign(d: Disposable?) {
    d?.let { add(it) }
}

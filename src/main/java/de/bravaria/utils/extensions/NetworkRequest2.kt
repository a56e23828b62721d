package de.bravaria.utils.extensions

import de.bravaria.utils.apierror.NoInternetConnectionException
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal object NetworkRequest2 : Consumer<Disposable> {
    override fun accept(p1: Disposable) { doOnSubscribe(p1) }

    // Fails the subscription right away when the device is offline.
    private fun doOnSubscribe(disposable: Disposable) {
        // A throw here disposes the upstream and sends this exception to downstream onError.
        if (!isOnline())
            throw NoInternetConnectionException()
    }
}

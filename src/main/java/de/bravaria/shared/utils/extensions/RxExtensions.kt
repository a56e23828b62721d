/*
 * Wraps RxJava sources so callers subscribe in one call that runs the work on the io scheduler,
 * delivers results on the Android main thread, reports a busy flag through requestRunningCallback
 * and logs errors. The Single and Completable subscribers also turn connection failures into
 * NoInternetConnectionException through checkNoInternetException. networkRequest checks
 * connectivity with isOnline before any work starts. Smaller helpers log and swallow Completable
 * errors, add disposables with +=, and switch the threads of a Single.
 */
package de.bravaria.shared.utils.extensions

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.integration.uci.java.v30.ucp.exceptions.UcpCommunicationException
import de.bravaria.shared.utils.SystemServicesManager
import de.bravaria.shared.utils.apierror.NoInternetConnectionException
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException

/**
 * Created on first use, so the logger factory is not touched until something is logged.
 */
private val log: LoggerImplementationKt by lazy { LoggerFactory.getDefaultLogger().getLoggerKt("ObservableExtensions") }

/**
 * requestRunningCallback gets true on subscribe and false after success, error or disposal.
 * doFinally sits above onErrorResumeNext, so false arrives after onSuccess or onError has run.
 * Errors are mapped first, so onError and the log see a NoInternetConnectionException in place of
 * an UnknownHostException.
 */
fun <T> Single<T>.defaultSubscribeBy(
    onError: (Throwable) -> Unit = {},
    onSuccess: (T) -> Unit = {},
    requestRunningCallback: (Boolean) -> Unit = {},
    subscribeOnScheduler: Scheduler = Schedulers.io(),
    observeOnScheduler: Scheduler = AndroidSchedulers.mainThread(),
    logIfError: Boolean = true
): Disposable {
    return this
        .subscribeOn(subscribeOnScheduler)
        .observeOn(observeOnScheduler)
        .doFinally { requestRunningCallback(false) }
        .onErrorResumeNext { Single.error(checkNoInternetException(it)) }
        .doOnSubscribe { requestRunningCallback(true) }
        .subscribe(
            { onSuccess(it) },
            {
                // logIfError only turns off the log entry; onError is called either way.
                if (logIfError) log.error(it) { "Single.defaultSubscribeBy" }
                onError(it)
            }
        )
}

/**
 * Uses the same order as the Single version: true on subscribe, false after completion, error or
 * disposal, and connection failures reach onError already mapped.
 */
fun Completable.defaultSubscribeBy(
    onError: (Throwable) -> Unit = {},
    onComplete: () -> Unit = {},
    requestRunningCallback: (Boolean) -> Unit = {},
    subscribeOnScheduler: Scheduler = Schedulers.io(),
    observeOnScheduler: Scheduler = AndroidSchedulers.mainThread(),
    logIfError: Boolean = true
): Disposable {
    return this
        .subscribeOn(subscribeOnScheduler)
        .observeOn(observeOnScheduler)
        .doFinally { requestRunningCallback(false) }
        .onErrorResumeNext { Completable.error(checkNoInternetException(it)) }
        .doOnSubscribe { requestRunningCallback(true) }
        .subscribe(
            { onComplete() },
            {
                if (logIfError) log.error(it) { "Completable.defaultSubscribeBy" }
                onError(it)
            }
        )
}

/**
 * Unlike the Single and Completable versions, errors are not passed through
 * checkNoInternetException, so onError receives the original throwable.
 */
fun <T> Flowable<T>.defaultSubscribeBy(
    onError: (Throwable) -> Unit = {},
    onComplete: () -> Unit = {},
    onNext: (T) -> Unit = {},
    requestRunningCallback: (Boolean) -> Unit = {},
    subscribeOnScheduler: Scheduler = Schedulers.io(),
    observeOnScheduler: Scheduler = AndroidSchedulers.mainThread(),
    logIfError: Boolean = true
): Disposable {
    return this
        .subscribeOn(subscribeOnScheduler)
        .observeOn(observeOnScheduler)
        .doFinally { requestRunningCallback(false) }
        .doOnSubscribe { requestRunningCallback(true) }
        .subscribe(
            { onNext(it) },
            {
                if (logIfError) log.error(it) { "Flowable.defaultSubscribeBy" }
                onError(it)
            },
            { onComplete() }
        )
}

/**
 * Keeps the same contract as the Flowable version: onNext may run many times between the true and
 * false flags, and errors arrive unmapped.
 */
fun <T> Observable<T>.defaultSubscribeBy(
    onError: (Throwable) -> Unit = {},
    onComplete: () -> Unit = {},
    onNext: (T) -> Unit = {},
    requestRunningCallback: (Boolean) -> Unit = {},
    subscribeOnScheduler: Scheduler = Schedulers.io(),
    observeOnScheduler: Scheduler = AndroidSchedulers.mainThread(),
    logIfError: Boolean = true
): Disposable {
    return this
        .subscribeOn(subscribeOnScheduler)
        .observeOn(observeOnScheduler)
        .doFinally { requestRunningCallback(false) }
        .doOnSubscribe { requestRunningCallback(true) }
        .subscribe(
            { onNext(it) },
            {
                if (logIfError) log.error(it) { "Observable.defaultSubscribeBy" }
                onError(it)
            },
            { onComplete() }
        )
}

/**
 * An empty Maybe calls neither onSuccess nor onError, but doFinally still reports false. Errors
 * are not mapped.
 */
fun <T> Maybe<T>.defaultSubscribeBy(
    onError: (Throwable) -> Unit = {},
    onSuccess: (T) -> Unit = {},
    requestRunningCallback: (Boolean) -> Unit = {},
    subscribeOnScheduler: Scheduler = Schedulers.io(),
    observeOnScheduler: Scheduler = AndroidSchedulers.mainThread(),
    logIfError: Boolean = true
): Disposable {
    return this
        .subscribeOn(subscribeOnScheduler)
        .observeOn(observeOnScheduler)
        .doFinally { requestRunningCallback(false) }
        .doOnSubscribe { requestRunningCallback(true) }
        .subscribe(
            { onSuccess(it) },
            {
                if (logIfError) log.error(it) { "Maybe.defaultSubscribeBy" }
                onError(it)
            }
        )
}


/**
 * doOnError runs before onErrorComplete, so the failure is logged and the Completable then
 * completes normally. Downstream never sees the error.
 */
fun Completable.completeOnErrorAndLog(): Completable {
    return this.doOnError { log.error(it) { "Completable.completeOnErrorAndLog" } }.onErrorComplete()
}

/**
 * Lets callers write disposables += disposable.
 */
operator fun CompositeDisposable.plusAssign(other: Disposable) {
    this.add(other)
}


/**
 * Unlike networkRequest, no connectivity check is made.
 */
fun <T> Single<T>.runInBackground(): Single<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

// Fails on subscription when there is no connected network.
fun <T> Single<T>.networkRequest(): Single<T> {
    // doOnSubscribe sits below subscribeOn, so isOnline runs on the subscribing thread. Throwing
    // here disposes the upstream and delivers the exception as the error, so the request never
    // starts.
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
        if (!isOnline()) throw NoInternetConnectionException()
    }
}

fun Completable.networkRequest(): Completable {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
        if (!isOnline()) throw NoInternetConnectionException()
    }
}

// Maps connection failures to NoInternetConnectionException.
internal fun checkNoInternetException(it: Throwable): Throwable {
    // For example, an UnknownHostException becomes a new NoInternetConnectionException, while a
    // SocketTimeoutException is returned unchanged.
    return when(it) {
        is UcpCommunicationException -> NoInternetConnectionException()
        is UnknownHostException -> NoInternetConnectionException()
        else -> it
    }
}

fun isOnline(): Boolean {
    // The !! throws NullPointerException if systemServicesManager has not been set. A null
    // connectionManager instead makes the check return false.
    val connectionManager = SystemServicesManager.systemServicesManager!!.connectionManager
    val networkInfo = connectionManager?.activeNetworkInfo
    // activeNetworkInfo is null when there is no active network, which counts as offline. A
    // network that exists but is still connecting also returns false.
    return networkInfo != null && networkInfo.isConnected
}

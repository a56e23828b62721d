// Stand-in for androidx.paging:paging-rxjava2 (not served here): toFlowable builds PagedLists with paging 2.1.2, a new one each time the data source is invalidated.
package androidx.paging

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor

/**
 * Pages are loaded on [fetchScheduler] (default io) and lists delivered on [notifyScheduler]
 * (default main thread). After an invalidation the next list starts at the last key of the one
 * before, so the position is kept.
 */
fun <Key, Value> DataSource.Factory<Key, Value>.toFlowable(
    config: PagedList.Config,
    initialLoadKey: Key? = null,
    fetchScheduler: Scheduler? = null,
    notifyScheduler: Scheduler? = null
): Flowable<PagedList<Value>> {
    val fetch = fetchScheduler ?: Schedulers.io()
    val notify = notifyScheduler ?: AndroidSchedulers.mainThread()
    val fetchExecutor = Executor { fetch.scheduleDirect(it) }
    val notifyExecutor = Executor { notify.scheduleDirect(it) }

    // The library's toFlowable also takes a boundary callback and a backpressure strategy; this
    // stub has neither and always uses LATEST.
    return Flowable.create<PagedList<Value>>({ emitter ->
        val lock = Any()
        var dataSource: DataSource<Key, Value>? = null
        var list: PagedList<Value>? = null
        lateinit var onInvalidated: DataSource.InvalidatedCallback

        // The build loads the first page at once, on the calling (fetch) thread. A source that is
        // invalidated meanwhile is replaced before anything is emitted.
        fun emitNewList() {
            var source: DataSource<Key, Value>
            do {
                dataSource?.removeInvalidatedCallback(onInvalidated)
                source = create()
                source.addInvalidatedCallback(onInvalidated)
                dataSource = source
                @Suppress("UNCHECKED_CAST")
                val key = (list?.lastKey as Key?) ?: initialLoadKey
                list = PagedList.Builder(source, config)
                    .setInitialKey(key)
                    .setFetchExecutor(fetchExecutor)
                    .setNotifyExecutor(notifyExecutor)
                    .build()
            } while (source.isInvalid)
            emitter.onNext(list!!)
        }

        onInvalidated = DataSource.InvalidatedCallback {
            fetch.scheduleDirect {
                synchronized(lock) {
                    if (!emitter.isCancelled) emitNewList()
                }
            }
        }
        emitter.setCancellable {
            synchronized(lock) { dataSource?.removeInvalidatedCallback(onInvalidated) }
        }
        synchronized(lock) { emitNewList() }
    }, BackpressureStrategy.LATEST)
        .subscribeOn(fetch)
        .observeOn(notify)
}

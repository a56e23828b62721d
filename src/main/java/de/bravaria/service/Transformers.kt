/*
 * Provides RxJava transformers that subscribe on the io scheduler, deliver results on the ui
 * scheduler and log errors before passing them on. Each factory returns a new transformer for use
 * with compose. Schedulers come from Koin in the companion, so Koin must be started before any
 * transformer is applied.
 */
package de.bravaria.service

import com.jalnotia.logging.LoggerFactory

import de.bravaria.shared.utils.rxjava.SchedulerProvider

import io.reactivex.CompletableTransformer
import io.reactivex.FlowableTransformer
import io.reactivex.MaybeTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Transformers {
  companion object : KoinComponent {
    /**
     * Inside the companion, javaClass is the companion object's class, so log entries are tagged
     * with it.
     */
    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }
    /**
     * Koin resolves this lazily on first access, which happens when a transformer is applied
     * rather than when it is created.
     */
    private val schedulers: SchedulerProvider by inject()

    /**
     *  run on background thread
     * ```
     * myCompletable
     *  .compose(Transformers.completableRunOnBackgroundThread())
     *  .subscribe({on success}, {on error})
     * ```
     */
    fun completableRunOnBackgroundThread(): CompletableTransformer {
      // subscribeOn sets the thread the upstream work starts on, and observeOn moves emissions and
      // terminal events to the ui scheduler. doOnError only logs, so the error still reaches the
      // subscriber's error handler.
      return CompletableTransformer { originalCompletable ->
        originalCompletable
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .doOnError { log.error(it) { "" } }
      }
    }
    /**
     *  run on background thread
     * ```
     * myFlowable
     *  .compose(Transformers.flowableRunOnBackgroundThread())
     *  .subscribe({on success}, {on error})
     * ```
     */
    fun <T> flowableRunOnBackgroundThread(): FlowableTransformer<T, T> {
      // In the Flowable version, observeOn buffers items between the two schedulers while
      // following downstream requests.
      return FlowableTransformer { originalFlowable ->
        originalFlowable
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .doOnError { log.error(it) { "" } }
      }
    }

    /**
     *  run on background thread
     * ```
     * myMaybe
     *  .compose(Transformers.maybeRunOnBackgroundThread())
     *  .subscribe({on success}, {on error})
     * ```
     */
    fun <T> maybeRunOnBackgroundThread(): MaybeTransformer<T, T> {
      return MaybeTransformer { originalMaybe ->
        originalMaybe
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .doOnError { log.error(it) { "" } }
      }
    }

    /**
     *  run on background thread
     * ```
     * myObservable
     *  .compose(Transformers.runOnBackgroundThread())
     *  .subscribe({on success}, {on error})
     * ```
     */
    fun <T> runOnBackgroundThread(): ObservableTransformer<T, T> {
      return ObservableTransformer { originalObservable ->
        originalObservable
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .doOnError { log.error(it) { "" } }
      }
    }

    /**
     *  run on background thread
     * ```
     * mySingle
     *  .compose(Transformers.singleRunOnBackgroundThread())
     *  .subscribe({on success}, {on error})
     * ```
     */
    fun <T> singleRunOnBackgroundThread(): SingleTransformer<T, T> {
      // A Single delivers either one success or one error on the ui scheduler, never both.
      return SingleTransformer { originalSingle ->
        originalSingle
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .doOnError { log.error(it) { "" } }
      }
    }
  }
}

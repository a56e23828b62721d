package de.bravaria.shared.call

import de.bravaria.integration.uci.java.v30.values.CallState
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.observables.GroupedObservable
import java.util.concurrent.TimeUnit

/**
 * Applied per call-id group, so updates of another call never suppress this call's HANGUP.
 */
internal object DebounceHangUpCalls : (GroupedObservable<String, BaseCall>) -> ObservableSource<BaseCall> {

    // a HANGUP is only passed on if no further update of the same call follows within 200 ms
    override fun invoke(it: GroupedObservable<String, BaseCall>) = it.debounce { call ->
        when (call.state) {
            CallState.HANGUP -> Observable.just(call).delay(200, TimeUnit.MILLISECONDS)
            else -> Observable.just(call)
        }
    }
}

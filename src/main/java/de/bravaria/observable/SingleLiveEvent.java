/*
 * Wraps MutableLiveData so that each set value reaches at most one observer callback. setValue
 * raises a pending flag, and every registered observer is wrapped so that it consumes the flag
 * before forwarding the value.
 */
package de.bravaria.observable;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData for one-off events: a value is delivered once, to the first observer that receives it.
 * An observer added later, for example after a configuration change, does not get it again.
 * In Java, so that the Kotlin observers of events without payload ({@code SingleLiveEvent<Void>})
 * take the null they are fired with: a Kotlin override of observe would make their lambdas reject it.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    /**
     * One flag is shared by all observers of this instance. With two observers, the first one
     * called takes the event and the second finds false.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, value -> {
            // compareAndSet clears the flag in one atomic step, so a value replayed after
            // re-subscription finds false and is dropped.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T value) {
        pending.set(true);
        super.setValue(value);
    }

    /** Fires an event without payload. */
    @MainThread
    public void call() {
        setValue(null);
    }

    /** Fires the event with its value. */
    @MainThread
    public void call(@Nullable T value) {
        setValue(value);
    }
}

// Stand-in for Realm Java (not served here): the rows of an async query, refreshed after each commit.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final Realm.Store store;
    private volatile List<E> rows = Collections.emptyList();

    RealmResults(RealmQuery<E> query, Realm.Store store) {
        this.query = query;
        this.store = store;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /**
     * Emits these results as they stand (before the first load: empty), then again each time the
     * query has run: once at once on the store's thread, and after every commit.
     */
    public Flowable<RealmResults<E>> asFlowable() {
        return Flowable.create(emitter -> {
            Runnable reload = () -> {
                rows = query.find();
                emitter.onNext(this);
            };
            emitter.onNext(this);
            store.addChangeListener(reload);
            emitter.setCancellable(() -> store.removeChangeListener(reload));
            store.run(reload);
        }, BackpressureStrategy.LATEST);
    }
}

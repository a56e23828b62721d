// Stand-in for Realm Java (not served here): filters the objects of one class by field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Null values are never less than anything. */
    public RealmQuery<E> lessThan(String fieldName, long value) {
        Field field = Realm.field(clazz, fieldName);
        conditions.add(o -> {
            Object v = Realm.read(field, o);
            return v instanceof Number && ((Number) v).longValue() < value;
        });
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = Realm.field(clazz, fieldName);
        conditions.add(o -> Objects.equals(Realm.read(field, o), value));
        return this;
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The results stay empty and unloaded until they are observed; the query then runs on the
     * store's thread and again after every commit.
     */
    public RealmResults<E> findAllAsync() {
        return new RealmResults<>(this, realm.store);
    }

    List<E> find() {
        List<E> found = new ArrayList<>();
        for (RealmObject o : realm.objects(clazz)) {
            if (conditions.stream().allMatch(c -> c.test(o))) {
                found.add(clazz.cast(o));
            }
        }
        return found;
    }
}

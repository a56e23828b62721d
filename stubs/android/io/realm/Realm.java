// Stand-in for Realm Java (not served here): an in-memory object store per configuration name; writes run as transactions on the store's own thread.
package io.realm;

import android.content.Context;
import android.util.Log;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static Context applicationContext;
    private static final Map<String, Store> stores = new HashMap<>();

    final Store store;
    /** A transaction's working copy of the store's objects; null outside a transaction. */
    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> working;

    private Realm(Store store, Map<Class<?>, LinkedHashMap<Object, RealmObject>> working) {
        this.store = store;
        this.working = working;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** Instances with the same name share one store. */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // A Realm from this stub carries no thread check. Realm throws when an instance is used
        // from a thread other than the one that opened it.
        return new Realm(stores.computeIfAbsent(configuration.name, name -> new Store()), null);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Runs the transaction later on the store's thread against a copy of the stored objects; the
     * copy replaces them only if the transaction ends without an exception.
     */
    public void executeTransactionAsync(Transaction transaction) {
        store.run(() -> {
            Realm realm = new Realm(store, store.copy());
            store.writing.set(realm);
            try {
                transaction.execute(realm);
                store.commit(realm.working);
            } catch (RuntimeException e) {
                Log.e("Realm", "Transaction cancelled", e);
            } finally {
                store.writing.remove();
            }
        });
    }

    /** Stores a copy of the object, in place of one with the same primary key. */
    public void insertOrUpdate(RealmObject object) {
        Map<Class<?>, LinkedHashMap<Object, RealmObject>> data = transactionData();
        RealmObject copy = copyOf(object);
        copy.store = store;
        data.computeIfAbsent(object.getClass(), c -> new LinkedHashMap<>()).put(keyOf(copy), copy);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        transactionData().remove(clazz);
    }

    void remove(RealmObject object) {
        LinkedHashMap<Object, RealmObject> objects = transactionData().get(object.getClass());
        if (objects != null) {
            objects.remove(keyOf(object), object);
        }
    }

    Collection<RealmObject> objects(Class<?> clazz) {
        if (working == null) {
            return store.snapshot(clazz);
        }
        LinkedHashMap<Object, RealmObject> objects = working.get(clazz);
        return objects == null ? new ArrayList<>() : new ArrayList<>(objects.values());
    }

    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> transactionData() {
        if (working == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        return working;
    }

    private static RealmObject copyOf(RealmObject object) {
        try {
            RealmObject copy = object.getClass().getDeclaredConstructor().newInstance();
            for (Field field : fields(object.getClass())) {
                Object value = field.get(object);
                if (value == null && field.isAnnotationPresent(Required.class)) {
                    throw new IllegalArgumentException("Field '" + field.getName() + "' does not support null values.");
                }
                // Field values are copied by reference, so a linked RealmObject or list stays
                // shared with the caller's object and is not stored on its own, whereas Realm's
                // insertOrUpdate also inserts linked objects.
                field.set(copy, value);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot store " + object.getClass().getName(), e);
        }
    }

    /** Without a primary key every stored object is a row of its own. */
    private static Object keyOf(RealmObject object) {
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return read(field, object);
            }
        }
        return object;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Only static and transient fields are skipped; Realm also leaves out fields
                // marked @Ignore, which this stub stores like any other.
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static final class Store {

        private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "Realm store");
            t.setDaemon(true);
            return t;
        });
        private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
        /** The realm of the transaction running on the store's thread. */
        final ThreadLocal<Realm> writing = new ThreadLocal<>();
        private Map<Class<?>, LinkedHashMap<Object, RealmObject>> committed = new HashMap<>();

        void run(Runnable task) {
            thread.execute(task);
        }

        Realm transaction() {
            Realm realm = writing.get();
            if (realm == null) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
            }
            return realm;
        }

        synchronized Map<Class<?>, LinkedHashMap<Object, RealmObject>> copy() {
            Map<Class<?>, LinkedHashMap<Object, RealmObject>> copy = new HashMap<>();
            committed.forEach((clazz, objects) -> copy.put(clazz, new LinkedHashMap<>(objects)));
            return copy;
        }

        synchronized List<RealmObject> snapshot(Class<?> clazz) {
            LinkedHashMap<Object, RealmObject> objects = committed.get(clazz);
            return objects == null ? new ArrayList<>() : new ArrayList<>(objects.values());
        }

        void commit(Map<Class<?>, LinkedHashMap<Object, RealmObject>> data) {
            synchronized (this) {
                committed = data;
            }
            // Listeners run here on the store's thread, right after the swap, whereas Realm
            // delivers change notifications on the looper thread that registered them.
            for (Runnable listener : changeListeners) {
                listener.run();
            }
        }

        void addChangeListener(Runnable listener) {
            changeListeners.add(listener);
        }

        void removeChangeListener(Runnable listener) {
            changeListeners.remove(listener);
        }
    }
}

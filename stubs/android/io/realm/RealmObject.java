// Stand-in for Realm Java (not served here): base of stored classes; a stored copy knows its store.
package io.realm;

public abstract class RealmObject {

    /** Set on the copies a store holds; null on objects the app creates. */
    transient Realm.Store store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        store.transaction().remove(this);
    }
}

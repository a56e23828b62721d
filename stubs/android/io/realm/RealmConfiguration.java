// Stand-in for Realm Java (not served here): names the in-memory store a Realm opens.
package io.realm;

public class RealmConfiguration {

    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {

        private String name = "default.realm";

        /**
         * A null or empty name is kept here, unlike Realm, whose Builder.name throws
         * IllegalArgumentException for it.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Nothing is kept across runs, so a store never holds an older schema: there is nothing to
         * migrate or delete, and the version and the two flags below have nothing to act on.
         */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        /**
         * Writes here run on the store's own thread and the only synchronous query runs inside
         * such a write, so neither ever runs on the UI thread.
         */
        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}

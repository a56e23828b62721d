// Stand-in for SQLCipher for Android (not served here): called around keying when a database opens.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {

    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}

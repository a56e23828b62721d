// Stand-in for SQLCipher for Android (not served here): the database handed to SQLiteDatabaseHook, over the platform's SQLite.
package net.sqlcipher.database;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SQLiteDatabase {

    private final SupportSQLiteDatabase db;

    SQLiteDatabase(SupportSQLiteDatabase db) {
        this.db = db;
    }

    /**
     * The passphrase as UTF-8 bytes, without going through a String.
     */
    public static byte[] getBytes(char[] chars) {
        // SQLCipher returns null for null or empty input; here null throws and empty gives an
        // empty array.
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars));
        byte[] bytes = Arrays.copyOfRange(buffer.array(), buffer.position(), buffer.limit());
        return bytes;
    }

    public Cursor rawQuery(String sql, Object[] selectionArgs) {
        return selectionArgs == null ? db.query(sql) : db.query(sql, selectionArgs);
    }
}

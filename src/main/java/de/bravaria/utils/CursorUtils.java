/*
 * Reads row ids and typed column values from an Android Cursor, mapping record ids to row
 * positions through the "_id" column. The id and position lookups move the cursor, and
 * Long.MIN_VALUE marks "no id" on both sides. Each typed getter either throws for an unknown
 * column or treats it as missing, depending on its flag, and returns the caller's default for a
 * missing column or SQL NULL.
 */
package de.bravaria.utils;

import android.database.Cursor;

import java.util.Date;

public class CursorUtils {

	public static long getItemId(Cursor cur, int idIndex, int position) {
		// The cursor stays on the requested row; a null cursor or an out-of-range position yields
		// the Long.MIN_VALUE marker.
		if (cur != null && cur.moveToPosition(position)) {
			return cur.getLong(idIndex);
		} else {
			return Long.MIN_VALUE;
		}
	}

	public static long getItemId(Cursor cur, int position) {
		int idIndex = getIndexId(cur);
		return getItemId(cur, idIndex, position);
	}

	public static long getItemId(Cursor cur) {
		int idIndex = getIndexId(cur);
		int position = cur.getPosition();
		return getItemId(cur, idIndex, position);
	}

	public static int getIndexId(Cursor cur) {
		if (cur == null) {
			return -1;
		}
		// Throws when the cursor has no "_id" column, so -1 comes back only for a null cursor.
		return cur.getColumnIndexOrThrow("_id");
	}

	/**
	 * @param id
	 *            record id
	 * @return the position of the record id
	 */
	public static int getPositionFromId(Cursor cur, long id) {
		// Gives the row index, -1 if no row holds the id, and 0 for a null cursor or the
		// Long.MIN_VALUE marker; with ids 7, 9, 12, id 9 gives 1 and id 5 gives -1.
		if (cur != null) {
			if (id != Long.MIN_VALUE) {
				int idIndex = getIndexId(cur);
				int rows = cur.getCount();
				for (int i = 0; i < rows; i++) {
					long curId = getItemId(cur, idIndex, i);
					if (id == curId) {
						return i;
					}
				}
				return -1;
			}
		}
		return 0;
	}

	public static boolean moveToId(Cursor cur, long id) {
		int pos = getPositionFromId(cur, id);
		// A -1 from an unmatched id makes this move fail and return false.
		return cur.moveToPosition(pos);
	}

	/*
	 * Statische Hilfsfunktionen, um einfacher auf den Cursor zugreifen zu können
	 */
	public static String getString(Cursor cur, String key, boolean throwExceptionIfNotFound) {
		int ind = throwExceptionIfNotFound ? cur.getColumnIndexOrThrow(key) : cur.getColumnIndex(key);
		if (ind == -1) {
			return null;
		}
		return cur.getString(ind);
	}

	public static String[] getStringArray(Cursor cur, String[] keys, boolean throwExceptionIfNotFound) {
		// Returns null for missing keys, and also discards values already read when any column is
		// missing.
		if (keys == null || keys.length < 1) {
			return null;
		}
		String[] ret = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			int ind = throwExceptionIfNotFound ? cur.getColumnIndexOrThrow(keys[i]) : cur.getColumnIndex(keys[i]);
			if (ind == -1) {
				return null;
			}
			ret[i] = cur.getString(ind);
		}
		return ret;
	}

	public static long getLong(Cursor cur, String key, long dflt, boolean throwExceptionIfNotFound) {
		int ind = throwExceptionIfNotFound ? cur.getColumnIndexOrThrow(key) : cur.getColumnIndex(key);
		if (ind == -1 || cur.isNull(ind)) {
			return dflt;
		}
		return cur.getLong(ind);
	}

	public static int getInt(Cursor cur, String key, int dflt, boolean throwExceptionIfNotFound) {
		int ind = throwExceptionIfNotFound ? cur.getColumnIndexOrThrow(key) : cur.getColumnIndex(key);
		if (ind == -1 || cur.isNull(ind)) {
			return dflt;
		}
		return cur.getInt(ind);
	}

	public static float getFloat(Cursor cur, String key, float dflt, boolean throwExceptionIfNotFound) {
		int ind = throwExceptionIfNotFound ? cur.getColumnIndexOrThrow(key) : cur.getColumnIndex(key);
		if (ind == -1 || cur.isNull(ind)) {
			return dflt;
		}
		return cur.getFloat(ind);
	}

	public static double getDouble(Cursor cur, String key, double dflt, boolean throwExceptionIfNotFound) {
		int ind = throwExceptionIfNotFound ? cur.getColumnIndexOrThrow(key) : cur.getColumnIndex(key);
		if (ind == -1 || cur.isNull(ind)) {
			return dflt;
		}
		return cur.getDouble(ind);
	}

	public static boolean getBoolean(Cursor cur, String key, boolean dflt, boolean throwExceptionIfNotFound) {
		int ind = throwExceptionIfNotFound ? cur.getColumnIndexOrThrow(key) : cur.getColumnIndex(key);
		if (ind == -1 || cur.isNull(ind)) {
			return dflt;
		}
		// Only a stored 1 counts as true; 0, 2 or -1 give false.
		return cur.getInt(ind) == 1;
	}

	public static Date getDate(Cursor cur, String key, Date dflt, boolean throwExceptionIfNotFound) {
		int ind = throwExceptionIfNotFound ? cur.getColumnIndexOrThrow(key) : cur.getColumnIndex(key);
		if (ind == -1 || cur.isNull(ind)) {
			return dflt;
		}
		// The column is read as milliseconds since the epoch.
		return new Date(cur.getLong(ind));
	}
}

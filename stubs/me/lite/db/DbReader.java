// Stand-in for `me.lite.db.DbReader` of an outside SQLite helper library that no registry serves:
// reads the rows of a query by column name, over an Android Cursor.
package me.lite.db;

import android.database.Cursor;

public class DbReader {
    private final Cursor cursor;

    DbReader(Cursor cursor) {
        this.cursor = cursor;
    }

    /** Moves to the next row; false when there is none. */
    public boolean read() {
        return cursor.moveToNext();
    }

    public int getInt(String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public long getLong(String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    public String getString(String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public void close() {
        cursor.close();
    }
}

// Stand-in for `me.lite.db.DbContext`, the SQLite helper of an outside library that no registry
// serves: runs statements with bound values over Android's SQLiteOpenHelper.
package me.lite.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DbContext extends SQLiteOpenHelper {
    public DbContext(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /** True when the query returns at least one row. */
    public boolean exists(String sql, String[] args) {
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            return cursor.moveToFirst();
        }
    }

    /** Runs a statement that returns no rows, binding args to its ? marks. */
    public void execute(String sql, Object... args) {
        getWritableDatabase().execSQL(sql, args);
    }

    /** Runs a query, binding args to its ? marks; the caller closes the reader. */
    public DbReader query(String sql, String... args) {
        return new DbReader(getReadableDatabase().rawQuery(sql, args));
    }
}

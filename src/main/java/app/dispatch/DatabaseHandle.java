/*
 * Opens or creates the SQLite file at the path as soon as a handle is built, and keeps the path
 * for log messages.
 */
package app.dispatch;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseHandle {
    public final String path;
    public final SQLiteDatabase database;

    public DatabaseHandle(String path) {
        this.path = path;
        this.database = SQLiteDatabase.openOrCreateDatabase(path, null);
    }
}

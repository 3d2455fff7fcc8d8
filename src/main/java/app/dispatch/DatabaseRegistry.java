/*
 * Closes a handle's database, first logging its path when the shared logLevel is verbose, and then
 * records that handle in the static currentDatabase.
 */
package app.dispatch;

import android.util.Log;

public final class DatabaseRegistry {
    public static final Object databaseLock = new Object();
    public static int logLevel;
    public static DatabaseHandle currentDatabase;

    public static void closeDatabase(DatabaseRegistry registry, DatabaseHandle database) {
        if (LogLevels.isVerbose(logLevel)) {
            Log.d("Sqflite", "close database " + database.path);
        }
        database.database.close();
        currentDatabase = database;
    }
}

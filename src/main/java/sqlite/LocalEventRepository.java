/*
 * Stores events in an SQLite events table, creating the table during construction if it is
 * missing. It can also run a task inside a transaction.
 */
package sqlite;

import android.database.sqlite.SQLiteDatabase;

import events.Event;
import events.EventContext;
import storage.EventRepository;
import tasks.GuardedTask;

import org.json.JSONObject;

public final class LocalEventRepository implements EventRepository {
    public final SQLiteDatabase database;

    public LocalEventRepository(SQLiteDatabase database) {
        this.database = database;
        database.execSQL("CREATE TABLE IF NOT EXISTS events (backend_name TEXT NOT NULL, payload TEXT, metadata TEXT)");
    }

    @Override
    public void persist(EventContext context, Event event) {
        // Values are bound rather than spliced into the SQL. The metadata map is written as JSON,
        // so {k=v} is stored as {"k":"v"}.
        database.execSQL("INSERT INTO events (backend_name, payload, metadata) VALUES (?, ?, ?)",
                new Object[]{context.backendName, event.payload, new JSONObject(event.metadata).toString()});
    }

    public void runLocked(GuardedTask task) {
        database.beginTransaction();
        try {
            task.run();
            // This line is reached only if the task returns normally. A thrown exception skips it,
            // so endTransaction rolls the work back and the exception propagates.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}

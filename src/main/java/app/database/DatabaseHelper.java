package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the event store's SQLite database and ships its schema: transport_contexts, events,
 * log_event_dropped and global_log_event_state (one row holding last_metrics_upload_ms, stamped
 * with the clock when the database is created).
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public static final int SCHEMA_VERSION = 1;

    /** The time source for stamps written to the store. */
    public interface Clock {
        long getTime();
    }

    public final Clock clock;

    public DatabaseHelper(Context context, String name, Clock clock) {
        super(context, name, null, SCHEMA_VERSION);
        this.clock = clock;
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, payload BLOB)");
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count INTEGER)");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)");
        db.execSQL("INSERT INTO global_log_event_state VALUES (" + clock.getTime() + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one schema version exists.
    }
}

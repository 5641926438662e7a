package app.storage;

/** The event store: owns the DatabaseHelper its statements run on. */
public final class DatabaseOwner {
    public final Object helper;

    public DatabaseOwner(Object helper) {
        this.helper = helper;
    }
}

package session;

/**
 * One session: its id and when it started (System.currentTimeMillis).
 */
public final class Session {

    public final String id;
    public final long startedAt;

    public Session(String id) {
        this.id = id;
        this.startedAt = System.currentTimeMillis();
    }
}

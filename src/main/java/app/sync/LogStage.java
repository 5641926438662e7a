package app.sync;

/** One unit of work run against the event store (a critical section); returns its result. */
public interface LogStage {
    Object execute();
}

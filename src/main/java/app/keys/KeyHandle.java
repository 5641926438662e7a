package app.keys;

/** A parsed key of a keyset. */
public interface KeyHandle {
    /** The id this key must be stored under, or null when any id will do. */
    Integer getIdRequirement();
}

package app.keyset;

import app.keyset.proto.KeyStatus;

/** Status of a key in a keyset handle, as seen by callers (the proto status without its unknown values). */
public enum EntryStatus {
    ENABLED,
    DISABLED,
    DESTROYED;

    /** The entry status for a proto status, or null for UNKNOWN_STATUS / UNRECOGNIZED. */
    public static EntryStatus fromProto(KeyStatus status) {
        switch (status) {
            case ENABLED:
                return ENABLED;
            case DISABLED:
                return DISABLED;
            case DESTROYED:
                return DESTROYED;
            default:
                return null;
        }
    }
}

package app.keyset.proto;

/** Proto KeyStatusType. Ordinals follow the wire numbers (UNKNOWN_STATUS 0 ... DESTROYED 3). */
public enum KeyStatus {
    UNKNOWN_STATUS,
    ENABLED,
    DISABLED,
    DESTROYED,
    UNRECOGNIZED
}

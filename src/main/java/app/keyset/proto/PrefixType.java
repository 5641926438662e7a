package app.keyset.proto;

/** Proto OutputPrefixType. Ordinals follow the wire numbers. */
public enum PrefixType {
    UNKNOWN_PREFIX,
    TINK,
    LEGACY,
    RAW,
    CRUNCHY,
    UNRECOGNIZED
}

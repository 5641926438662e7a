package app.aead;

/** Output prefix variant of an AES key: TINK and CRUNCHY/LEGACY carry a key id prefix, NO_PREFIX none. */
public enum Variant {
    TINK,
    CRUNCHY,
    LEGACY,
    NO_PREFIX;

    /** Whether keys of this variant must be stored under a fixed key id. */
    public boolean hasIdRequirement() {
        return this != NO_PREFIX;
    }
}

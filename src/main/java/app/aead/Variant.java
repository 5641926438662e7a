package app.aead;

/** Output prefix variant of an AES key: TINK and CRUNCHY/LEGACY carry a key id prefix, NO_PREFIX none. */
public enum Variant {
    TINK,
    CRUNCHY,
    LEGACY,
    NO_PREFIX
}

package app.keyset.proto;

/** Proto KeyMaterialType. Ordinals follow the wire numbers. */
public enum MaterialType {
    UNKNOWN_KEYMATERIAL,
    SYMMETRIC,
    ASYMMETRIC_PRIVATE,
    ASYMMETRIC_PUBLIC,
    REMOTE,
    UNRECOGNIZED
}

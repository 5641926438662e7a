package app.aead;

/** Parameters of an AES key: its size in bytes (16 or 32) and its output prefix variant. */
public final class AesKeyParams {
    public final int keySize;
    public final Variant variant;

    public AesKeyParams(int keySize, Variant variant) {
        this.keySize = keySize;
        this.variant = variant;
    }
}

package app.aead;

import java.util.Objects;

/** Parameters of an AES key: its size in bytes (16 or 32) and its output prefix variant. */
public final class AesKeyParams {
    public final int keySize;
    public final Variant variant;

    public AesKeyParams(int keySize, Variant variant) {
        this.keySize = keySize;
        this.variant = variant;
    }

    public boolean hasIdRequirement() {
        return variant.hasIdRequirement();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AesKeyParams)) {
            return false;
        }
        AesKeyParams other = (AesKeyParams) o;
        return keySize == other.keySize && variant == other.variant;
    }

    @Override
    public int hashCode() {
        return Objects.hash(keySize, variant);
    }

    @Override
    public String toString() {
        return "AES Parameters (variant: " + variant + ", " + keySize + "-byte key)";
    }
}

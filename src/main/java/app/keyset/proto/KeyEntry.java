package app.keyset.proto;

import java.util.Objects;

/** Proto Keyset.Key: key data, status, key id and output prefix type. */
public final class KeyEntry extends ProtoMessage {
    private KeyDataMessage keyData;
    private KeyStatus status = KeyStatus.UNKNOWN_STATUS;
    private int keyId;
    private PrefixType prefixType = PrefixType.UNKNOWN_PREFIX;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new KeyEntry());
    }

    public static void setKeyData(KeyEntry entry, KeyDataMessage keyData) {
        if (keyData == null) {
            throw new NullPointerException("keyData");
        }
        entry.keyData = keyData;
    }

    public static void setStatus(KeyEntry entry, KeyStatus status) {
        if (status == null) {
            throw new NullPointerException("status");
        }
        entry.status = status;
    }

    public static void setKeyId(KeyEntry entry, int keyId) {
        entry.keyId = keyId;
    }

    public static void setPrefixType(KeyEntry entry, PrefixType prefixType) {
        if (prefixType == null) {
            throw new NullPointerException("prefixType");
        }
        entry.prefixType = prefixType;
    }

    public boolean hasKeyData() {
        return keyData != null;
    }

    /** The key data, or an empty KeyData when none was set (proto default). */
    public KeyDataMessage getKeyData() {
        return keyData != null ? keyData : new KeyDataMessage();
    }

    public KeyStatus getStatus() {
        return status;
    }

    public int getKeyId() {
        return keyId;
    }

    public PrefixType getPrefixType() {
        return prefixType;
    }

    @Override
    protected KeyEntry copy() {
        KeyEntry copy = new KeyEntry();
        copy.keyData = keyData;
        copy.status = status;
        copy.keyId = keyId;
        copy.prefixType = prefixType;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KeyEntry)) {
            return false;
        }
        KeyEntry other = (KeyEntry) o;
        return Objects.equals(keyData, other.keyData) && status == other.status && keyId == other.keyId
                && prefixType == other.prefixType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyData, status, keyId, prefixType);
    }
}

/*
 * Holds a proto Keyset.Key built through a MessageBuilder from newBuilder; the static setters
 * write straight to the entry. Unset fields read as the proto defaults UNKNOWN_STATUS, key id 0
 * and UNKNOWN_PREFIX.
 */
package app.keyset.proto;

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
        entry.keyData = keyData;
    }

    public static void setStatus(KeyEntry entry, KeyStatus status) {
        entry.status = status;
    }

    public static void setKeyId(KeyEntry entry, int keyId) {
        entry.keyId = keyId;
    }

    public static void setPrefixType(KeyEntry entry, PrefixType prefixType) {
        entry.prefixType = prefixType;
    }

    /**
     * Tells unset key data apart from set key data, which getKeyData cannot do because it answers
     * an empty KeyData in that case.
     */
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
        // The KeyDataMessage is shared with the copy, so a later setKeyData keeps the two apart,
        // but a setter called on that KeyDataMessage itself shows in both.
        copy.keyData = keyData;
        copy.status = status;
        copy.keyId = keyId;
        copy.prefixType = prefixType;
        return copy;
    }
}

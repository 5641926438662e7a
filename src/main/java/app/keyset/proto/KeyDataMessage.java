/*
 * Holds a proto KeyData whose fields are set only through the static setters on the instance of a
 * MessageBuilder from newBuilder. The keyset code calls copyOnWrite before each setter. The value
 * bytes are cloned both going in and coming out.
 */
package app.keyset.proto;

/** Proto KeyData: type URL, serialized key value and key material type. */
public final class KeyDataMessage extends ProtoMessage {
    private String typeUrl = "";
    private byte[] value = new byte[0];
    private MaterialType materialType = MaterialType.UNKNOWN_KEYMATERIAL;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new KeyDataMessage());
    }

    public static void setTypeUrl(KeyDataMessage message, String typeUrl) {
        message.typeUrl = typeUrl;
    }

    public static void setValue(KeyDataMessage message, byte[] value) {
        message.value = value.clone();
    }

    public static void setMaterialType(KeyDataMessage message, MaterialType materialType) {
        message.materialType = materialType;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public byte[] getValue() {
        return value.clone();
    }

    public MaterialType getMaterialType() {
        return materialType;
    }

    @Override
    protected KeyDataMessage copy() {
        KeyDataMessage copy = new KeyDataMessage();
        copy.typeUrl = typeUrl;
        // Sharing the array is enough here: setValue swaps in a fresh clone rather than writing
        // into it, and getValue hands out clones.
        copy.value = value;
        copy.materialType = materialType;
        return copy;
    }
}

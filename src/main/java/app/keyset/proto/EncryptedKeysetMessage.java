package app.keyset.proto;

/**
 * Proto EncryptedKeyset: the encrypted keyset bytes together with the keyset they were made from
 * (its payload), from which only the non-secret key info is read.
 */
public final class EncryptedKeysetMessage extends ProtoMessage {
    private byte[] encryptedKeyset = new byte[0];
    private KeysetMessage payload = new KeysetMessage();

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new EncryptedKeysetMessage());
    }

    public static void setEncryptedKeyset(EncryptedKeysetMessage message, byte[] encrypted) {
        if (encrypted == null) {
            throw new NullPointerException("encryptedKeyset");
        }
        message.encryptedKeyset = encrypted.clone();
    }

    public static void setPayload(EncryptedKeysetMessage message, KeysetMessage payload) {
        if (payload == null) {
            throw new NullPointerException("payload");
        }
        message.payload = payload;
    }

    public byte[] getEncryptedKeyset() {
        return encryptedKeyset.clone();
    }

    public KeysetMessage getPayload() {
        return payload;
    }

    @Override
    protected EncryptedKeysetMessage copy() {
        EncryptedKeysetMessage copy = new EncryptedKeysetMessage();
        copy.encryptedKeyset = encryptedKeyset;
        copy.payload = payload;
        return copy;
    }
}

package app.keyset.proto;

/**
 * Proto EncryptedKeyset: the encrypted keyset bytes together with the keyset they were made from
 * (its payload), from which only the non-secret key info is read.
 */
public final class EncryptedKeysetMessage {
    private final KeysetMessage payload = new KeysetMessage();

    public KeysetMessage getPayload() {
        return payload;
    }
}

package app.keyset.proto;

/**
 * Proto EncryptedKeyset, as far as PluginHandler.create reads it: only the keyset (payload, empty
 * until entries are added to it) whose non-secret key info is shown. No encrypted bytes are kept.
 */
public final class EncryptedKeysetMessage {
    private final KeysetMessage payload = new KeysetMessage();

    public KeysetMessage getPayload() {
        return payload;
    }
}

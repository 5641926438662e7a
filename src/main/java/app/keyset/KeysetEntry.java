package app.keyset;

import app.keys.KeyHandle;
import app.keyset.proto.KeyStatus;

/**
 * One entry of a keyset handle: the parsed key, its proto status, id, whether it is the primary,
 * and whether parsing the key failed (then key is a LegacyKey holding the serialization).
 */
public final class KeysetEntry {
    public final KeyHandle key;
    public final KeyStatus protoStatus;
    public final EntryStatus status;
    public final int id;
    public final boolean primary;
    public final boolean parseFailed;

    public KeysetEntry(KeyHandle key, KeyStatus protoStatus, int id, boolean primary, boolean parseFailed) {
        this.key = key;
        this.protoStatus = protoStatus;
        this.status = EntryStatus.fromProto(protoStatus);
        this.id = id;
        this.primary = primary;
        this.parseFailed = parseFailed;
    }

    public KeyHandle getKey() {
        return key;
    }
}

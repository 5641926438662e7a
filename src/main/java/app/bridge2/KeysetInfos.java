/*
 * Builds a read-only summary of a keyset message: the primary key id, plus one KeyInfo per entry
 * in entry order. Each KeyInfo copies only the entry's type URL, status, id and prefix type. The
 * static factory is the only way to construct it, and toString hands the summary to
 * KeysetInfoPrinter.
 */
package app.bridge2;

import app.keyset.KeysetInfoPrinter;
import app.keyset.proto.KeyEntry;
import app.keyset.proto.KeyStatus;
import app.keyset.proto.KeysetMessage;
import app.keyset.proto.PrefixType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** KeysetInfo: the non-secret part of a keyset (primary id; type URL, status, id, prefix per key). */
public final class KeysetInfos {
    public static final class KeyInfo {
        public final String typeUrl;
        public final KeyStatus status;
        public final int keyId;
        public final PrefixType prefixType;

        KeyInfo(String typeUrl, KeyStatus status, int keyId, PrefixType prefixType) {
            this.typeUrl = typeUrl;
            this.status = status;
            this.keyId = keyId;
            this.prefixType = prefixType;
        }
    }

    public final int primaryId;
    public final List<KeyInfo> keys;

    private KeysetInfos(int primaryId, List<KeyInfo> keys) {
        this.primaryId = primaryId;
        this.keys = keys;
    }

    public static KeysetInfos infoFor(KeysetMessage keyset) {
        // An empty entry list gives an empty keys list, while primaryId is still read from the
        // message. Only the type URL string is taken from each entry's key data.
        ArrayList<KeyInfo> keys = new ArrayList<>();
        for (KeyEntry entry : keyset.getEntryList()) {
            keys.add(new KeyInfo(entry.getKeyData().getTypeUrl(), entry.getStatus(), entry.getKeyId(), entry.getPrefixType()));
        }
        // Wrapping the list in unmodifiableList stops callers from adding or removing KeyInfo
        // entries after the summary is built.
        return new KeysetInfos(keyset.getPrimaryId(), Collections.unmodifiableList(keys));
    }

    @Override
    public String toString() {
        return KeysetInfoPrinter.print(this);
    }
}

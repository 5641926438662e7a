package app.keyset;

import app.bridge2.KeysetInfos;
import app.keyset.proto.KeysetMessage;

/** Describes a keyset without its key material (what KeysetHandle.toString shows). */
public final class KeysetInfoPrinter {
    /** Name of the block printed for each key. */
    public static final String marker = "key_info";

    private KeysetInfoPrinter() {
    }

    public static KeysetInfos describe(KeysetMessage keyset) {
        return KeysetInfos.infoFor(keyset);
    }

    /** Text form of the info: primary id, then one block per key with no secret data. */
    public static String print(KeysetInfos info) {
        StringBuilder sb = new StringBuilder();
        sb.append("primary_key_id: ").append(info.primaryId).append('\n');
        for (KeysetInfos.KeyInfo key : info.keys) {
            sb.append(marker).append(" {\n");
            sb.append("  type_url: \"").append(key.typeUrl).append("\"\n");
            sb.append("  status: ").append(key.status).append('\n');
            sb.append("  key_id: ").append(Integer.toUnsignedLong(key.keyId)).append('\n');
            sb.append("  output_prefix_type: ").append(key.prefixType).append('\n');
            sb.append("}\n");
        }
        return sb.toString();
    }
}

package app.bridge2;

import app.keyset.proto.MaterialType;
import app.keyset.proto.PrefixType;

/**
 * A key in its proto serialization (ProtoKeySerialization): type URL, serialized value, material
 * type, output prefix and the id requirement (null exactly when the prefix is RAW). objectId is
 * what parsers are registered under: the type URL.
 */
public final class SerializedKey {
    public final String typeUrl;
    public final Object objectId;
    public final byte[] value;
    public final MaterialType materialType;
    public final PrefixType prefixType;
    public final Integer idRequirement;

    private SerializedKey(String typeUrl, byte[] value, MaterialType materialType, PrefixType prefixType, Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.objectId = typeUrl;
        this.value = value;
        this.materialType = materialType;
        this.prefixType = prefixType;
        this.idRequirement = idRequirement;
    }

    public static SerializedKey create(String typeUrl, byte[] value, MaterialType materialType, PrefixType prefixType,
            Integer idRequirement) {
        return new SerializedKey(typeUrl, value.clone(), materialType, prefixType, idRequirement);
    }
}

package app.bridge2;

import app.keyset.proto.MaterialType;
import app.keyset.proto.PrefixType;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Objects;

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
            Integer idRequirement) throws GeneralSecurityException {
        if (typeUrl == null || value == null || materialType == null || prefixType == null) {
            throw new NullPointerException("typeUrl, value, materialType and prefixType are required");
        }
        if (prefixType == PrefixType.RAW) {
            if (idRequirement != null) {
                throw new GeneralSecurityException("Keys with output prefix type raw should not have an id requirement.");
            }
        } else if (idRequirement == null) {
            throw new GeneralSecurityException("Keys with output prefix type different from raw should have an id requirement.");
        }
        return new SerializedKey(typeUrl, value.clone(), materialType, prefixType, idRequirement);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SerializedKey)) {
            return false;
        }
        SerializedKey other = (SerializedKey) o;
        return typeUrl.equals(other.typeUrl) && Arrays.equals(value, other.value) && materialType == other.materialType
                && prefixType == other.prefixType && Objects.equals(idRequirement, other.idRequirement);
    }

    @Override
    public int hashCode() {
        return Objects.hash(typeUrl, Arrays.hashCode(value), materialType, prefixType, idRequirement);
    }
}

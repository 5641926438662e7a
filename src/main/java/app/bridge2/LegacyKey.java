package app.bridge2;

import app.keys.KeyHandle;

/** A key kept in its serialized form because no parser is registered for it (or parsing failed). */
public final class LegacyKey implements KeyHandle {
    public final SerializedKey serialization;

    public LegacyKey(SerializedKey serialization) {
        this.serialization = serialization;
    }

    @Override
    public Integer getIdRequirement() {
        return serialization.idRequirement;
    }
}

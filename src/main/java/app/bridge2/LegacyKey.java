package app.bridge2;

import app.keys.KeyHandle;

/** A key kept in its serialized form because no parser is registered for it (or parsing failed). */
public final class LegacyKey implements KeyHandle {
    public final SerializedKey serialization;

    public LegacyKey(SerializedKey serialization) {
        if (serialization == null) {
            throw new NullPointerException("serialization");
        }
        this.serialization = serialization;
    }

    @Override
    public Integer getIdRequirement() {
        return serialization.idRequirement;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LegacyKey && serialization.equals(((LegacyKey) o).serialization);
    }

    @Override
    public int hashCode() {
        return serialization.hashCode();
    }
}

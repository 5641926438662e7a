package app.keyset.proto;

/**
 * Builder shape the keyset code calls: copyOnWrite() before each static setter, the message
 * under construction in field instance, and build() to build.
 */
public final class MessageBuilder {
    /** The message being built. */
    public Object instance;
    private boolean built;

    public MessageBuilder(ProtoMessage message) {
        this.instance = message;
    }

    /** Copy on write: once build() handed the message out, it is copied before the next change. */
    public void copyOnWrite() {
        if (built) {
            instance = ((ProtoMessage) instance).copy();
            built = false;
        }
    }

    /** Builds: returns the message; later changes through this builder go to a copy. */
    public Object build() {
        built = true;
        return instance;
    }
}

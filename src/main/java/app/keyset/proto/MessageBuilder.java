package app.keyset.proto;

/**
 * Builder shape the keyset code calls: e() before each static setter (copy on write), the message
 * under construction in field b, and b() to build.
 */
public final class MessageBuilder {
    /** The message being built. */
    public Object b;
    private boolean built;

    public MessageBuilder(ProtoMessage message) {
        this.b = message;
    }

    /** Copy on write: once b() handed the message out, it is copied before the next change. */
    public void e() {
        if (built) {
            b = ((ProtoMessage) b).copy();
            built = false;
        }
    }

    /** Builds: returns the message; later changes through this builder go to a copy. */
    public Object b() {
        built = true;
        return b;
    }
}

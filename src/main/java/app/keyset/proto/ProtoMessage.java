package app.keyset.proto;

/**
 * Base of the keyset proto messages. A message is mutable only while its builder owns it; the
 * builder copies it first (copyOnWrite()) once it has been handed out by build().
 */
public abstract class ProtoMessage {
    /** A field-by-field copy, so later edits through a builder do not change this message. */
    protected abstract ProtoMessage copy();
}

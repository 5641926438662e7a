/*
 * Holds a proto Keyset built through a MessageBuilder from newBuilder. addEntry appends, so
 * entries keep insertion order. Readers get an unmodifiable view, the count, or one entry by
 * index.
 */
package app.keyset.proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Proto Keyset: the primary key id and the key entries in order. */
public final class KeysetMessage extends ProtoMessage {
    private int primaryId;
    private ArrayList<KeyEntry> entries = new ArrayList<>();

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new KeysetMessage());
    }

    public static void addEntry(KeysetMessage keyset, KeyEntry entry) {
        keyset.entries.add(entry);
    }

    public static void setPrimaryId(KeysetMessage keyset, int primaryId) {
        keyset.primaryId = primaryId;
    }

    public int getPrimaryId() {
        return primaryId;
    }

    public List<KeyEntry> getEntryList() {
        return Collections.unmodifiableList(entries);
    }

    public int getEntryCount() {
        return entries.size();
    }

    public KeyEntry getEntry(int index) {
        return entries.get(index);
    }

    @Override
    protected KeysetMessage copy() {
        KeysetMessage copy = new KeysetMessage();
        copy.primaryId = primaryId;
        // A new list lets the builder's later addEntry calls grow the copy without touching the
        // message that build() handed out; the entries themselves stay shared.
        copy.entries = new ArrayList<>(entries);
        return copy;
    }
}

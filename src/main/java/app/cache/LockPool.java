package app.cache;

import java.util.ArrayDeque;

/** Released write locks kept for reuse (kind 15: the disk-cache write-lock pool). */
public final class LockPool {
    public final Object items;

    public LockPool(int kind) {
        this.items = new ArrayDeque<WriteLock>();
    }
}

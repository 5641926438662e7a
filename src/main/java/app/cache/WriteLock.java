package app.cache;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/** A disk-cache key's write lock and how many threads hold or wait for it. */
public final class WriteLock {
    public final Lock lock = new ReentrantLock();
    public int holders;
}

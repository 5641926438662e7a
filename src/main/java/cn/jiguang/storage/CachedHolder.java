/*
 * Holds one value of type T that setValue replaces under a lock and getValue reads without
 * locking; each replacement clears the cached stats and stamps the time.
 */
package cn.jiguang.storage;

import android.os.SystemClock;

public final class CachedHolder<T> {

    public interface Loader<T> {}

    private final Object lock = new Object();
    private final ProbeRecordFile store;
    private final Loader<T> loader;
    private volatile T value;
    private volatile ProbeRecordFile.ProbeStats stats;
    private volatile long loadedAt = Long.MIN_VALUE;

    public CachedHolder(ProbeRecordFile store, Loader<T> loader) {
        this.store = store;
        this.loader = loader;
    }

    public void setValue(T value) {
        synchronized (lock) {
            this.value = value;
            this.stats = null;
            // Uses the monotonic clock since boot, so later wall-clock changes do not shift this
            // timestamp.
            this.loadedAt = SystemClock.elapsedRealtime();
        }
    }

    public T getValue() {
        return value;
    }
}

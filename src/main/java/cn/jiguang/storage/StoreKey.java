package cn.jiguang.storage;

/**
 * One value in a named preferences file: the file, the key, the default for reads and, for writes,
 * the value to store.
 */
public final class StoreKey<T> {

    public final String spName;
    public final String key;
    public final T defaultValue;
    public final T value;

    public StoreKey(String spName, String key, T defaultValue) {
        this(spName, key, defaultValue, null);
    }

    private StoreKey(String spName, String key, T defaultValue, T value) {
        this.spName = spName;
        this.key = key;
        this.defaultValue = defaultValue;
        this.value = value;
    }

    /**
     * A copy carrying the value to write; this key is left as it is.
     */
    public StoreKey<T> withValue(T newValue) {
        return new StoreKey<>(spName, key, defaultValue, newValue);
    }
}

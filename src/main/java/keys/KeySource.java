package keys;

/** Source of cache keys handed to the key cache helper (PlatformHelper kind 12). */
public interface KeySource {
}

package feature;

/**
 * Something the device may or may not offer.
 */
public interface Capability {
    boolean isSupported();
}

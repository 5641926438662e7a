package storage;

/**
 * Makes storage helpers.
 */
public interface HelperFactory {
    Helper create();
}

package supplier;

/**
 * Supplies an object on demand; PayMethodHandler keeps one per media content type.
 */
public interface FactorySupplier {
    Object get();
}

package supplier;

/**
 * Supplies an object on demand (Guava's Supplier); PayMethodHandler keeps one per media content type.
 */
public interface FactorySupplier {
    Object get();
}

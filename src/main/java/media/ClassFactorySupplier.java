package media;

import supplier.FactorySupplier;

/**
 * Supplies a new instance of a media source factory class that needs no data source (kind 0: the
 * class's no-argument constructor, as for RTSP).
 */
public final class ClassFactorySupplier implements FactorySupplier {
    public final Class factoryClass;

    public ClassFactorySupplier(int kind, Class factoryClass) {
        this.factoryClass = factoryClass;
    }

    @Override
    public Object get() {
        try {
            return factoryClass.getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package media;

import app.identifier.PayMethodHandler;

import supplier.FactorySupplier;

/**
 * Builds a media source factory when asked. Kinds 0-2 (DASH, SmoothStreaming, HLS): source is the
 * factory class, made with its one-argument constructor from the data source factory. Kind 3
 * (progressive): source is the PayMethodHandler, whose extra field holds the extractors factory.
 */
public final class LazyFactorySupplier implements FactorySupplier {
    public final Object source;
    public final Object dataSourceFactory;
    public final int kind;

    public LazyFactorySupplier(Object source, Object dataSourceFactory, int kind) {
        this.source = source;
        this.dataSourceFactory = dataSourceFactory;
        this.kind = kind;
    }

    @Override
    public Object get() {
        if (kind == 3) {
            return new MediaSourceFactory(dataSourceFactory, ((PayMethodHandler) source).extra);
        }
        try {
            return ((Class<?>) source).getConstructor(Object.class).newInstance(dataSourceFactory);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package media;

/**
 * A media container extractor. Extension extractors are loaded by class name (ext.ExtensionLoader)
 * and must implement this type.
 */
public interface Extractor {
}

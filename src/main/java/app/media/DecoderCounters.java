package app.media;

/**
 * Decoder event counts. Readers on other threads first synchronize on the instance (as
 * PluginHandler.postCounters does) so that they see the latest values.
 */
public final class DecoderCounters {
}

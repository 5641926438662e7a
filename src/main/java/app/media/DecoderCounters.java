package app.media;

/**
 * The decoder counters PluginHandler.postCounters hands to its listener (after synchronizing on the
 * instance). No counts are kept here: nothing in this app reads them.
 */
public final class DecoderCounters {
}

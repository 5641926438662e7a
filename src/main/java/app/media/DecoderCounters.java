package app.media;

/**
 * Decoder event counts. Writers update the fields on the playback thread; readers on other threads
 * first synchronize on the instance (as PluginHandler.postCounters does) so that they see the latest
 * values.
 */
public final class DecoderCounters {
    public int decoderInitCount;
    public int decoderReleaseCount;
    public int queuedInputBufferCount;
    public int renderedOutputBufferCount;
    public int skippedOutputBufferCount;
    public int droppedBufferCount;

    public synchronized void ensureUpdated() {
    }
}

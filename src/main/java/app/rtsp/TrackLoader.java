package app.rtsp;

import app.media.source.QueueOutput;
import app.media.util.ParsableBuffer;
import java.io.IOException;
import java.io.InputStream;

/** Loads one RTSP track: reads its packets from the transport into the track's sample queue. */
public final class TrackLoader {
    /** Opens the packet stream of a track. */
    public interface Transport {
        InputStream open(RtspTrack track, int index) throws IOException;
    }

    /** Told when a load ends. */
    public interface Callback {
        void onLoadCompleted(Loadable loadable);

        void onLoadError(Loadable loadable, IOException error);
    }

    /** Reads packets (up to 1500 bytes each) into the output until the stream ends or the load is cancelled. */
    public static final class Loadable {
        private final Transport transport;
        private final RtspTrack track;
        private final int index;
        private final QueueOutput output;
        private volatile boolean cancelled;

        Loadable(Transport transport, RtspTrack track, int index, QueueOutput output) {
            this.transport = transport;
            this.track = track;
            this.index = index;
            this.output = output;
        }

        public void cancel() {
            cancelled = true;
        }

        public void load() throws IOException {
            try (InputStream in = transport.open(track, index)) {
                byte[] packet = new byte[1500];
                int n;
                long count = 0;
                while (!cancelled && (n = in.read(packet)) > 0) {
                    output.sampleData(new ParsableBuffer(java.util.Arrays.copyOf(packet, n)), n);
                    output.sampleMetadata(count++, 0, n);
                }
            }
        }
    }

    /** The track and its loadable. */
    public static final class LoadInfo {
        public final RtspTrack track;
        public final Loadable loadable;

        LoadInfo(RtspTrack track, Loadable loadable) {
            this.track = track;
            this.loadable = loadable;
        }
    }

    /** Runs a loadable on its own thread and reports the outcome to the callback. */
    public static final class Loader {
        private final String name;
        private Thread thread;

        Loader(String name) {
            this.name = name;
        }

        public synchronized void startLoading(Loadable loadable, Callback callback, int retryCount) {
            if (thread != null && thread.isAlive()) {
                throw new IllegalStateException(name + " is already loading");
            }
            thread = new Thread(() -> {
                try {
                    loadable.load();
                    callback.onLoadCompleted(loadable);
                } catch (IOException e) {
                    callback.onLoadError(loadable, e);
                }
            }, name);
            thread.start();
        }

        public synchronized boolean isLoading() {
            return thread != null && thread.isAlive();
        }
    }

    public final RtspPeriod period;
    public final RtspTrack track;
    public final int index;
    public final QueueOutput output = new QueueOutput();
    public final LoadInfo info;
    public final Loader loader;

    public TrackLoader(RtspPeriod period, RtspTrack track, int index, Transport transport) {
        this.period = period;
        this.track = track;
        this.index = index;
        this.info = new LoadInfo(track, new Loadable(transport, track, index, output));
        this.loader = new Loader("RtspLoader:" + index);
    }
}

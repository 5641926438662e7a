package app.rtsp;

import app.media.source.QueueOutput;
import app.media.util.ParsableBuffer;
import java.io.IOException;
import java.io.InputStream;

/** Loads one RTSP track: reads its packets from the transport into the track's sample output. */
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

    /** Reads packets (up to 1500 bytes each) into the output until the stream ends. */
    public static final class Loadable {
        private final Transport transport;
        private final RtspTrack track;
        private final int index;
        private final QueueOutput output;

        Loadable(Transport transport, RtspTrack track, int index, QueueOutput output) {
            this.transport = transport;
            this.track = track;
            this.index = index;
            this.output = output;
        }

        public void load() throws IOException {
            try (InputStream in = transport.open(track, index)) {
                byte[] packet = new byte[1500];
                int n;
                long count = 0;
                while ((n = in.read(packet)) > 0) {
                    output.sampleData(new ParsableBuffer(java.util.Arrays.copyOf(packet, n)), n);
                    output.sampleMetadata(count++, 0, n);
                }
            }
        }
    }

    /** The track's loadable. */
    public static final class LoadInfo {
        public final Loadable loadable;

        LoadInfo(Loadable loadable) {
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
    }

    public final LoadInfo info;
    public final Loader loader;

    public TrackLoader(RtspPeriod period, RtspTrack track, int index, Transport transport) {
        this.info = new LoadInfo(new Loadable(transport, track, index, new QueueOutput()));
        this.loader = new Loader("RtspLoader:" + index);
    }
}

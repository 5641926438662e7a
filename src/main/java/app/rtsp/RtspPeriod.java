package app.rtsp;

import android.os.Handler;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The playback period of an RTSP source: one loader per track, the timeline, the first failure. */
public final class RtspPeriod {
    /** What the session reports to: failures, and the period it serves. */
    public static final class Listener {
        public final RtspPeriod period;

        Listener(RtspPeriod period) {
            this.period = period;
        }

        public void onFailure(String message, Throwable cause) {
            period.fail(new IOException(message, cause));
        }
    }

    /** The media source side the period updates: its timeline state. */
    public static final class TimelineRef {
        public final Object state;

        TimelineRef(PeriodTimeline state) {
            this.state = state;
        }
    }

    public final Handler handler;
    public final TrackLoader.Transport transport;
    public final List<TrackLoader> loaders = new ArrayList<>();
    public final Listener listener = new Listener(this);
    public final TimelineRef timeline;
    public final TrackLoader.Callback loaderCallback;
    public boolean prepared;
    public int completedLoads;
    private IOException failure;

    public RtspPeriod(Handler handler, TrackLoader.Transport transport, PeriodTimeline timeline) {
        this.handler = handler;
        this.transport = transport;
        this.timeline = new TimelineRef(timeline);
        this.loaderCallback = new TrackLoader.Callback() {
            @Override
            public void onLoadCompleted(TrackLoader.Loadable loadable) {
                synchronized (RtspPeriod.this) {
                    completedLoads++;
                }
            }

            @Override
            public void onLoadError(TrackLoader.Loadable loadable, IOException error) {
                fail(error);
            }
        };
    }

    synchronized void fail(IOException error) {
        if (failure == null) {
            failure = error;
        }
    }

    /** The first failure reported by the session or a loader, or null. */
    public synchronized IOException getFailure() {
        return failure;
    }

    /** Prepared once at least one track loader exists and nothing has failed. */
    public void maybeFinishPrepare() {
        if (!loaders.isEmpty() && getFailure() == null) {
            prepared = true;
        }
    }
}

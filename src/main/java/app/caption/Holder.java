package app.caption;

import app.media.TimeSeriesWriter;

/** A caption reader's track outputs: each gets every closed-caption sample found in the stream. */
public final class Holder {
    public final TimeSeriesWriter.Output[] outputs;

    public Holder(TimeSeriesWriter.Output[] outputs) {
        this.outputs = outputs;
    }
}

package app.caption;

import app.media.extract.SampleOutput;

/** A caption reader's track outputs: each gets every closed-caption sample found in the stream. */
public final class Holder {
    public final SampleOutput[] outputs;

    public Holder(SampleOutput[] outputs) {
        this.outputs = outputs;
    }
}

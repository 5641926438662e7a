package app.rtsp;

/** Work posted to an RTSP period's handler. Kind 0: finish preparing once the tracks are known. */
public final class PeriodRunnable implements Runnable {
    private final RtspPeriod period;
    private final int kind;

    public PeriodRunnable(RtspPeriod period, int kind) {
        this.period = period;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            period.maybeFinishPrepare();
        }
    }
}

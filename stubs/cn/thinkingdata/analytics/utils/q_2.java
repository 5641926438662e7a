// Stand-in for ThinkingData Android SDK NTP time calibration (cn.thinkingdata.analytics.utils): asks the NTP
// servers in c (in order) for the time (TaskRunnable2 kind 18); once one answers, a is the corrected wall time
// taken at elapsed realtime b. The servers are the constructor's list.
package cn.thinkingdata.analytics.utils;

public final class q_2 {
    /** Corrected wall time (ms) at the moment of calibration; 0 while not calibrated. */
    public volatile long a;
    /** SystemClock.elapsedRealtime() at the moment of calibration. */
    public volatile long b;
    /** The NTP servers, a String[]. */
    public final Object c;

    public q_2(String... servers) {
        this.c = servers.clone();
    }
}

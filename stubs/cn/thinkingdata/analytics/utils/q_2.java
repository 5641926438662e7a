// Stand-in for ThinkingData Android SDK NTP time calibration (cn.thinkingdata.analytics.utils): asks the NTP
// servers in c (in order) for the time; once one answers, a is the corrected wall time taken at elapsed
// realtime b. The server list is a setting: the constructor's list, else the system property
// "cn.thinkingdata.ntp.servers" (comma separated), else the SDK's default host names.
package cn.thinkingdata.analytics.utils;

import android.os.SystemClock;

import app.identifier.TaskRunnable2;

public final class q_2 {
    public static final String SERVERS_PROPERTY = "cn.thinkingdata.ntp.servers";
    public static final String DEFAULT_SERVERS = "time.apple.com,time1.google.com,ntp.aliyun.com";

    /** Corrected wall time (ms) at the moment of calibration; 0 while not calibrated. */
    public volatile long a;
    /** SystemClock.elapsedRealtime() at the moment of calibration. */
    public volatile long b;
    /** The NTP servers, a String[]. */
    public final Object c;

    public q_2(String... servers) {
        if (servers == null || servers.length == 0) {
            servers = System.getProperty(SERVERS_PROPERTY, DEFAULT_SERVERS).split("\\s*,\\s*");
        }
        this.c = servers.clone();
    }

    /** Starts the calibration on its own thread (TaskRunnable2 kind 18). */
    public Thread start() {
        Thread thread = new Thread(new TaskRunnable2(this), "ThinkingData.NTP");
        thread.start();
        return thread;
    }

    /** The calibrated current time, or the device time while not calibrated. */
    public long currentTimeMillis() {
        long base = a;
        if (base == 0L) {
            return System.currentTimeMillis();
        }
        return base + (SystemClock.elapsedRealtime() - b);
    }
}

// Stand-in for ThinkingData Android SDK FPS counter (cn.thinkingdata.analytics.utils): a frame callback that
// counts frames and keeps the frame rate of the last full second.
package cn.thinkingdata.analytics.utils;

import android.view.Choreographer;

public final class d implements Choreographer.FrameCallback {
    public volatile int fps;
    private long windowStartNanos;
    private int frames;

    @Override
    public void doFrame(long frameTimeNanos) {
        if (windowStartNanos == 0L) {
            windowStartNanos = frameTimeNanos;
        }
        frames++;
        long elapsed = frameTimeNanos - windowStartNanos;
        if (elapsed >= 1000000000L) {
            fps = (int) (frames * 1000000000L / elapsed);
            frames = 0;
            windowStartNanos = frameTimeNanos;
        }
    }
}

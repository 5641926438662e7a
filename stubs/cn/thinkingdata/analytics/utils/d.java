// Stand-in for ThinkingData Android SDK FPS counter (cn.thinkingdata.analytics.utils): a frame callback that
// counts the frames it is called for.
package cn.thinkingdata.analytics.utils;

import android.view.Choreographer;

public final class d implements Choreographer.FrameCallback {
    public volatile int frames;

    @Override
    public void doFrame(long frameTimeNanos) {
        frames++;
    }
}

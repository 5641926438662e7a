// Stand-in for Sentry Android replay BufferCaptureStrategy: when a buffered replay is captured, the
// scope gets its replay id.
package io.sentry.android.replay.capture;

import io.sentry.IScope;

public final class BufferCaptureStrategy {
    public volatile String currentReplayId;

    public BufferCaptureStrategy(String currentReplayId) {
        this.currentReplayId = currentReplayId;
    }

    public static void a(BufferCaptureStrategy strategy, IScope scope) {
        scope.setReplayId(strategy.currentReplayId);
    }
}

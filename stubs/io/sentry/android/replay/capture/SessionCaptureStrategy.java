// Stand-in for Sentry Android replay SessionCaptureStrategy: when a session replay starts, the scope
// gets its replay id.
package io.sentry.android.replay.capture;

import io.sentry.IScope;

public final class SessionCaptureStrategy {
    public volatile String currentReplayId;

    public SessionCaptureStrategy(String currentReplayId) {
        this.currentReplayId = currentReplayId;
    }

    public static void b(SessionCaptureStrategy strategy, IScope scope) {
        scope.setReplayId(strategy.currentReplayId);
    }
}

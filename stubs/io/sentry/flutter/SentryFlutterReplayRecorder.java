// Stand-in for sentry_flutter's SentryFlutterReplayRecorder: on start it asks the scope whether replay
// is only buffering (no replay id on the scope yet).
package io.sentry.flutter;

import app.lang.SharedRef;

import io.sentry.IScope;

public final class SentryFlutterReplayRecorder {
    private SentryFlutterReplayRecorder() {
    }

    public static void a(SharedRef replayIsBuffering, IScope scope) {
        String id = scope.getReplayId();
        replayIsBuffering.element = id == null || IScope.EMPTY_ID.equals(id);
    }
}

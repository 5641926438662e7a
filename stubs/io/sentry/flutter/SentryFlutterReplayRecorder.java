// Stand-in for sentry_flutter's SentryFlutterReplayRecorder: on start it asks the scope whether replay
// is only buffering (no replay id on the scope yet).
package io.sentry.flutter;

import io.sentry.IScope;

import kotlin.jvm.internal.Ref;

public final class SentryFlutterReplayRecorder {
    private SentryFlutterReplayRecorder() {
    }

    public static void a(Ref.BooleanRef replayIsBuffering, IScope scope) {
        String id = scope.getReplayId();
        replayIsBuffering.element = id == null || IScope.EMPTY_ID.equals(id);
    }
}

// Stand-in for sentry_flutter's SentryFlutterPlugin: its companion sets the replay id that the Dart
// side reports on the scope.
package io.sentry.flutter;

import io.sentry.IScope;

public final class SentryFlutterPlugin {
    public static final class Companion {
        /** Sets the scope's replay id; a null id means no replay. */
        public static void b(String replayId, IScope scope) {
            scope.setReplayId(replayId == null ? IScope.EMPTY_ID : replayId);
        }
    }
}

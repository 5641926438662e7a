// Stand-in for Sentry Android SDK SentryGestureListener: the scope parts of its UI-interaction
// tracing (the transaction it started, cleared from the scope when it ends).
package io.sentry.android.core.internal.gestures;

import io.sentry.IScope;
import io.sentry.ITransaction;

public final class SentryGestureListener {
    public ITransaction activeTransaction;

    /** clearScope: unbinds the scope's transaction when it is this listener's active one. */
    public static void e(SentryGestureListener listener, IScope scope) {
        if (scope.getTransaction() != null && scope.getTransaction() == listener.activeTransaction) {
            scope.clearTransaction();
        }
    }

    /** Reads the transaction bound to the scope into holder[0]. */
    public static void d(ITransaction[] holder, IScope scope) {
        holder[0] = scope.getTransaction();
    }
}

// Stand-in for Sentry Java SDK io.sentry.ScopeCallback: code run against the current scope (configureScope).
package io.sentry;

public interface ScopeCallback {
    void run(IScope scope);
}

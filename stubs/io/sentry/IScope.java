// Stand-in for Sentry Java SDK io.sentry.IScope: the parts of the scope that the scope callbacks read
// and change (the bound transaction and the session-replay id; a replay id is 32 hex digits).
package io.sentry;

public interface IScope {
    /** The replay id of "no replay" (SentryId.EMPTY_ID). */
    String EMPTY_ID = "00000000000000000000000000000000";

    ITransaction getTransaction();

    void clearTransaction();

    String getReplayId();

    void setReplayId(String replayId);
}

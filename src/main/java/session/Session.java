package session;

/**
 * A session, held by PlatformHelper kind 5; no caller reads anything from it.
 */
public final class Session {
}

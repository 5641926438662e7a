// Stand-in for Sentry Java SDK io.sentry.SentryLevel: the severity of a log line or event.
package io.sentry;

public enum SentryLevel {
    DEBUG,
    ERROR
}

// Stand-in for Sentry Java SDK io.sentry.ITransaction: a performance transaction bound to a scope.
package io.sentry;

public interface ITransaction {
}

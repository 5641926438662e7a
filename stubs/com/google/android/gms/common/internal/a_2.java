// Stand-in for Google Play services BaseGmsClient (com.google.android.gms.common.internal): a client of one
// Google API. No Play services run here, so getRemoteService records the request instead of binding.
package com.google.android.gms.common.internal;

import app.auth.AccountAccessor;

import java.util.Collections;
import java.util.Set;

public class a_2 {
    /** Scopes asked for when the client connects without sign-in. */
    public Set w = Collections.EMPTY_SET;
    /** Whether this API needs a signed-in account. */
    public boolean signInRequired;
    /** Reason given to the last disconnect, null while none. */
    public volatile String disconnectReason;
    /** Account accessor and scopes of the last getRemoteService request. */
    public AccountAccessor requestedAccessor;
    public Set requestedScopes;

    /** requiresSignIn(). */
    public boolean l() {
        return signInRequired;
    }

    /** getRemoteService(accessor, scopes): asks for the API's service with that account and scopes. */
    public void f(AccountAccessor accessor, Set scopes) {
        requestedAccessor = accessor;
        requestedScopes = scopes;
    }

    /** disconnect(reason). */
    public void b(String reason) {
        disconnectReason = reason;
    }
}

package app.auth;

import android.accounts.Account;

/**
 * Gives the signed-in account to a client that needs one for its remote service (IAccountAccessor).
 */
public interface AccountAccessor {
    Account getAccount();
}

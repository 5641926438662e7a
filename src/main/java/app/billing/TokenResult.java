package app.billing;

/**
 * A billing result together with the string reported with it (the external transaction token, or the
 * country code of a billing config).
 */
public final class TokenResult {
    public final Object billingResult;
    public final String token;

    public TokenResult(Object billingResult, String token) {
        this.billingResult = billingResult;
        this.token = token;
    }
}

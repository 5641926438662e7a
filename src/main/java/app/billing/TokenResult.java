package app.billing;

/** A billing result together with the token (country code / config token) reported with it. */
public final class TokenResult {
    public final Object billingResult;
    public final String token;

    public TokenResult(Object billingResult, String token) {
        this.billingResult = billingResult;
        this.token = token;
    }
}

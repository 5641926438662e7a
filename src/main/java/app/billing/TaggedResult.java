package app.billing;

/** A billing result together with the external transaction token reported with it. */
public final class TaggedResult {
    public final Object billingResult;
    public final String tag;

    public TaggedResult(Object billingResult, String tag) {
        this.billingResult = billingResult;
        this.tag = tag;
    }
}

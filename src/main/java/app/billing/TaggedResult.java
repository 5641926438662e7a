package app.billing;

import java.util.Arrays;
import java.util.List;

/** A billing result together with the external transaction token reported with it. */
public final class TaggedResult {
    public final Object billingResult;
    public final String tag;

    public TaggedResult(Object billingResult, String tag) {
        this.billingResult = billingResult;
        this.tag = tag;
    }

    public List<Object> toList() {
        return Arrays.asList(billingResult, tag);
    }
}

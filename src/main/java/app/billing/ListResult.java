package app.billing;

import java.util.List;

/** A billing result together with the converted product details that came with it. */
public final class ListResult {
    public final Object billingResult;
    public final List<Object> items;

    public ListResult(Object billingResult, List<Object> items) {
        this.billingResult = billingResult;
        this.items = items;
    }
}

package app.billing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's alternative-billing choice sent to Dart: the chosen products, the original external
 * transaction ID (null when absent) and the external transaction token.
 */
public final class BillingRequest {
    public final List<ProductEntry> products;
    public final String originalExternalTransactionId;
    public final String externalTransactionToken;

    public BillingRequest(List<ProductEntry> products, String originalExternalTransactionId, String externalTransactionToken) {
        this.products = products;
        this.originalExternalTransactionId = originalExternalTransactionId;
        this.externalTransactionToken = externalTransactionToken;
    }

    /** Channel form: [originalExternalTransactionId, externalTransactionToken, [product lists]]. */
    public List<Object> toList() {
        List<Object> items = new ArrayList<>();
        for (ProductEntry entry : products) {
            items.add(entry.toList());
        }
        return Arrays.asList(originalExternalTransactionId, externalTransactionToken, items);
    }
}

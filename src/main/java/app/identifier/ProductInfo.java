package app.identifier;

import org.json.JSONObject;

/**
 * One product of a user's alternative-billing choice (Play Billing UserChoiceDetails.Product), read
 * from its JSON: productId, productType, and the offer token in detail (null when empty).
 */
public final class ProductInfo {
    public final String productId;
    public final String productType;
    public final String detail;

    public ProductInfo(JSONObject json) {
        this.productId = json.optString("productId");
        this.productType = json.optString("productType");
        String offerToken = json.optString("offerToken");
        this.detail = offerToken.isEmpty() ? null : offerToken;
    }
}

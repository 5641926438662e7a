package app.identifier;

/**
 * The parameters of a consume call: the purchase token it names.
 */
public final class RequestTag {
    public final String purchaseToken;

    public RequestTag(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}

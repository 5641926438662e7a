package app.billing;

import java.util.Arrays;
import java.util.List;

/** One product the user chose in the alternative-billing dialog (id, offer token, type). */
public final class ProductEntry {
    public final String id;
    public final String offerToken;
    public final ProductType type;

    public ProductEntry(String id, String offerToken, ProductType type) {
        this.id = id;
        this.offerToken = offerToken;
        this.type = type;
    }

    public List<Object> toList() {
        return Arrays.asList(id, offerToken, type.raw);
    }
}

package app.conversion;

import app.identifier.Event;
import app.identifier.ProductInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Converts billing results into the plain values sent to Dart. */
public final class Converter {
    private Converter() {
    }

    /** {responseCode, debugMessage}, as the Dart side's billing result. */
    public static Map<String, Object> fromEvent(Event event) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("responseCode", event.code);
        map.put("debugMessage", event.message);
        return map;
    }

    /** Each product becomes a map of its fields; other values pass through unchanged. A null list is empty. */
    public static List<Object> fromList(List<?> list) {
        List<Object> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        for (Object item : list) {
            if (item instanceof ProductInfo) {
                ProductInfo product = (ProductInfo) item;
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("productId", product.productId);
                map.put("productType", product.productType);
                map.put("offerToken", product.detail);
                out.add(map);
            } else {
                out.add(item);
            }
        }
        return out;
    }
}

package payment;

import java.util.Map;

/**
 * Receives the result map of an Alipay payment (resultStatus, memo, result).
 */
public interface PayCallback {
    void onPayResult(Map<String, String> result);
}

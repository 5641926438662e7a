// Stand-in for Alipay SDK PayTask: pays an order through the Alipay app. No Alipay runs here, so every payment
// answers unpaid: resultStatus "6001" (cancelled), nothing paid.
package com.alipay.sdk.app;

import android.app.Activity;

import payment.PayCallback;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String RESULT_UNPAID = "6001";

    public PayTask(Activity activity) {
    }

    /** Pays the order; answers the unpaid result map (resultStatus, memo, result). */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_UNPAID);
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }

    /** Pays the order and hands the result map to the callback. */
    public static void a(PayTask task, PayCallback callback, String orderInfo) {
        Map<String, String> result = task.payV2(orderInfo, true);
        if (callback != null) {
            callback.onPayResult(result);
        }
    }
}

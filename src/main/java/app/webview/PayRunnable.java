package app.webview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.identifier.PayMethodHandler;
import app.identifier.TaskRunnable;

import channel.MethodResult;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.Map;

/**
 * One Alipay payment, run on PayMethodHandler's single-thread executor: selects the sandbox or online
 * gateway, asks PayTask, and posts the result map to the main thread (TaskRunnable kind 9 answers the
 * caller and clears pendingResult).
 */
public final class PayRunnable implements Runnable {
    public final boolean sandbox;
    public final PayMethodHandler handler;
    public final String orderInfo;
    public final MethodResult result;

    public PayRunnable(boolean sandbox, PayMethodHandler handler, String orderInfo, MethodResult result) {
        this.sandbox = sandbox;
        this.handler = handler;
        this.orderInfo = orderInfo;
        this.result = result;
    }

    @Override
    public void run() {
        HashMap<String, String> answer = new HashMap<>();
        try {
            EnvUtils.setEnv(sandbox ? EnvUtils.EnvEnum.SANDBOX : EnvUtils.EnvEnum.ONLINE);
            Map<String, String> paid = new PayTask((Activity) handler.activity).payV2(orderInfo, true);
            if (paid != null) {
                answer.putAll(paid);
            }
        } catch (Throwable e) {
            answer.put("resultStatus", "4000");
            answer.put("result", "");
            answer.put("memo", String.valueOf(e.getMessage()));
        }
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(handler, result, answer, 9));
    }
}

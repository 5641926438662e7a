/*
 * Answers a method channel offering "isAvailable" and "pay". A pay call is checked against the
 * activity, the order text and any payment already in flight. It is then handed as a PayRunnable
 * to a lazily created single-thread executor, with the caller's result kept in pendingResult until
 * it is answered. The same untyped fields are read under other types elsewhere: loadSupplier
 * treats clientKey as a HashMap cache and executor as a PlatformHelper, while the connection
 * callbacks treat pendingResult as a ConnectionManager and clientKey as its ClientKey, so which
 * methods work depends on what an instance's fields hold.
 */
package app.identifier;

import android.app.Activity;

import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;

import apimanager.ClientConnection;
import apimanager.ClientKey;
import apimanager.ConnectionManager;

import app.platform.ConnectionCallback;
import app.platform.PlatformHelper;
import app.platform.ThreadChecks;
import app.webview.PayRunnable;

import channel.MethodCall;
import channel.MethodHandler;
import channel.MethodResult;

import com.google.android.gms.common.ConnectionResult;

import debug.DebugLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


import media.ClassFactorySupplier;
import media.LazyFactorySupplier;
import media.MediaSourceFactory;


import supplier.FactorySupplier;

import text.TextChecks;

// Fields are shared by the payment channel, media source loading and sign-in handling.
public final class PayMethodHandler implements MethodHandler, ConnectionCallback {
    public Object clientKey;
    public Object pendingResult;
    public Object activity;
    public boolean closed;
    public Object extra;
    public Object executor;

    /**
     * The failure is not handled here; a task built from this handler and the result is posted to
     * the ConnectionManager's handler, so the work runs on that handler's thread.
     */
    @Override // app.platform.ConnectionCallback
    public void onConnectionFailed(ConnectionResult connectionResult) {
        ((ConnectionManager) this.pendingResult).handler.post(new TaskRunnable2(this, connectionResult, 24, false));
    }

    /**
     * Builds one supplier per content type on first request and caches it, so a second call for
     * the same type returns the same object. Types 0 to 3 use the DASH, SmoothStreaming, HLS and
     * RTSP factory classes, and type 4 builds a LazyFactorySupplier from this handler. Any other
     * value logs an error and returns null without caching.
     */
    public FactorySupplier loadSupplier(int contentType) {
        HashMap map = (HashMap) this.clientKey;
        FactorySupplier cached = (FactorySupplier) map.get(contentType);
        if (cached != null) {
            return cached;
        }
        PlatformHelper platformHelper = (PlatformHelper) this.executor;
        // Unless a supplier is already cached, a null helper fails here, before the content type
        // is even checked.
        Objects.requireNonNull(platformHelper);
        FactorySupplier supplier = null;
        if (contentType != 0) {
            if (contentType != 1) {
                if (contentType != 2) {
                    if (contentType != 3) {
                        if (contentType != 4) {
                            DebugLog.error("Unrecognized contentType: " + contentType);
                            return null;
                        }
                        supplier = new LazyFactorySupplier(this, platformHelper, 3);
                    } else {
                        Class rtspFactoryClass = RtspMediaSource.Factory.class.asSubclass(MediaSourceFactory.class);
                        supplier = new ClassFactorySupplier(0, rtspFactoryClass);
                    }
                } else {
                    Class hlsFactoryClass = HlsMediaSource.Factory.class.asSubclass(MediaSourceFactory.class);
                    supplier = new LazyFactorySupplier(hlsFactoryClass, platformHelper, 2);
                }
            } else {
                Class ssFactoryClass = SsMediaSource.Factory.class.asSubclass(MediaSourceFactory.class);
                supplier = new LazyFactorySupplier(ssFactoryClass, platformHelper, 1);
            }
        } else {
            Class dashFactoryClass = DashMediaSource.Factory.class.asSubclass(MediaSourceFactory.class);
            supplier = new LazyFactorySupplier(dashFactoryClass, platformHelper, 0);
        }
        map.put(contentType, supplier);
        return supplier;
    }

    /**
     * Does nothing if no connection is registered under this key; otherwise the manager's handler
     * thread is checked, the failure text goes to the client, and the connection's failure
     * handling runs with no exception.
     */
    public void handleSignInFailure(ConnectionResult connectionResult) {
        ClientConnection connection = ((ConnectionManager) this.pendingResult).clients.get((ClientKey) this.clientKey);
        if (connection != null) {
            ThreadChecks.checkHandlerThread(connection.manager.handler);
            com.google.android.gms.common.internal.a_2 client = connection.client;
            client.b("onSignInFailed for " + client.getClass().getName() + " with " + connectionResult);
            connection.handleFailure(connectionResult, null);
        }
    }

    @Override // channel.MethodHandler
    public void onMethodCall(MethodCall methodCall, MethodResult methodResult) {
        Objects.requireNonNull(methodCall);
        String method = methodCall.method;
        Object arguments = methodCall.arguments;
        if (Objects.equals(method, "isAvailable")) {
            methodResult.success(!this.closed);
            return;
        }
        if (!Objects.equals(method, "pay")) {
            methodResult.notImplemented();
            return;
        }
        Activity activity = (Activity) this.activity;
        if (this.closed || activity.isFinishing() || activity.isDestroyed()) {
            methodResult.error("unavailable", "支付页面已关闭", null);
            return;
        }
        // Non-Map arguments, a missing orderInfo and a non-string orderInfo all end in the same
        // invalid_order error as blank text.
        Map map = arguments instanceof Map ? (Map) arguments : null;
        Object orderValue = map != null ? map.get("orderInfo") : null;
        String orderInfo = orderValue instanceof String ? (String) orderValue : null;
        if (orderInfo == null || TextChecks.isBlank(orderInfo)) {
            methodResult.error("invalid_order", "支付宝订单信息为空", null);
            return;
        }
        // Only one payment may be in flight; TaskRunnable's task 9 sets pendingResult back to null
        // after delivering a result, and until then another pay call is answered busy.
        if (((MethodResult) this.pendingResult) != null) {
            methodResult.error("busy", "已有支付宝支付正在处理", null);
            return;
        }
        Map argsMap = arguments instanceof Map ? (Map) arguments : null;
        boolean sandbox = false;
        if (argsMap != null) {
            // Only a real Boolean true enables sandbox: {"sandbox": true} gives true, while the
            // string "true" or a missing key leaves it false.
            Object sandboxValue = argsMap.get("sandbox");
            sandbox = Objects.equals(sandboxValue, Boolean.TRUE);
        }
        // Stored before the work starts so a pay call arriving meanwhile is refused; here the
        // field holds a MethodResult, unlike in the connection callbacks.
        this.pendingResult = methodResult;
        // Here the executor field holds an ExecutorService, while loadSupplier reads the same
        // field as a PlatformHelper. An instance can serve only one of those roles.
        Executor executor = (ExecutorService) this.executor;
        if (executor == null) {
            // Created once and kept, so later payments run one at a time on the same thread.
            executor = Executors.newSingleThreadExecutor();
            this.executor = executor;
        }
        executor.execute(new PayRunnable(sandbox, this, orderInfo, methodResult));
    }
}

/*
 * Runs one of several unrelated jobs chosen by taskType, each branch reading target, arg1 and arg2
 * as the types it expects. The jobs include channel replies after a registry update, a gallery
 * query or a payment result; a screen-view analytics event; a network request task; downloading an
 * offline package zip; a warning dialog; starting an Intent; and running a callable whose result
 * is posted to a Handler. Construction only stores references, and all work happens in run on
 * whatever thread executes it. The two four-argument constructors take the same values in
 * different orders, so callers must follow the one they call.
 */
package app.identifier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import app.bridge.DispatchAdapter;
import app.webview.EncoderConfig;

import callback.ConfigListener;

import channel.MethodCall;
import channel.MethodResult;

import cn.thinkingdata.analytics.autotrack.g_2;
import cn.thinkingdata.analytics.utils.a_2;
import cn.thinkingdata.analytics.utils.n;

import com.alipay.sdk.app.PayTask;

import dialog.ConfirmClickListener;
import dialog.DialogKeyListener;

import download.DownloadCallback;

import gallery.GalleryHelper;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import launcher.CallbackRunnable;
import launcher.SchemeLauncher;

import offline.OfflinePackageManager;

import org.json.JSONObject;

import payment.PayCallback;

import plugin.RequestManager;
import plugin.RequestOptions;
import plugin.RequestTask;
import plugin.TaskCallback;

import registry.Registry;
import registry.RegistryEntry;

import report.ErrorReporter;

import request.PendingRequest;

import resource.ResourceInfo;

import sdkutil.EventRecorder;
import sdkutil.FileUtils;
import sdkutil.LogUtils;


import worker.ResultCallable;

public final class TaskRunnable implements Runnable {
    public Object arg1;
    public Object arg2;
    // Selects which task run() performs.
    public final int taskType;

    public Object target;

    /**
     * Takes target, then arg1, then arg2.
     */
    public TaskRunnable(TaskHost target, Object arg1, Object arg2, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Only usable where arg1 is a MethodResult (task 6). A null exception message is sent as
     * "Unknown error", and the full stack trace goes along as details.
     */
    public void reportException(Exception e) {
        StringWriter stringWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(stringWriter));
        String message = e.getMessage() != null ? e.getMessage() : "Unknown error";
        ((MethodResult) arg1).error("Exception encountered", message, stringWriter.toString());
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A taskType matching no case, including 12 from the no-argument constructor, runs the
        // default branch.
        switch (taskType) {
            case 0:
                TaskHost.runConfigTask((TaskHost) target, (EncoderConfig) arg1, (ConfigListener) arg2);
                return;
            case 1:
                TaskHost.runDispatchTask((TaskHost) target, (DispatchTarget) arg1, (DispatchAdapter) arg2);
                return;
            case 2:
                TaskHost.runRequestTask((TaskHost) target, (PendingRequest) arg1, (DispatchAdapter) arg2);
                return;
            case 3:
                // Registration happens under the registry's shared lock, and the channel is
                // answered only after the lock is released.
                synchronized (Registry.lock) {
                    Registry.register((Registry) arg2, (RegistryEntry) target);
                }
                ((MethodResult) arg1).success(null);
                return;
            case 4:
                try {
                    // Any exception while building or tracking the event is swallowed, so a failed
                    // event is dropped without reaching any caller.
                    JSONObject properties = new JSONObject();
                    if (((g_2) arg2).f != null) {
                        a_2.m(properties, ((g_2) arg2).f.get());
                    }
                    if (target != null && n.a((JSONObject) target)) {
                        a_2.n((JSONObject) target, properties, ((g_2) arg2).c.mConfig.getDefaultTimeZone());
                    }
                    // A null or empty screen name, both empty to TextUtils.isEmpty, records the
                    // automatic "ta_app_view" event; any other name is tracked as that screen.
                    if (TextUtils.isEmpty((String) arg1)) {
                        ((g_2) arg2).c.autoTrack("ta_app_view", properties);
                    } else {
                        ((g_2) arg2).c.trackViewScreenInternal((String) arg1, properties);
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 5:
                PayTask.a((PayTask) arg2, (PayCallback) target, (String) arg1);
                return;
            case 6:
                try {
                    // Errors go back through reportException, which needs arg1 to be the
                    // MethodResult. A null call or null arguments give the "are null" error, and
                    // non-Map arguments give the Map error. Anything thrown while creating or
                    // starting the request is reported as is.
                    MethodCall methodCall = (MethodCall) target;
                    if (methodCall != null) {
                        Object arguments = methodCall.arguments;
                        if (arguments != null) {
                            if (!(arguments instanceof Map)) {
                                reportException(new IllegalArgumentException("Method call arguments must be a Map"));
                                return;
                            }
                            Object options = ((Map) arguments).get("options");
                            // A missing or non-Map "options" value falls back to an empty map, so
                            // the request runs with default options instead of failing.
                            Map map = options instanceof Map ? (Map) options : new HashMap();
                            RequestOptions requestOptions = new RequestOptions(map);
                            RequestTask task = RequestManager.createTask((RequestManager) arg2, requestOptions);
                            // The callback receives this runnable, which lets it reach the
                            // MethodResult in arg1 when the request finishes.
                            task.start(requestOptions, new TaskCallback(this, task, requestOptions, 1));
                            return;
                        }
                    }
                    reportException(new IllegalArgumentException("Method call arguments are null"));
                    return;
                } catch (Exception e) {
                    reportException(e);
                    return;
                }
            case 7:
                // The package directory is removed and recreated before each download, so files
                // from an earlier package never mix with the new one.
                String packageDir = ((OfflinePackageManager) arg2).packageDir;
                File file = new File(packageDir);
                if (file.exists()) {
                    FileUtils.delete(packageDir);
                }
                file.mkdir();
                String url = ((ResourceInfo) target).url;
                String zipPath = ((OfflinePackageManager) arg2).packageDir + "/downloading.zip";
                DownloadCallback downloadCallback = (DownloadCallback) arg1;
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    httpURLConnection.connect();
                    // Any status other than 200 becomes an IOException and takes the same failure
                    // path as a network error.
                    if (httpURLConnection.getResponseCode() != 200) {
                        throw new IOException("Server returned HTTP " + httpURLConnection.getResponseCode());
                    }
                    httpURLConnection.getContentLength();
                    File zipFile = new File(zipPath);
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                    try (InputStream inputStream = httpURLConnection.getInputStream();
                         FileOutputStream fileOutputStream = new FileOutputStream(zipFile)) {
                        // Copies at most 4096 bytes per read until read returns -1; a 10000-byte
                        // body takes at least three reads, for example 4096, 4096 and 1808.
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                        // Completion is reported only after the whole body is copied, and before
                        // try-with-resources closes both streams.
                        downloadCallback.onDownloadComplete();
                    }
                } catch (Throwable e) {
                    // Any Throwable, including the non-200 IOException, is logged and clears the
                    // manager's downloading flag, while finally still disconnects the connection.
                    LogUtils.logThrowable(e);
                    ((OfflinePackageManager) downloadCallback.manager).downloading = false;
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                return;
            case 8:
                Activity activity = (Activity) target;
                ConfirmClickListener clickListener = new ConfirmClickListener(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                if (!TextUtils.isEmpty("确定")) {
                    builder.setNegativeButton("确定", clickListener);
                }
                builder.setTitle("安全警告");
                builder.setMessage("安全连接证书校验无效，将无法保证访问数据的安全性，请安装支付宝后重试。");
                AlertDialog alertDialog = builder.create();
                // The dialog cannot be dismissed by touching outside it, and key presses go to
                // DialogKeyListener, leaving the ConfirmClickListener button, which holds this
                // runnable, to handle the choice.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setOnKeyListener(new DialogKeyListener());
                try {
                    alertDialog.show();
                    return;
                } catch (Throwable e) {
                    LogUtils.log("mspl", "showDialog ");
                    StringWriter stringWriter = new StringWriter();
                    e.printStackTrace(new PrintWriter(stringWriter));
                    stringWriter.toString();
                    return;
                }
            // Delivers the payment result, then clears the handler's pendingResult, which lets the
            // next pay call past PayMethodHandler's busy check.
            case 9:
                ((MethodResult) target).success((HashMap) arg1);
                ((PayMethodHandler) arg2).pendingResult = null;
                return;
            case 10:
                MethodResult resultHandler = (MethodResult) target;
                GalleryHelper galleryHelper = (GalleryHelper) arg2;
                // toAlbum must be present as a Boolean, since a null value throws
                // NullPointerException when unboxed.
                boolean toAlbum = ((Boolean) ((MethodCall) arg1).argument("toAlbum")).booleanValue();
                resultHandler.success(galleryHelper.query(toAlbum));
                return;
            case 11:
                try {
                    Activity launcherActivity = ((SchemeLauncher) arg2).activity;
                    if (launcherActivity != null) {
                        launcherActivity.startActivity((Intent) target);
                    } else {
                        // Without an activity, the start is recorded as an error event and retried
                        // from the business context, if that context is set.
                        EventRecorder.recordEvent(((SchemeLauncher) arg2).bizContext, "biz", "ErrActNull2", "");
                        if (((SchemeLauncher) arg2).bizContext.context != null) {
                            ((SchemeLauncher) arg2).bizContext.context.startActivity((Intent) target);
                        }
                    }
                    return;
                } catch (Throwable e) {
                    EventRecorder.recordError(((SchemeLauncher) arg2).bizContext, "biz", "ErrActEx2", e);
                    ErrorReporter.record(((SchemeLauncher) arg2).bizContext, ((SchemeLauncher) arg2).activity, "startActivityEx");
                    // notify must run while holding arg1's monitor, or it throws
                    // IllegalMonitorStateException; it wakes a thread waiting on arg1 once result
                    // is "scheme_failed".
                    synchronized (arg1) {
                        try {
                            ((SchemeLauncher) arg2).result = "scheme_failed";
                            arg1.notify();
                        } catch (Throwable notifyError) {
                            EventRecorder.recordError(((SchemeLauncher) arg2).bizContext, "biz", "BSAResultEx", notifyError);
                        }
                    }
                    return;
                }
            default:
                // Runs the callable and posts its result back through the handler.
                Object result = null;
                // An exception from the callable is swallowed and null is posted, so the consumer
                // cannot tell a failure from a null result; posting delivers it on the Handler's
                // thread.
                try {
                    result = ((ResultCallable) target).call();
                } catch (Exception e) {
                }
                ((Handler) arg2).post(new CallbackRunnable((ResultConsumer) arg1, result, 5, false));
                return;
        }
    }

    /**
     * Leaves every reference null, so the public fields must be set before run.
     */
    public TaskRunnable() {
        taskType = 12;
    }

    /**
     * Same fields as the first constructor, but taking arg2 first, then target, then arg1.
     */
    public TaskRunnable(Object arg2, Object target, Object arg1, int taskType) {
        this.taskType = taskType;
        this.arg2 = arg2;
        this.target = target;
        this.arg1 = arg1;
    }
}

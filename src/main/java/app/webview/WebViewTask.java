/*
 * Runs one of four jobs chosen by kind, and each constructor stores its arguments in the shared
 * owner, name, payload, mimeType and callback fields with its own meanings. Kind 0 writes a byte
 * array into a fixed subfolder of Downloads, through MediaStore on API 29 and later and through a
 * direct file otherwise. It then reports success or the error through the callback, posted on the
 * plugin's handler. Kind 1 passes its five stored values to a Sentry view-hierarchy helper. The
 * other two kinds forward WebView login and HTTP-auth requests over a message channel, and do so
 * only while the proxy is still registered in the instance manager.
 */
package app.webview;

import app.bridge.TaskRunnable;
import app.bridge2.PluginHandler;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import app.storage.Lists;

import dispatch.DispatchRunnable;

import app.billing.BillingApi;

import io.sentry.ILogger;
import io.sentry.android.core.ViewHierarchyEventProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import channel.MessageChannel;
import channel.MessageCodec;
import messaging.Messenger;

import registry.ServiceConnector;

import channel.MethodResult;

import streams.Closeables;

import webview.InstanceManager;
import channel.CallError;
import webview.ReplyHandler;
import webview.WebViewClientApi;
import webview.WebViewClientProxy;

public final class WebViewTask implements Runnable {
    // Selects which task run() performs
    public final int kind;
    /**
     * What each of these fields holds depends on kind. For kind 0, owner is the PluginHandler and
     * payload the bytes; for kind 1, payload is the CountDownLatch.
     */
    public final Object owner;
    public final Object name;
    public final Object payload;
    public final Object mimeType;
    public final Object callback;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                PluginHandler owner = (PluginHandler) this.owner;
                // owner.payload supplies the Handler used to post the outcome, and owner.target
                // serves as the Context for the content resolver.
                Handler handler = (Handler) owner.payload;
                String name = (String) this.name;
                byte[] payload = (byte[]) this.payload;
                String mimeType = (String) this.mimeType;
                MethodResult callback = (MethodResult) this.callback;
                try {
                    OutputStream stream;
                    // MediaStore.Downloads exists only from API 29, so older devices fall back to
                    // writing under the public Downloads directory directly.
                    if (Build.VERSION.SDK_INT >= 29) {
                        ContentValues values = new ContentValues();
                        // These are the MediaStore column keys for display name, MIME type and
                        // relative path; the relative path puts the file in a fixed subfolder of
                        // Downloads.
                        values.put("_display_name", name);
                        values.put("mime_type", mimeType);
                        values.put("relative_path", Environment.DIRECTORY_DOWNLOADS + "/Lumio");
                        ContentResolver contentResolver = ((Context) owner.target).getContentResolver();
                        Uri uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                                values);
                        // insert returns null when the provider cannot create the row, so that
                        // case becomes an exception, which the outer catch reports.
                        if (uri == null) {
                            throw new IllegalStateException("无法创建下载文件");
                        }
                        stream = contentResolver.openOutputStream(uri);
                        // openOutputStream can return null; that case is handled the same way as a
                        // failed insert.
                        boolean opened = false;
                        if (stream != null) {
                            opened = true;
                        }
                        if (!opened) {
                            throw new IllegalStateException("无法写入下载文件");
                        }
                        // Close the stream on failure, keeping the original error
                        try {
                            stream.write(payload);
                        } catch (Throwable failure) {
                            Closeables.closeFinally(stream, failure);
                            throw failure;
                        }
                        stream.close();
                    } else {
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                                "Lumio");
                        // The directory is created only when it is missing, and a false result
                        // from mkdirs aborts before any file is opened.
                        if (!file.exists() && !file.mkdirs()) {
                            throw new IllegalStateException("无法创建下载目录");
                        }
                        File outputFile = new File(file, name);
                        // The trailing separator stops a sibling such as base-extra/x from passing
                        // the prefix test for base, and canonical paths resolve any .. segments.
                        String basePath = file.getCanonicalPath() + File.separator;
                        // This rejects names that escape the directory: with the name "../x.pdf"
                        // the canonical output path is the parent's x.pdf, which does not start
                        // with base/, so nothing is written.
                        if (!outputFile.getCanonicalPath().startsWith(basePath)) {
                            throw new IllegalStateException("无法写入下载文件");
                        }
                        FileOutputStream fileStream = new FileOutputStream(outputFile);
                        try {
                            fileStream.write(payload);
                        } catch (Throwable failure) {
                            Closeables.closeFinally(fileStream, failure);
                            throw failure;
                        }
                        fileStream.close();
                    }
                    // Both outcomes are posted to the handler, so the callback is answered on that
                    // handler's thread instead of the thread running this task.
                    handler.post(new DispatchRunnable(3, callback));
                } catch (Exception error) {
                    handler.post(new TaskRunnable(13, callback, error));
                }
                break;
            case 1:
                // The stored values are passed on unchanged. The kind 1 constructor put the latch
                // in payload and the list in mimeType, and these casts follow that mapping.
                ViewHierarchyEventProcessor.a((AtomicReference) this.owner, (View) this.name,
                        (List) this.mimeType, (CountDownLatch) this.payload, (ILogger) this.callback);
                break;
            case 2:
                WebViewClientProxy proxy = (WebViewClientProxy) this.owner;
                WebView view = (WebView) this.payload;
                String realmName = (String) this.name;
                String account = (String) this.mimeType;
                String args = (String) this.callback;
                WebViewClientApi clientApi = proxy.api;
                // A fresh BillingApi(6) goes to the ReplyHandler that receives the channel's
                // reply.
                BillingApi api = new BillingApi(6);
                // account may be null; the other values may not.
                Objects.requireNonNull(clientApi);
                Objects.requireNonNull(view);
                Objects.requireNonNull(realmName);
                Objects.requireNonNull(args);
                ServiceConnector connector = clientApi.connector;
                Objects.requireNonNull(connector);
                // Nothing is sent over the channel when the proxy is not registered in the
                // instance manager.
                if (!((InstanceManager) connector.instanceManager).containsInstance(proxy)) {
                    new CallError("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedLoginRequest` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    Messenger channel = (Messenger) connector.messenger;
                    MessageCodec codec = connector.getCodec();
                    // The list order must match the argument order the channel expects: instance,
                    // view, realm, account, args.
                    new MessageChannel(channel, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest",
                            codec, null).send(Lists.of(proxy, view, realmName, account, args), new ReplyHandler(21, api));
                }
                break;
            // The HTTP-auth constructor sets kind 3 and lands here, as would any kind value other
            // than 0, 1 or 2.
            default:
                WebViewClientProxy authProxy = (WebViewClientProxy) this.owner;
                WebView webView = (WebView) this.payload;
                HttpAuthHandler authHandler = (HttpAuthHandler) this.callback;
                String host = (String) this.name;
                String realm = (String) this.mimeType;
                WebViewClientApi authClientApi = authProxy.api;
                BillingApi authApi = new BillingApi(6);
                // Unlike the login branch, every forwarded value here must be non-null, including
                // the realm.
                Objects.requireNonNull(authClientApi);
                Objects.requireNonNull(webView);
                Objects.requireNonNull(authHandler);
                Objects.requireNonNull(host);
                Objects.requireNonNull(realm);
                ServiceConnector authConnector = authClientApi.connector;
                Objects.requireNonNull(authConnector);
                if (!((InstanceManager) authConnector.instanceManager).containsInstance(authProxy)) {
                    new CallError("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedHttpAuthRequest` failed because native instance was not in the instance manager.",
                            "");
                } else {
                    Messenger messageChannel = (Messenger) authConnector.messenger;
                    MessageCodec messageCodec = authConnector.getCodec();
                    // The arguments go in the order instance, view, handler, host, realm, and the
                    // reply goes to a ReplyHandler built with mode 28.
                    new MessageChannel(messageChannel, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest", messageCodec, null).send(Lists.of(authProxy, webView, authHandler, host, realm), new ReplyHandler(28, authApi));
                }
                break;
        }
    }

    /**
     * Kind 0 saves bytes under fileName with the given MIME type and answers result; pluginHandler
     * provides both the Handler and the Context.
     */
    public WebViewTask(PluginHandler pluginHandler, String fileName, byte[] bytes, String mime, MethodResult result) {
        kind = 0;
        owner = pluginHandler;
        name = fileName;
        payload = bytes;
        mimeType = mime;
        callback = result;
    }

    /**
     * Kind 1 puts the list into mimeType and the latch into payload, and run() reads them back in
     * that arrangement.
     */
    public WebViewTask(AtomicReference reference, View view, List list, CountDownLatch latch, ILogger logger) {
        kind = 1;
        owner = reference;
        name = view;
        mimeType = list;
        payload = latch;
        callback = logger;
    }

    /**
     * Kind 3 puts the host into name and the realm into mimeType, matching the casts in the
     * default branch of run().
     */
    public WebViewTask(WebViewClientProxy client, WebView webView, HttpAuthHandler httpAuthHandler, String hostName, String realmName) {
        kind = 3;
        owner = client;
        payload = webView;
        callback = httpAuthHandler;
        name = hostName;
        mimeType = realmName;
    }

    /**
     * Kind 2 puts the realm in name, the account, which may be null, in mimeType, and args in
     * callback.
     */
    public WebViewTask(WebViewClientProxy client, WebView webView, String realmName, String account, String args) {
        kind = 2;
        owner = client;
        payload = webView;
        name = realmName;
        mimeType = account;
        callback = args;
    }
}

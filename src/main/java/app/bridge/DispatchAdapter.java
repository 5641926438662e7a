package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hihonor.push.sdk.BaseExtensionService;
import com.hihonor.push.sdk.RemoteNotificationContent;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.ixrerel.ixrerel_mobile.MainActivity;
import com.ixrerel.ixrerel_mobile.VoiceCallForegroundService;

import io.sentry.ILogger;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.ScopeCallback;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.android.replay.capture.BufferCaptureStrategy;
import io.sentry.android.replay.capture.SessionCaptureStrategy;
import io.sentry.flutter.SentryFlutterPlugin;
import io.sentry.flutter.SentryFlutterReplayRecorder;
import io.sentry.util.HintUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import app.identifier.Event;
import app.identifier.ProductInfo;
import app.webview.EncoderConfig;
import app.webview.ResultCallback;
import app.bridge2.PluginHandler;
import app.media.TimeSeriesWriter;
import app.media.TimeContext;
import app.media.Transformer;
import app.media.util.ParsableBuffer;
import app.util.MathUtil;
import app.caption.Holder;
import app.container.Sink;
import app.transport.TransportConfig;
import app.transport.TransportResponse;
import app.transport.data.Payload;
import app.transport.data.JsonReader;
import app.encoding.EncoderSettings;
import app.encoding.JsonEventWriter;
import app.coding.EncodingException;
import app.functions.Callback;
import app.billing.CallbackResults;
import app.billing.TokenResult;
import app.billing.ListResult;
import app.billing.ProductEntry;
import app.billing.ReplyHandler;
import app.billing.BillingCallbackHandler;
import app.billing.ProductType;
import app.billing.BillingRequest;
import app.billing.BillingApi;
import app.billing.BillingAdapter;
import app.conversion.Converter;
import channel.MessageChannel;
import messaging.Messenger;
import channel.MessageCodec;
import channel.MethodCall;
import channel.MethodHandler;
import channel.MethodResult;
import app.plugin.UploadScheduler;
import app.collections.CollectionUtil;
import app.storage.DatabaseOwner;
import app.storage.Lists;
import app.database.DatabaseHelper;
import app.events.EventRecord;
import app.priority.PriorityMapper;
import app.view.ViewInsetsListener;
import app.view.InsetsState;
import app.sync.LogStage;
import app.binding.BindingHolder;
import app.lang.SharedRef;

public final class DispatchAdapter implements Transformer, Sink, BaseExtensionService.IExtensionCallback, MethodHandler, ViewInsetsListener, LogStage, ScopeCallback, HintUtils.SentryHintFallback {

    // Selects which of the shared callbacks this instance serves.
    public final int type;
    public final Object target;

    public DispatchAdapter(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void consume(long time, ParsableBuffer buffer) {
        // Type 13 writes a message record and every other type writes a data record, both into the
        // holder's outputs.
        switch (this.type) {
            case 13:
                TimeSeriesWriter.writeMessage(time, buffer, ((Holder) this.target).outputs);
                return;
            default:
                TimeSeriesWriter.writeData(time, buffer, ((Holder) this.target).outputs);
                return;
        }
    }

    @Override
    public final void accept(Object obj, Class klass) {
        HintUtils.a((ILogger) this.target, obj, klass);
    }

    @Override
    public final long convert(long j) {
        TimeContext timeContext = (TimeContext) this.target;
        // Scales j by sampleRate / 1,000,000 and clamps the result to a valid index. Multiplying
        // first keeps precision: 1,500,000 × 44100 / 1,000,000 = 66150, and any result past the
        // end becomes totalSamples - 1.
        return MathUtil.clamp(j * timeContext.sampleRate / 1000000, 0L, timeContext.totalSamples - 1);
    }

    /**
     * Posts the payload as gzip-compressed JSON and maps every outcome to a TransportResponse:
     * connection failures become 500, write failures 400, redirects carry their Location, and only
     * a 200 reads a wait time from the body.
     */
    public final TransportResponse upload(TransportRequest request) throws IOException {
        TransportConfig transportConfig = (TransportConfig) this.target;
        URL apiEndpoint = (URL) request.endpoint;
        String string2 = "CctTransportBackend";
        String requestTag = com.bumptech.glide.c_2.m(string2);
        if (Log.isLoggable(requestTag, Log.INFO)) {
            Log.i(requestTag, String.format("Making request to: %s", apiEndpoint));
        }
        HttpURLConnection openConnection = (HttpURLConnection) apiEndpoint.openConnection();
        // The connect timeout is fixed at 30,000 ms (30 s). The read timeout comes from the
        // config.
        openConnection.setConnectTimeout(30000);
        openConnection.setReadTimeout(transportConfig.readTimeout);
        openConnection.setDoOutput(true);
        // Redirects are not followed here. 301, 302 and 307 are returned below with their Location
        // so the caller decides whether to retry.
        openConnection.setInstanceFollowRedirects(false);
        openConnection.setRequestMethod("POST");
        openConnection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        openConnection.setRequestProperty("Content-Encoding", "gzip");
        openConnection.setRequestProperty("Content-Type", "application/json");
        openConnection.setRequestProperty("Accept-Encoding", "gzip");
        String str = (String) request.attribute;
        // The key header is sent only when the request carries one.
        if (str != null) {
            openConnection.setRequestProperty("X-Goog-Api-Key", str);
        }
        try {
            OutputStream rawOutput = openConnection.getOutputStream();
            try {
                // Closing the gzip stream writes its trailer. The request body is incomplete until
                // then, so the response code is read only after both streams are closed.
                OutputStream outputStream = new GZIPOutputStream(rawOutput);
                try {
                    EncoderConfig encoderConfig = transportConfig.encoder;
                    Payload payload = (Payload) request.content;
                    JsonEventWriter jsonEventWriter = new JsonEventWriter(new BufferedWriter(new OutputStreamWriter(outputStream)), ((EncoderSettings) encoderConfig.settings).objectEncoders, ((EncoderSettings) encoderConfig.settings).valueEncoders, ((EncoderSettings) encoderConfig.settings).fallbackEncoder, ((EncoderSettings) encoderConfig.settings).ignoreNullValues);
                    jsonEventWriter.write(payload);
                    jsonEventWriter.finish();
                    jsonEventWriter.writer.flush();
                } catch (Throwable th5) {
                    try {
                        outputStream.close();
                    } catch (Throwable th6) {
                        th5.addSuppressed(th6);
                    }
                    throw th5;
                }
                outputStream.close();
            } catch (Throwable th7) {
                if (rawOutput != null) {
                    try {
                        rawOutput.close();
                    } catch (Throwable th8) {
                        th7.addSuppressed(th8);
                    }
                }
                throw th7;
            }
            if (rawOutput != null) {
                rawOutput.close();
            }
        } catch (ConnectException | UnknownHostException e2) {
            com.bumptech.glide.c_2.j(string2, "Couldn't open connection, returning with 500", e2);
            return new TransportResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            com.bumptech.glide.c_2.j(string2, "Couldn't encode request, returning with 400", e);
            return new TransportResponse(400, null, 0L);
        }
        int responseCode = openConnection.getResponseCode();
        String statusTag = com.bumptech.glide.c_2.m(string2);
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", Integer.valueOf(responseCode)));
        }
        com.bumptech.glide.c_2.i(string2, "Content-Type: %s", openConnection.getHeaderField("Content-Type"));
        com.bumptech.glide.c_2.i(string2, "Content-Encoding: %s", openConnection.getHeaderField("Content-Encoding"));
        // Only these three codes count as redirects; any other non-200 code, 308 included, returns
        // with no URL and a zero wait time.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new TransportResponse(responseCode, new URL(openConnection.getHeaderField("Location")), 0L);
        }
        if (responseCode != 200) {
            return new TransportResponse(responseCode, null, 0L);
        }
        InputStream inputStream = openConnection.getInputStream();
        TransportResponse transportResponse;
        try {
            // The body is decompressed only when the server declares gzip; otherwise it is read as
            // is.
            InputStream gZIPInputStream = "gzip".equals(openConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
            try {
                transportResponse = new TransportResponse(responseCode, null, JsonReader.parse(new BufferedReader(new InputStreamReader(gZIPInputStream))).waitTime);
            } catch (Throwable th) {
                if (gZIPInputStream != null) {
                    try {
                        gZIPInputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            if (gZIPInputStream != null) {
                gZIPInputStream.close();
            }
        } catch (Throwable th3) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable th4) {
                    th3.addSuppressed(th4);
                }
            }
            throw th3;
        }
        if (inputStream != null) {
            inputStream.close();
        }
        return transportResponse;
    }

    public final void sendEvent(Event event) {
        Callback callback = (Callback) this.target;
        CallbackResults.deliver(Converter.fromEvent(event), callback);
    }

    public final void sendEventWithTag(Event event) {
        Callback callback = (Callback) this.target;
        // Fails on a null event before anything is delivered. The tag is always the empty string.
        event.getClass();
        CallbackResults.deliver(new TokenResult(Converter.fromEvent(event), ""), callback);
    }

    @Override
    public final Object execute() {
        switch (this.type) {
            case 21:
                DatabaseHelper databaseHelper = (DatabaseHelper) ((DatabaseOwner) this.target).helper;
                SQLiteDatabase databaseA = databaseHelper.getDatabase();
                // Clearing the dropped-event rows and stamping the upload time share one
                // transaction, so either both happen or neither does.
                databaseA.beginTransaction();
                try {
                    databaseA.compileStatement("DELETE FROM log_event_dropped").execute();
                    databaseA.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + databaseHelper.clock.getTime()).execute();
                    databaseA.setTransactionSuccessful();
                    return null;
                } finally {
                    databaseA.endTransaction();
                }
            default:
                ContextHolder contextHolder = (ContextHolder) this.target;
                SQLiteDatabase databaseA2 = ((DatabaseHelper) contextHolder.store).getDatabase();
                databaseA2.beginTransaction();
                ArrayList arrayList;
                try {
                    // DISTINCT with the join returns only contexts that still have at least one
                    // event, each once. Column 0 (_id) is selected but not read.
                    Cursor cursorRawQuery = databaseA2.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                    try {
                        arrayList = new ArrayList();
                        while (cursorRawQuery.moveToNext()) {
                            TransportRequest requestA = EventRecord.builder();
                            requestA.setName(cursorRawQuery.getString(1));
                            requestA.attribute = PriorityMapper.fromValue(cursorRawQuery.getInt(2));
                            String string = cursorRawQuery.getString(3);
                            // Extras are stored as Base64 text; a null column stays null instead
                            // of becoming an empty array.
                            requestA.content = string == null ? null : Base64.decode(string, Base64.DEFAULT);
                            arrayList.add(requestA.build());
                        }
                    } finally {
                        cursorRawQuery.close();
                    }
                    databaseA2.setTransactionSuccessful();
                } finally {
                    databaseA2.endTransaction();
                }
                // Scheduling runs after the transaction has ended, so no database lock is held
                // while uploads are queued.
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ((UploadScheduler) contextHolder.scheduler).schedule((EventRecord) it.next(), 1, false);
                }
                return null;
        }
    }

    @Override
    public final InsetsState onApplyInsets(InsetsState insetsState) {
        View view = (View) this.target;
        // Left and right padding are forced to 0; only the top and bottom system insets are
        // applied. The insets are returned unchanged so later listeners still see them.
        view.setPadding(0, insetsState.source.getSystemInsets().top, 0, insetsState.source.getSystemInsets().bottom);
        return insetsState;
    }

    public final void sendEventWithToken(Event event) {
        Callback callback = (Callback) this.target;
        // Fails on a null event before anything is delivered. The token is always the empty
        // string.
        event.getClass();
        CallbackResults.deliver(new TokenResult(Converter.fromEvent(event), ""), callback);
    }

    public final void sendEventWithList(Event event, List list) {
        Callback callback = (Callback) this.target;
        CallbackResults.deliver(new ListResult(Converter.fromEvent(event), Converter.fromList(list)), callback);
    }

    public final void onAlternativeBillingSelected(PluginHandler selection) {
        BillingCallbackHandler bc = (BillingCallbackHandler) this.target;
        String string = ((JSONObject) selection.target).optString("originalExternalTransactionId");
        // optString yields "" for a missing key, so an empty ID is sent as null, meaning absent.
        if (string.isEmpty()) {
            string = null;
        }
        String optString = ((JSONObject) selection.target).optString("externalTransactionToken");
        optString.getClass();
        ArrayList productDetails = (ArrayList) selection.payload;
        productDetails.getClass();
        ArrayList arrayList = new ArrayList(CollectionUtil.sizeOf(productDetails));
        Iterator it = productDetails.iterator();
        while (it.hasNext()) {
            ProductInfo productDetailsWrapper = (ProductInfo) it.next();
            productDetailsWrapper.getClass();
            String productId = productDetailsWrapper.productId;
            productId.getClass();
            String detail = productDetailsWrapper.detail;
            String productType = productDetailsWrapper.productType;
            productType.getClass();
            // "inapp" maps to INAPP and "subs" to SUBS. Any other type string also falls back to
            // INAPP.
            boolean isInapp = productType.equals("inapp");
            ProductType productType2 = ProductType.INAPP;
            if (!isInapp && productType.equals("subs")) {
                productType2 = ProductType.SUBS;
            }
            arrayList.add(new ProductEntry(productId, detail, productType2));
        }
        BillingRequest billingRequest = new BillingRequest(arrayList, string, optString);
        BillingAdapter adapter = new BillingAdapter(new BillingApi(0), 0);
        bc.getClass();
        String strConcat = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling";
        Messenger channel = bc.channel;
        MessageCodec codec = (MessageCodec) BillingCallbackHandler.codec.getValue();
        MessageChannel basicChannel = new MessageChannel(channel, strConcat, codec, null);
        // The request list always holds exactly one BillingRequest.
        basicChannel.send(Lists.of(billingRequest), new ReplyHandler(adapter, strConcat, 2));
    }

    @Override
    public final void onFinish(RemoteNotificationContent remoteNotificationContent) {
        com.hihonor.push.sdk.c_2.a((com.hihonor.push.sdk.c_2) this.target, remoteNotificationContent);
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodResult result) {
        switch (this.type) {
            case 16:
                MainActivity mainActivity = (MainActivity) this.target;
                // Only "getChannel" is served. Every other method answers notImplemented.
                methodCall.getClass();
                if (Objects.equals(methodCall.method, "getChannel")) {
                    String channel = ChannelReaderUtil.getChannel(mainActivity.getApplicationContext());
                    result.success(channel);
                    return;
                } else {
                    result.notImplemented();
                    return;
                }
            default:
                Context context = (Context) ((BindingHolder) this.target).context;
                methodCall.getClass();
                Integer invalidSession = (Integer) methodCall.argument("sessionId");
                // The session check runs before the method name is examined. A missing or
                // non-positive sessionId gets this error even for methods that would otherwise be
                // notImplemented.
                if (invalidSession == null || invalidSession.intValue() <= 0) {
                    result.error("INVALID_CALL_SESSION", "A call session is required", null);
                    return;
                }
                if (Objects.equals(methodCall.method, "start")) {
                    PluginHandler store = VoiceCallForegroundService.sessionStore;
                    ResultCallback next = new ResultCallback(0, result);
                    // A new start replaces any call that is still waiting for its result.
                    ResultCallback previous = (ResultCallback) store.payload;
                    if (previous != null) {
                        previous.invoke("Call was replaced");
                    }
                    // The store is updated before the service starts, so the service sees this
                    // session and callback as soon as it runs.
                    store.target = invalidSession;
                    store.payload = next;
                    try {
                        ContextCompat.startForegroundService(context, new Intent(context, VoiceCallForegroundService.class).putExtra("voice_call_session", invalidSession.intValue()));
                        return;
                    } catch (Exception e) {
                        // Exceptions without a message still report a readable reason. The
                        // callback is invoked before the session is cancelled, so the caller gets
                        // this error, not a silent drop.
                        String invalidSession2 = e.getMessage();
                        if (invalidSession2 == null) {
                            invalidSession2 = "Foreground service could not start";
                        }
                        store.invokeCallback(invalidSession.intValue(), invalidSession2);
                        store.cancelCall(invalidSession.intValue());
                        return;
                    }
                }
                if (Objects.equals(methodCall.method, "stop")) {
                    // The service is stopped only when cancelCall reports that it cancelled this
                    // session. A stale or unknown session leaves a running call alone.
                    if (VoiceCallForegroundService.sessionStore.cancelCall(invalidSession.intValue())) {
                        context.stopService(new Intent(context, VoiceCallForegroundService.class));
                    }
                    result.success(null);
                    return;
                }
                result.notImplemented();
                return;
        }
    }

    @Override
    public final void run(IScope iScope) {
        // Each scope callback type casts target to a different class. The type given at
        // construction must match the target it was given.
        switch (this.type) {
            case 23:
                SentryGestureListener.e((SentryGestureListener) this.target, iScope);
                return;
            case 24:
                SentryGestureListener.d((ITransaction[]) this.target, iScope);
                return;
            case 25:
                BufferCaptureStrategy.a((BufferCaptureStrategy) this.target, iScope);
                return;
            case 26:
                SessionCaptureStrategy.b((SessionCaptureStrategy) this.target, iScope);
                return;
            case 27:
                SentryFlutterPlugin.Companion.b((String) this.target, iScope);
                return;
            default:
                SentryFlutterReplayRecorder.a((SharedRef) this.target, iScope);
                return;
        }
    }
}

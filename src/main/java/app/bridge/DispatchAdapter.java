/*
 * Adapts one object to many unrelated callback interfaces, from media sample writing and
 * time-to-index conversion to an HTTP upload, database jobs, view insets, billing and Flutter
 * method calls, and Sentry scope callbacks. Each instance is built from a type code and a target
 * object. Every method casts target to the class its callback needs. Methods with several uses
 * switch on type to pick the branch, with default covering the remaining case. A mismatched type
 * and target pairing compiles and only fails with a ClassCastException when that callback actually
 * runs. The instance keeps no other state, so calls need no particular order.
 */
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

import kotlin.jvm.internal.Ref;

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
import app.transport.data.BackendResponse;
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

public final class DispatchAdapter implements Transformer, Sink, BaseExtensionService.IExtensionCallback, MethodHandler, ViewInsetsListener, LogStage, ScopeCallback, HintUtils.SentryHintFallback {

    // Selects which of the shared callbacks this instance serves.
    public final int type;
    /**
     * Object that each method casts to its own expected class on every call; one instance can only
     * serve the callbacks whose cast matches the object it was created with.
     */
    public final Object target;

    public DispatchAdapter(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void consume(long time, ParsableBuffer buffer) {
        // Type 13 hands the time and buffer to writeMessage and every other type to writeData,
        // both targeting the same holder's outputs.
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
    public final void accept(Object hint, Class clazz) {
        HintUtils.a((ILogger) this.target, hint, clazz);
    }

    @Override
    public final long convert(long timeUs) {
        // The product is a long, so it overflows only when timeUs exceeds Long.MAX_VALUE /
        // sampleRate, which at 44100 Hz is about 2.09 × 10^14 µs; negative inputs produce negative
        // indexes that the clamp raises to 0.
        TimeContext timeContext = (TimeContext) this.target;
        // Scales timeUs by sampleRate / 1,000,000 and clamps the result to a valid index. Multiplying
        // first keeps precision: 1,500,000 × 44100 / 1,000,000 = 66150, and any result past the
        // end becomes totalSamples - 1.
        return MathUtil.clamp(timeUs * timeContext.sampleRate / 1000000, 0L, timeContext.totalSamples - 1);
    }

    /**
     * Posts the payload as gzip-compressed JSON to the request's endpoint URL and turns the
     * outcome into a TransportResponse. Connect or lookup failures while sending become a 500 and
     * encoding or other write failures a 400, without throwing. 301, 302 and 307 carry the
     * Location URL, other non-200 codes carry only the code, and a 200 body is parsed for its wait
     * time. IOExceptions from opening the connection, reading the status or reading the body are
     * not caught and reach the caller.
     */
    public final TransportResponse upload(TransportRequest request) throws IOException {
        TransportConfig transportConfig = (TransportConfig) this.target;
        URL apiEndpoint = (URL) request.endpoint;
        String tag = "CctTransportBackend";
        String requestTag = com.bumptech.glide.c_2.m(tag);
        if (Log.isLoggable(requestTag, Log.INFO)) {
            Log.i(requestTag, String.format("Making request to: %s", apiEndpoint));
        }
        HttpURLConnection connection = (HttpURLConnection) apiEndpoint.openConnection();
        // The connect timeout is fixed at 30 s, while the read timeout comes from the transport
        // config.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(transportConfig.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed by the connection itself; the three redirect codes are
        // returned below with their Location URL instead.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        // These headers declare a gzip JSON body, matching the GZIPOutputStream wrapped around the
        // connection stream below, and allow a gzip reply that is unpacked further down.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.attribute;
        // The API key header is added only when the request carries a non-null key.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // The nested try blocks close the gzip stream first and then the raw connection stream,
        // attaching any close failure to the original exception as suppressed, the same as
        // try-with-resources would.
        try {
            OutputStream rawOutput = connection.getOutputStream();
            try {
                OutputStream outputStream = new GZIPOutputStream(rawOutput);
                try {
                    EncoderConfig encoderConfig = transportConfig.encoder;
                    Payload payload = (Payload) request.content;
                    JsonEventWriter jsonEventWriter = new JsonEventWriter(new BufferedWriter(new OutputStreamWriter(outputStream)), ((EncoderSettings) encoderConfig.settings).objectEncoders, ((EncoderSettings) encoderConfig.settings).valueEncoders, ((EncoderSettings) encoderConfig.settings).fallbackEncoder, ((EncoderSettings) encoderConfig.settings).ignoreNullValues);
                    jsonEventWriter.write(payload);
                    jsonEventWriter.finish();
                    // The flush pushes characters buffered in the writers into the gzip stream
                    // before it is closed; closing the gzip stream writes its trailer, so it must
                    // happen before the raw stream closes.
                    jsonEventWriter.writer.flush();
                } catch (Throwable failure) {
                    try {
                        outputStream.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                    throw failure;
                }
                outputStream.close();
            } catch (Throwable failure) {
                if (rawOutput != null) {
                    try {
                        rawOutput.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                }
                throw failure;
            }
            if (rawOutput != null) {
                rawOutput.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            // ConnectException and UnknownHostException are IOExceptions, so this catch must come
            // before the broader one below or it would never be reached.
            com.bumptech.glide.c_2.j(tag, "Couldn't open connection, returning with 500", e);
            return new TransportResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            // Any other IOException or an EncodingException raised while writing is reported as a
            // 400 response rather than thrown.
            com.bumptech.glide.c_2.j(tag, "Couldn't encode request, returning with 400", e);
            return new TransportResponse(400, null, 0L);
        }
        // Reading the status can still throw IOException, which is outside the try above and
        // propagates to the caller.
        int responseCode = connection.getResponseCode();
        String statusTag = com.bumptech.glide.c_2.m(tag);
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", Integer.valueOf(responseCode)));
        }
        com.bumptech.glide.c_2.i(tag, "Content-Type: %s", connection.getHeaderField("Content-Type"));
        com.bumptech.glide.c_2.i(tag, "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // Only 301, 302 and 307 count as redirects; 308 or any other code falls to the non-200
        // branch. new URL throws MalformedURLException if the Location header is missing or
        // invalid.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new TransportResponse(responseCode, new URL(connection.getHeaderField("Location")), 0L);
        }
        // Non-200 codes return without reading the body, with no redirect URL and a wait time of
        // 0.
        if (responseCode != 200) {
            return new TransportResponse(responseCode, null, 0L);
        }
        InputStream inputStream = connection.getInputStream();
        TransportResponse transportResponse;
        try {
            // The body is unzipped only when the server labels it gzip; otherwise it is read as
            // plain text.
            InputStream body = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
            try {
                // Only waitTime from the parsed backend response is kept; a 200 never carries a
                // redirect URL.
                transportResponse = new TransportResponse(responseCode, null, BackendResponse.parse(new BufferedReader(new InputStreamReader(body))).waitTime);
            } catch (Throwable failure) {
                if (body != null) {
                    try {
                        body.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                }
                throw failure;
            }
            if (body != null) {
                body.close();
            }
        } catch (Throwable failure) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable closeFailure) {
                    failure.addSuppressed(closeFailure);
                }
            }
            throw failure;
        }
        if (inputStream != null) {
            inputStream.close();
        }
        return transportResponse;
    }

    /**
     * Converts the event and delivers it as the whole result to the target callback.
     */
    public final void sendEvent(Event event) {
        Callback callback = (Callback) this.target;
        CallbackResults.deliver(Converter.fromEvent(event), callback);
    }

    /**
     * Pairs the converted event with an empty string before delivering it; a null event fails at
     * requireNonNull before any conversion.
     */
    public final void sendEventWithTag(Event event) {
        Callback callback = (Callback) this.target;
        Objects.requireNonNull(event);
        CallbackResults.deliver(new TokenResult(Converter.fromEvent(event), ""), callback);
    }

    @Override
    public final Object execute() {
        // Both branches run their database work inside a transaction ended in finally; if anything
        // throws before setTransactionSuccessful, the transaction rolls back.
        switch (this.type) {
            case 21:
                // Type 21 clears the dropped-event table and stamps the metrics upload time with
                // the helper's clock, so both changes commit together or not at all.
                DatabaseHelper databaseHelper = (DatabaseHelper) ((DatabaseOwner) this.target).helper;
                SQLiteDatabase database = databaseHelper.getDatabase();
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + databaseHelper.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            default:
                // Default branch: collects every transport context that still has events and
                // schedules an upload for each one.
                ContextHolder contextHolder = (ContextHolder) this.target;
                SQLiteDatabase db = ((DatabaseHelper) contextHolder.store).getDatabase();
                db.beginTransaction();
                ArrayList contexts;
                try {
                    // The join keeps only contexts referenced by at least one event, and distinct
                    // removes the repeats it yields for a context with several events. Column
                    // indexes 1 to 3 below follow this select list, and index 0 is not read.
                    Cursor cursor = db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                    try {
                        contexts = new ArrayList();
                        while (cursor.moveToNext()) {
                            TransportRequest builder = EventRecord.builder();
                            builder.setName(cursor.getString(1));
                            builder.attribute = PriorityMapper.fromValue(cursor.getInt(2));
                            String extras = cursor.getString(3);
                            // extras is decoded from Base64; a NULL column stays null instead of
                            // being decoded.
                            builder.content = extras == null ? null : Base64.decode(extras, Base64.DEFAULT);
                            contexts.add(builder.build());
                        }
                    } finally {
                        cursor.close();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Scheduling runs after endTransaction, so no scheduler call happens inside the
                // read transaction; an exception while reading stops before anything is scheduled.
                Iterator it = contexts.iterator();
                while (it.hasNext()) {
                    ((UploadScheduler) contextHolder.scheduler).schedule((EventRecord) it.next(), 1, false);
                }
                return null;
        }
    }

    @Override
    public final InsetsState onApplyInsets(InsetsState insetsState) {
        // Pads the view top and bottom by the system insets, sets left and right to 0, and returns
        // the same insets object.
        View view = (View) this.target;
        view.setPadding(0, insetsState.source.getSystemInsets().top, 0, insetsState.source.getSystemInsets().bottom);
        return insetsState;
    }

    /**
     * Same shape as sendEventWithTag: the converted event with an empty string, delivered to the
     * target callback.
     */
    public final void sendEventWithToken(Event event) {
        Callback callback = (Callback) this.target;
        Objects.requireNonNull(event);
        CallbackResults.deliver(new TokenResult(Converter.fromEvent(event), ""), callback);
    }

    /**
     * Delivers the converted event together with the converted list as one result.
     */
    public final void sendEventWithList(Event event, List list) {
        Callback callback = (Callback) this.target;
        CallbackResults.deliver(new ListResult(Converter.fromEvent(event), Converter.fromList(list)), callback);
    }

    public final void onAlternativeBillingSelected(PluginHandler selection) {
        // Rebuilds the user's alternative-billing choice from the selection's JSON and product
        // list as a BillingRequest and sends it over the named pigeon channel to the Flutter side.
        BillingCallbackHandler callbackHandler = (BillingCallbackHandler) this.target;
        String originalExternalTransactionId = ((JSONObject) selection.target).optString("originalExternalTransactionId");
        // optString returns an empty string for a missing key, so an absent or empty original id
        // is passed on as null.
        if (originalExternalTransactionId.isEmpty()) {
            originalExternalTransactionId = null;
        }
        String externalTransactionToken = ((JSONObject) selection.target).optString("externalTransactionToken");
        Objects.requireNonNull(externalTransactionToken);
        ArrayList productDetails = (ArrayList) selection.payload;
        Objects.requireNonNull(productDetails);
        ArrayList products = new ArrayList(CollectionUtil.sizeOf(productDetails));
        Iterator it = productDetails.iterator();
        while (it.hasNext()) {
            ProductInfo productDetailsWrapper = (ProductInfo) it.next();
            Objects.requireNonNull(productDetailsWrapper);
            String productId = productDetailsWrapper.productId;
            Objects.requireNonNull(productId);
            String detail = productDetailsWrapper.detail;
            String productType = productDetailsWrapper.productType;
            Objects.requireNonNull(productType);
            // Only "subs" yields SUBS; "inapp" and any unrecognised string both give INAPP, so
            // "foo" maps to INAPP.
            boolean isInapp = productType.equals("inapp");
            ProductType entryType = ProductType.INAPP;
            if (!isInapp && productType.equals("subs")) {
                entryType = ProductType.SUBS;
            }
            products.add(new ProductEntry(productId, detail, entryType));
        }
        BillingRequest billingRequest = new BillingRequest(products, originalExternalTransactionId, externalTransactionToken);
        BillingAdapter adapter = new BillingAdapter(new BillingApi(0), 0);
        Objects.requireNonNull(callbackHandler);
        String channelName = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling";
        Messenger messenger = callbackHandler.messenger;
        MessageCodec codec = (MessageCodec) BillingCallbackHandler.codec.getValue();
        MessageChannel basicChannel = new MessageChannel(messenger, channelName, codec, null);
        // The request travels as a one-element list, and the reply goes to a ReplyHandler built
        // with the adapter and the channel name.
        basicChannel.send(Lists.of(billingRequest), new ReplyHandler(adapter, channelName, 2));
    }

    @Override
    public final void onFinish(RemoteNotificationContent remoteNotificationContent) {
        com.hihonor.push.sdk.c_2.a((com.hihonor.push.sdk.c_2) this.target, remoteNotificationContent);
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodResult result) {
        // Type 16 answers the getChannel query for the main activity; every other type drives the
        // voice call foreground service.
        switch (this.type) {
            case 16:
                MainActivity mainActivity = (MainActivity) this.target;
                Objects.requireNonNull(methodCall);
                // Only getChannel is answered; any other method name gets notImplemented.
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
                Objects.requireNonNull(methodCall);
                Integer sessionId = (Integer) methodCall.argument("sessionId");
                // sessionId must be a positive Integer. A missing value, 0 or a negative number is
                // rejected before the method name is checked, so even an unknown method gets
                // INVALID_CALL_SESSION.
                if (sessionId == null || sessionId.intValue() <= 0) {
                    result.error("INVALID_CALL_SESSION", "A call session is required", null);
                    return;
                }
                if (Objects.equals(methodCall.method, "start")) {
                    PluginHandler store = VoiceCallForegroundService.sessionStore;
                    // The result is not answered here; it is wrapped and held in the shared
                    // sessionStore as the pending callback for this session.
                    ResultCallback next = new ResultCallback(0, result);
                    // A new start replaces any call that is still waiting for its result.
                    ResultCallback previous = (ResultCallback) store.payload;
                    if (previous != null) {
                        previous.invoke("Call was replaced");
                    }
                    // Session id and callback are stored together so later store calls can match
                    // them by id.
                    store.target = sessionId;
                    store.payload = next;
                    try {
                        ContextCompat.startForegroundService(context, new Intent(context, VoiceCallForegroundService.class).putExtra("voice_call_session", sessionId.intValue()));
                        return;
                    } catch (Exception e) {
                        // If the service cannot start, the pending callback gets the exception
                        // message, or a fixed text when the message is null, and the session is
                        // then cancelled.
                        String reason = e.getMessage();
                        if (reason == null) {
                            reason = "Foreground service could not start";
                        }
                        store.invokeCallback(sessionId.intValue(), reason);
                        store.cancelCall(sessionId.intValue());
                        return;
                    }
                }
                if (Objects.equals(methodCall.method, "stop")) {
                    // The service is stopped only when cancelCall returns true for this session;
                    // the call still succeeds with null either way.
                    if (VoiceCallForegroundService.sessionStore.cancelCall(sessionId.intValue())) {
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
    public final void run(IScope scope) {
        // Each type from 23 to 27 passes the scope on with its own target class; any other type
        // treats the target as a Ref.BooleanRef.
        switch (this.type) {
            case 23:
                SentryGestureListener.e((SentryGestureListener) this.target, scope);
                return;
            case 24:
                SentryGestureListener.d((ITransaction[]) this.target, scope);
                return;
            case 25:
                BufferCaptureStrategy.a((BufferCaptureStrategy) this.target, scope);
                return;
            case 26:
                SessionCaptureStrategy.b((SessionCaptureStrategy) this.target, scope);
                return;
            case 27:
                SentryFlutterPlugin.Companion.b((String) this.target, scope);
                return;
            default:
                SentryFlutterReplayRecorder.a((Ref.BooleanRef) this.target, scope);
                return;
        }
    }
}

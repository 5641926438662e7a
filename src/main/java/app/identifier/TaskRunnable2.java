/*
 * Bundles many unrelated deferred jobs into one Runnable, and run() picks the job by taskType. The
 * jobs cover billing timeout replies, analytics chores (install event, property merges, config
 * setup, NTP clock calibration), record upload retries, draining a bounded task queue, a
 * thread-policy wrapper around a runnable, font and WebView updates, network-callback removal,
 * handling a Google API connection result, activity recreation and a data-report RPC. Each
 * constructor fixes taskType and fills two untyped slots, payload and target, and each case casts
 * them to the types it expects. A slot of the wrong type fails with ClassCastException when run()
 * executes. The payload slot changes only in drainQueue, which swaps in each next task.
 */
package app.identifier;

import apimanager.ClientConnection;
import apimanager.ClientKey;
import apimanager.ConnectionManager;
import app.auth.AccountAccessor;
import app.bridge.DispatchAdapter;
import app.billing.CallbackResults;
import app.callback.ResultCallback;
import app.coroutine.CoroutineErrors;
import app.coroutine.DispatchFailure;
import app.coroutine.TaskDispatcher;
import app.dispatch.BoundedDispatcher;
import app.dispatch.DispatchUtils;
import app.executor.ThreadConfig;
import app.holder.ResultHolder;
import app.bridge.TransportRequest;
import app.listener.UpdateListener;
import app.network.JsResultCallback;
import app.network.NetworkWatcher;
import app.recreate.RecreationCallbacks;
import app.recreate.Recreator;
import sdkutil.LogUtils;
import app.record.RecordPref;
import app.record.RecordUploader;
import app.conversion.Converter;
import app.functions.Callback;
import app.task.CompletedTask;
import app.task.CompletionNotifier;
import app.widget.TextHelper;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Choreographer;
import android.webkit.WebView;

import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;
import cn.thinkingdata.core.receiver.TDAnalyticsObservable;
import cn.thinkingdata.core.router.TRouter;
import cn.thinkingdata.core.utils.TDLog;

import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.google.android.gms.common.ConnectionResult;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Future;

import kotlin.coroutines.EmptyCoroutineContext;

import org.json.JSONObject;

public final class TaskRunnable2 implements Runnable {
   // Selects which task run() performs.
   public final int taskType;
   /**
    * Not final: drainQueue replaces it with each task it pulls so that re-dispatching this same
    * runnable resumes with the current task.
    */
   public Object payload;
   /**
    * Second operand whose meaning depends on taskType, for example the adapter to notify, the SDK
    * instance, or the queue that owns this worker.
    */
   public final Object target;

   /**
    * NTP calibration job (type 18): target holds the server list and receives the calibrated time,
    * and payload is a fresh container whose field a receives the measured offset.
    */
   public TaskRunnable2(cn.thinkingdata.analytics.utils.q_2 ntp) {
      taskType = 18;
      target = ntp;
      payload = new cn.thinkingdata.analytics.utils.t_2(0);
   }

   /**
    * Uploads the record held in payload, when there is one. If that succeeds, or payload is empty,
    * it retries up to four stored records one after another. It stops at the first empty peek or
    * failed upload, so a failing record is not skipped over.
    */
   private void retryPendingRecords() {
      boolean allSucceeded = false;

      // An empty payload goes straight to the stored-record loop. A non-empty one must upload
      // successfully first, or nothing further is tried.
      if (TextUtils.isEmpty((String) payload)
              || RecordUploader.upload((Context) target, (String) payload)) {
         for (int i = 0; i < 4; i++) {
            Context context = (Context) target;
            String peeked;
            // Locks on the RecordPref class so that loading and reading the stored map does not
            // interleave with other code that locks on the same class.
            synchronized (RecordPref.class) {
               LogUtils.log("RecordPref", "stat peek");
               peeked = null;
               if (context != null) {
                  cn.thinkingdata.analytics.tasks.b_2 prefs = RecordPref.load(context);
                  if (!((LinkedHashMap) prefs.b).isEmpty()) {
                     try {
                        // Takes the first entry in the map's iteration order. Only the value is
                        // read and nothing is removed here, so the loop keeps retrying whatever
                        // that entry holds after each upload.
                        peeked = (String) ((Map.Entry) ((LinkedHashMap) prefs.b).entrySet().iterator().next())
                                .getValue();
                     } catch (Throwable throwable) {
                        LogUtils.logThrowable(throwable);
                     }
                  }
               }
            }

            allSucceeded = !TextUtils.isEmpty(peeked) && RecordUploader.upload((Context) target, peeked);
            if (!allSucceeded) {
               break;
            }
         }

      }
   }

   /**
    * Runs tasks from the BoundedDispatcher's queue on this worker until nextTask returns null.
    * Every 16 tasks it may yield by re-dispatching itself instead of holding the thread. If
    * anything escapes the loop, it gives back its running-worker slot and rethrows.
    */
   private void drainQueue() {
      int count = 0;
      try {
         while (true) {
            try {
               ((Runnable) payload).run();
            } catch (Throwable throwable) {
               // A failing task is reported to the coroutine error handler and the loop goes on,
               // so one bad task does not end the worker.
               CoroutineErrors.handle(throwable, EmptyCoroutineContext.INSTANCE);
            }

            BoundedDispatcher executor = (BoundedDispatcher) target;
            Runnable next = executor.nextTask();
            if (next == null) {
               return;
            }
            payload = next;
            // count is never reset, so once it reaches 16 every later task triggers the dispatch
            // check. Trace: the first task runs, the first fetch makes count 1, and the sixteenth
            // fetch makes count 16 and triggers the first check.
            count++;
            if (count < 16) {
               continue;
            }
            // After 16 tasks in a row, hand the worker back to the dispatcher if it wants it.
            BoundedDispatcher executorState = (BoundedDispatcher) target;
            TaskDispatcher delegate = executorState.dispatcher;
            boolean proceed;
            try {
               proceed = delegate.isDispatchNeeded(executorState);
            } catch (Throwable throwable) {
               // Wraps a failure from isDispatchNeeded together with the dispatcher and queue. The
               // outer catch then releases the worker slot.
               throw new DispatchFailure(throwable, delegate, executorState);
            }
            if (!proceed) {
               continue;
            }

            executor = (BoundedDispatcher) target;
            // Re-dispatches this runnable, with payload already set to the fetched task, and
            // returns. The worker slot stays counted because the same runnable will continue
            // later.
            DispatchUtils.dispatch(executor.dispatcher, executor, this);
            return;
         }
      } catch (Throwable throwable) {
         BoundedDispatcher executor = (BoundedDispatcher) target;
         synchronized (executor.lock) {
            // Decrements under the executor's lock so the worker count stays consistent with code
            // that checks it under that lock. The throwable is then rethrown unchanged.
            BoundedDispatcher.runningWorkers.decrementAndGet(executor);
         }
         throw sneakyThrow(throwable);
      }
   }

   @Override
   public void run() {
      switch (taskType) {
         // Cases 0, 2, 3, 4, 6, 7, 8 and 9 each answer a billing call with the shared TIMED_OUT
         // event, differing only in the second number given to K and in how the adapter is told.
         case 0: {
            com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) payload;
            DispatchAdapter dispatch = (DispatchAdapter) target;
            Event trackEvent = TransportRequest.TIMED_OUT;
            client.K(24, 3, trackEvent);
            dispatch.sendEvent(trackEvent);
            return;
         }
         case 1: {
            // Forwards the event to the listener registered on the client. Without one, the event
            // is dropped and a log line is written.
            com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) payload;
            Event event = (Event) target;
            UpdateListener listener = (UpdateListener) client.f.listener;
            if (listener != null) {
               ((UpdateListener) client.f.listener).onUpdate(event, null);
            } else {
               com.google.android.gms.internal.play_billing.w_2.h("BillingClient",
                       "No valid listener is set in BroadcastManager");
            }
            return;
         }
         case 2: {
            com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) payload;
            DispatchAdapter dispatch = (DispatchAdapter) target;
            Event trackEvent = TransportRequest.TIMED_OUT;
            client.K(24, 13, trackEvent);
            dispatch.sendEventWithTag(trackEvent);
            return;
         }
         case 3: {
            com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) payload;
            client.n((DispatchAdapter) target, TransportRequest.TIMED_OUT, 24, null);
            return;
         }
         case 4: {
            com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) payload;
            client.l((DispatchAdapter) target, TransportRequest.TIMED_OUT, 24, null);
            return;
         }
         case 5: {
            // Watchdog for a slow async task: a future that has already finished or been cancelled
            // is left alone.
            Future future = (Future) payload;
            if (future.isDone() || future.isCancelled()) {
               return;
            }
            Runnable onTimeout = (Runnable) target;
            // Cancels with interruption allowed. The optional timeout runnable runs only after the
            // cancel has been issued.
            future.cancel(true);
            com.google.android.gms.internal.play_billing.w_2.h("BillingClient",
                    "Async task is taking too long, cancel it!");
            if (onTimeout != null) {
               onTimeout.run();
            }
            return;
         }
         case 6: {
            com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) payload;
            DispatchAdapter dispatch = (DispatchAdapter) target;
            Event trackEvent = TransportRequest.TIMED_OUT;
            client.K(24, 4, trackEvent);
            Callback listener = (Callback) dispatch.target;
            CallbackResults.deliver(Converter.fromEvent(trackEvent), listener);
            return;
         }
         case 7: {
            com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) payload;
            ResultCallback adapter = (ResultCallback) target;
            Event trackEvent = TransportRequest.TIMED_OUT;
            client.K(24, 7, trackEvent);
            Object lock = ResultHolder.lock;
            com.google.android.gms.internal.play_billing.r_2 billingResponse =
                    com.google.android.gms.internal.play_billing.t_2.b;
            com.google.android.gms.internal.play_billing.x trackImpl = com.google.android.gms.internal.play_billing.x.e;
            // Replies through the callback with TIMED_OUT and a ResultHolder built from the shared
            // empty value in both slots.
            adapter.onResult(trackEvent, new ResultHolder(3, trackImpl, trackImpl));
            return;
         }
         case 8: {
            com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) payload;
            DispatchAdapter dispatch = (DispatchAdapter) target;
            Event trackEvent = TransportRequest.TIMED_OUT;
            client.K(24, 9, trackEvent);
            com.google.android.gms.internal.play_billing.r_2 billingResponse =
                    com.google.android.gms.internal.play_billing.t_2.b;
            dispatch.sendEventWithList(trackEvent, com.google.android.gms.internal.play_billing.x.e);
            return;
         }
         case 9: {
            com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) payload;
            client.p((DispatchAdapter) target, TransportRequest.TIMED_OUT, 24, null);
            return;
         }
         case 10:
            // Invokes the completion callback while holding the notifier's lock, so it cannot run
            // at the same time as other code that takes that lock.
            synchronized (((CompletionNotifier) target).lock) {
               ((CompletionNotifier) target).callback.onComplete((CompletedTask) payload);
            }
            return;

         case 11: {
            ThinkingAnalyticsSDK sdk = (ThinkingAnalyticsSDK) target;
            Context context = sdk.mConfig.mContext;
            boolean sameTime = false;
            // Stays 0, with sameTime false, if the package lookup fails, and then no install event
            // can be sent.
            long firstInstallTime = 0;

            try {
               PackageManager pm = context.getPackageManager();
               String packageName = context.getPackageName();
               PackageInfo pi = pm.getPackageInfo(packageName, 0);
               firstInstallTime = pi.firstInstallTime;
               // Equal install and update times mean the app has not been updated since it was
               // installed.
               if (firstInstallTime == pi.lastUpdateTime) {
                  sameTime = true;
               }
            } catch (Exception ignored) {
            }

            Pair<Long, Boolean> installInfo = new Pair<>(firstInstallTime, sameTime);

            if (!ThinkingAnalyticsSDK.isFirstInstall) {
               long firstTime = installInfo.first.longValue();
               // The static flag is decided once per process: it is first install when stored key
               // 4 is still 0. The install time is then saved there, so later launches see a
               // non-zero value.
               ThinkingAnalyticsSDK.isFirstInstall = cn.thinkingdata.analytics.persistence.d.a(sdk.mConfig.mContext).a
                       .get(4, Long.valueOf(0L)).longValue() == 0L;
               if (ThinkingAnalyticsSDK.isFirstInstall) {
                  cn.thinkingdata.analytics.persistence.d.a(sdk.mConfig.mContext).a.save(4, Long.valueOf(firstTime));
               }
            }

            // Requires a process-level first install, an app never updated, and no earlier install
            // event from this SDK instance. The instance flag is set before tracking so that a
            // second run of this task cannot send it twice.
            if (ThinkingAnalyticsSDK.isFirstInstall && installInfo.second && !sdk.isAppIdFirstInstall) {
               sdk.isAppIdFirstInstall = true;
               ThinkingAnalyticsSDK.access$500(sdk, "ta_app_install", null,
                       ((cn.thinkingdata.analytics.utils.l_2) payload));
               // Flushes right after tracking so the install event is sent without waiting for the
               // normal batch, and then asks the preset template route to trigger its own install
               // event for this app id.
               sdk.flush();
               TRouter.getInstance()
                       .build("/thingkingdata/preset/template")
                       .withAction("triggerAppInstallEvent")
                       .withString("appId", sdk.getToken())
                       .navigation();
            }
            return;
         }

         case 12: {
            cn.thinkingdata.analytics.persistence.a_2 storagePrefs = ((ThinkingAnalyticsSDK) target).mStorageManager;
            JSONObject data = (JSONObject) payload;
            TimeZone timezone = ((ThinkingAnalyticsSDK) target).mConfig.getDefaultTimeZone();

            // A null payload is ignored. So is one for which n.a returns false.
            if (data == null) {
               return;
            }

            try {
               if (!cn.thinkingdata.analytics.utils.n.a(data)) {
                  return;
               }
               // Reads, merges and saves stored key 10 under the storage lock, so concurrent
               // merges cannot overwrite each other's result.
               synchronized (storagePrefs.d_3) {
                  JSONObject current = storagePrefs.a.get(10, new JSONObject());
                  cn.thinkingdata.analytics.utils.a_2.n(data, current, timezone);
                  storagePrefs.a.save(10, current);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            return;
         }
         case 13: {
            try {
               JSONObject props = (JSONObject) payload;
               if (props != null && cn.thinkingdata.analytics.utils.n.a(props)) {
                  cn.thinkingdata.analytics.t_2 user = (cn.thinkingdata.analytics.t_2) target;
                  // Merges the properties into the in-memory map while holding the map's own lock,
                  // using the configured default time zone.
                  synchronized (user.a) {
                     cn.thinkingdata.analytics.utils.a_2.n(props, user.a, user.mConfig.getDefaultTimeZone());
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            return;
         }

         case 14:
            try {
               if ((String) payload != null) {
                  cn.thinkingdata.analytics.t_2 user = (cn.thinkingdata.analytics.t_2) target;
                  synchronized (user.a) {
                     // Removes one key under the same lock used for merges. A null key does
                     // nothing.
                     user.a.remove((String) payload);
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            return;

         case 15: {
            TDConfig config = (TDConfig) target;
            config.mDnsServiceManager = new cn.thinkingdata.analytics.utils.i_2();

            Context context = config.mContext;
            String appId = (String) payload;
            // Config storage is named per app id, so several app ids each keep separate stored
            // config.
            String pref = "cn.thinkingdata.android.config_" + appId;
            config.mConfigStoragePlugin = new cn.thinkingdata.analytics.persistence.c_2(context, pref);
            if (!config.disableRConfig) {
               // The remote config is fetched only after the storage plugin exists, and only when
               // it is not disabled.
               config.getRemoteConfig();
            }
            return;
         }
         case 16: {
            TDConfig config = (TDConfig) target;
            config.mEnableDNS = true;

            List<String> list = (List<String>) payload;
            // Copies the list, so later changes to the caller's list do not change the configured
            // DNS servers.
            config.mDNSServiceList = new ArrayList<>(list);
            return;
         }

         case 17: {
            Handler handler = (Handler) payload;
            // Re-posts this same runnable every 500 ms and posts a frame callback on each pass,
            // repeating until the handler's callbacks are removed.
            handler.postDelayed(this, 500L);
            cn.thinkingdata.analytics.utils.d callback = (cn.thinkingdata.analytics.utils.d) target;
            Choreographer.getInstance().postFrameCallback(callback);
            return;
         }

         case 18: {
            cn.thinkingdata.analytics.utils.t_2 diffContainer = (cn.thinkingdata.analytics.utils.t_2) payload;
            cn.thinkingdata.analytics.utils.q_2 ntpClock = (cn.thinkingdata.analytics.utils.q_2) target;
            String[] servers = (String[]) ntpClock.c;

            // Servers are tried in array order and the first one that answers wins. If every
            // server fails, the offset container and the clock are left unchanged.
            for (String serverAddress : servers) {
               DatagramSocket socket = null;
               try {
                  socket = new DatagramSocket();
                  // Each server gets at most 3000 ms to reply before receive throws and the next
                  // server is tried.
                  socket.setSoTimeout(3000);
                  InetAddress address = InetAddress.getByName(serverAddress);
                  byte[] buffer = new byte[48];
                  // Port 123 is the standard NTP port. The same 48-byte buffer is used for the
                  // request and then overwritten by the reply.
                  DatagramPacket requestPacket = new DatagramPacket(buffer, buffer.length, address, 123);
                  // SNTP client request: version 3, mode 3
                  buffer[0] = 0x1B;
                  long requestSystemTime = System.currentTimeMillis();
                  cn.thinkingdata.analytics.utils.t_2.b(buffer, requestSystemTime);
                  long requestTicks = SystemClock.elapsedRealtime();
                  socket.send(requestPacket);
                  DatagramPacket responsePacket = new DatagramPacket(buffer, buffer.length);
                  socket.receive(responsePacket);
                  // Reply time is the request wall time plus the elapsed monotonic time. Trace: a
                  // request at 1,000,000 ms with a 300 ms round trip gives 1,000,300, even if the
                  // wall clock is changed during the wait.
                  long destinationTimestamp = SystemClock.elapsedRealtime() - requestTicks + requestSystemTime;
                  long seconds = cn.thinkingdata.analytics.utils.t_2.a(24, buffer);
                  // In the SNTP layout, bytes 24, 32 and 40 begin the originate, receive and
                  // transmit timestamps. The fraction times 1000 over 2^32 gives milliseconds: a
                  // fraction of 2147483648 becomes 500 ms. Subtracting 2208988800 seconds moves
                  // the 1900 epoch to the Unix epoch.
                  long originTimestamp = cn.thinkingdata.analytics.utils.t_2.a(28, buffer) * 1000L / 4294967296L
                          + (seconds - 2208988800L) * 1000L;
                  long secondsReceive = cn.thinkingdata.analytics.utils.t_2.a(32, buffer);
                  long receiveTimestamp = cn.thinkingdata.analytics.utils.t_2.a(36, buffer) * 1000L / 4294967296L
                          + (secondsReceive - 2208988800L) * 1000L;
                  long secondsTransmit = cn.thinkingdata.analytics.utils.t_2.a(40, buffer);
                  // Standard offset ((transmit − reply) + (receive − originate)) / 2. Trace:
                  // originate 1000, receive 1600, transmit 1610, reply 1200 gives (410 + 600) / 2
                  // = 505 ms, meaning the server is ahead by that much.
                  diffContainer.a = (cn.thinkingdata.analytics.utils.t_2.a(44, buffer) * 1000L / 4294967296L
                          + (secondsTransmit - 2208988800L) * 1000L
                          - destinationTimestamp
                          + (receiveTimestamp - originTimestamp))
                          / 2L;
               } catch (Exception e) {
                  if (socket != null) {
                     socket.close();
                  }
                  continue;
               } catch (Throwable t) {
                  if (socket != null) {
                     socket.close();
                  }
                  throw t;
               }

               socket.close();
               TDLog.i(
                       "ThinkingAnalytics.NTP",
                       new StringBuilder("[ThinkingData] Info: Time Calibration with NTP(")
                               .append(serverAddress)
                               .append("), diff = ")
                               .append(diffContainer.a)
                               .toString()
               );
               // Records the calibrated wall time together with the monotonic time at that moment,
               // so later readings can add the elapsed time since then.
               ntpClock.a = System.currentTimeMillis() + diffContainer.a;
               ntpClock.b = SystemClock.elapsedRealtime();
               TDAnalyticsObservable.getInstance().onTimeCalibrated();
               return;
            }

            return;
         }


         case 19: {
            retryPendingRecords();
            return;
         }

         case 20:
            ThreadConfig threadConfig = (ThreadConfig) target;
            // With the flag set, any network access on this thread ends the process, because the
            // policy uses penaltyDeath.
            if (threadConfig.strictNetwork) {
               StrictMode.setThreadPolicy(
                       new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build()
               );
            }

            // A throwable from the wrapped runnable is swallowed. It is logged only when the
            // GlideExecutor tag allows error logging.
            try {
               ((Runnable) payload).run();
            } catch (Throwable t) {
               if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
                  Log.e("GlideExecutor", "Request threw uncaught throwable", t);
               }
            }

            return;

         case 21: {
            // The helper is held weakly. If it has been collected, or applyFont is off, the
            // typeface is not applied.
            TextHelper helper = (TextHelper) ((WeakReference) payload).get();
            if (helper != null) {
               Typeface typeface = (Typeface) target;
               if (helper.applyFont) {
                  helper.view.setTypeface(typeface);
                  helper.typeface = typeface;
               }
            }
            return;
         }

         case 22: {
            WebView wv = (WebView) payload;
            // Evaluates the script in target on the WebView in payload. Its result goes to a new
            // JsResultCallback.
            wv.evaluateJavascript((String) target, new JsResultCallback());
            return;
         }
         case 23: {
            NetworkWatcher callback = (NetworkWatcher) target;
            NetworkWatcher listener = (NetworkWatcher) payload;
            // Unregisters the callback in payload from the connectivity manager held by the
            // callback in target.
            callback.connectivityManager.unregisterNetworkCallback(listener);
            return;
         }

         case 24: {
            ConnectionResult connResult = (ConnectionResult) payload;
            PayMethodHandler handler = (PayMethodHandler) target;
            com.google.android.gms.common.internal.a_2 component =
                    (com.google.android.gms.common.internal.a_2) handler.extra;
            ClientKey key = (ClientKey) handler.clientKey;
            ConnectionManager pool = (ConnectionManager) handler.pendingResult;

            ClientConnection connection = pool.clients.get(key);
            // No client connection is registered for this key, so the result is dropped.
            if (connection == null) {
               return;
            }

            // Result code b of 0 takes the service-request path. Any other code is passed to the
            // connection as a failure.
            if (connResult.b == 0) {
               handler.closed = true;
               if (component.l()) {
                  if (handler.closed) {
                     AccountAccessor accessor = (AccountAccessor) handler.activity;
                     if (accessor != null) {
                        component.f(accessor, (Set) handler.executor);
                     }
                  }
               } else {
                  try {
                     // When l() is false, this evaluates to the empty set, so f is called with no
                     // account and no scopes.
                     Set set = component.l() ? component.w : Collections.EMPTY_SET;
                     component.f(null, set);
                  } catch (SecurityException e) {
                     Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                     component.b("Failed to get service from broker.");
                     ConnectionResult res = new ConnectionResult(10);
                     connection.handleFailure(res, null);
                  }
               }
            } else {
               connection.handleFailure(connResult, null);
            }
            return;
         }

         case 25:
            drainQueue();
            return;

         case 26:
            ((RecreationCallbacks) payload).currentActivity = target;
            return;

         case 27: {
            RecreationCallbacks callbacks = (RecreationCallbacks) target;
            Application app = (Application) payload;
            // Removes the recreation callbacks from the application so they stop receiving
            // lifecycle events.
            app.unregisterActivityLifecycleCallbacks(callbacks);
            return;
         }

         case 28:
            Object activity = target;
            Object transaction = payload;
            try {
               // Uses the stop method that takes a reason string when it exists, and otherwise
               // falls back to the two-argument form.
               Method method = Recreator.stopWithReason;
               if (method != null) {
                  method.invoke(transaction, new Object[]{activity, Boolean.FALSE, "AppCompat recreation"});
               } else {
                  Recreator.stopWithoutReason.invoke(transaction, new Object[]{activity, Boolean.FALSE});
               }
            } catch (RuntimeException stopError) {
               // Only an exception whose class is exactly RuntimeException and whose message
               // starts with "Unable to stop" is rethrown. Subclasses and every other throwable
               // are swallowed, and the non-RuntimeException ones are logged.
               if (stopError.getClass() == RuntimeException.class
                       && stopError.getMessage() != null
                       && stopError.getMessage().startsWith("Unable to stop")) {
                  throw stopError;
               }
            } catch (Throwable invokeError) {
               Log.e("ActivityRecreator", "Exception while invoking performStopActivity", invokeError);
            }
            return;

         // Every taskType not handled above, including any value outside 0–28, runs the
         // data-report RPC.
         default:
            try {
               ResultHolder holder = (ResultHolder) target;
               DataReportService service = (DataReportService) holder.service;
               DataReportRequest req = (DataReportRequest) payload;
               // The outcome is stored in a static field, so each run replaces the result of the
               // one before.
               ResultHolder.lastResult = service.reportData(req);
               Log.d("APSecuritySdk", "rpc success");
            } catch (Throwable t) {
               // On any failure a result marked unsuccessful is stored, with the full stack trace
               // in resultCode, and the trace is also logged.
               DataReportResult result = new DataReportResult();
               ResultHolder.lastResult = result;
               result.success = false;

               StringWriter sw = new StringWriter();
               t.printStackTrace(new PrintWriter(sw));
               result.resultCode = "static data rpc upload error, " + sw.toString();

               sw = new StringWriter();
               t.printStackTrace(new PrintWriter(sw));
               Log.d("APSecuritySdk", "rpc failed:" + sw.toString());
            }
            return;
      }
   }

   /**
    * Billing timeout job fixed to type 6. The RequestTag argument is not stored.
    */
   public TaskRunnable2(com.android.billingclient.api.a_2 client, DispatchAdapter adapter, RequestTag params) {
      this.taskType = 6;
      this.payload = client;
      this.target = adapter;
   }

   /**
    * Takes target before payload, the reverse of the three-argument constructor. The boolean is
    * not stored.
    */
   public TaskRunnable2(Object targetObj, Object payloadObj, int type, boolean flag) {
      this.taskType = type;
      this.target = targetObj;
      this.payload = payloadObj;
   }

   public TaskRunnable2(int type, Object payload, Object target) {
      this.taskType = type;
      this.payload = payload;
      this.target = target;
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked, so at runtime the original throwable is thrown as it is.
      // Declaring a RuntimeException return lets callers write throw sneakyThrow(e) to end the
      // path for the compiler.
      throw (T) thrown;
   }

}

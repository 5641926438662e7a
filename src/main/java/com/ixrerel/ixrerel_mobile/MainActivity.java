/*
 * Wires the Flutter-side channels when the host calls configureChannels. Five CallChannels with
 * the binary codec are registered, each given its handler. The push channel is wrapped in an
 * IntentRouter that later receives the launch intent and every new intent. The voice-call channel
 * is also handed to VoiceCallForegroundService through its static sessionCallback, which onDestroy
 * clears again.
 */
package com.ixrerel.ixrerel_mobile;

import app.binding.BindingHolder;
import app.bridge.DispatchAdapter;
import app.bridge2.PluginHandler;

import app.identifier.PayMethodHandler;

import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;

import app.webview.EncoderConfig;

import channel.BinaryCallCodec;
import channel.CallChannel;

import common.ActionArguments;

import host.BaseActivity;

import messaging.Messenger;

import routing.IntentRouter;

public final class MainActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public static final String INSTALL_CHANNEL = "com.ixrerel.ixrerel_mobile/install";
    public static final String VOICE_CALL_CHANNEL = "com.ixrerel.ixrerel_mobile/voice_call";
    public static final String DEVICE_INFO_CHANNEL = "com.ixrerel.ixrerel_mobile/device_info";
    public static final String ALIPAY_CHANNEL = "com.ixrerel.ixrerel_mobile/alipay";
    public static final String PUSH_CHANNEL = "com.ixrerel.ixrerel_mobile/push";
    public PluginHandler secondaryNotifier;
    public PluginHandler deviceInfoHandler;
    public PayMethodHandler alipayHandler;
    public EncoderConfig pushClient;
    public IntentRouter pushService;

    @Override
    protected final void configureChannels(Messenger messenger) {
        // The handler gets this activity itself, unlike the voice-call handler below, which gets
        // the application context.
        new CallChannel(messenger, INSTALL_CHANNEL, BinaryCallCodec.INSTANCE, null).setHandler(new DispatchAdapter(16, this));
        CallChannel voiceCall = new CallChannel(messenger, VOICE_CALL_CHANNEL, BinaryCallCodec.INSTANCE, null);
        voiceCall.setHandler(new DispatchAdapter(0, new BindingHolder(getApplicationContext(), messenger)));
        // Notification events of the call ("hangup") go to Dart, which ends the call with its usual "stop".
        VoiceCallForegroundService.sessionCallback =
                (event, sessionId) -> voiceCall.invokeMethod(event, Collections.singletonMap("sessionId", sessionId));
        this.deviceInfoHandler = new PluginHandler(this, 9);
        new CallChannel(messenger, DEVICE_INFO_CHANNEL, BinaryCallCodec.INSTANCE, null).setHandler(this.deviceInfoHandler);
        // The payment handler keeps a reference to this activity, and onDestroy marks it closed.
        this.alipayHandler = new PayMethodHandler();
        this.alipayHandler.activity = this;
        new CallChannel(messenger, ALIPAY_CHANNEL, BinaryCallCodec.INSTANCE, null).setHandler(this.alipayHandler);
        // pushService is assigned only here, so onCreate and onNewIntent check it for null before
        // routing.
        this.pushService = new IntentRouter(new CallChannel(messenger, PUSH_CHANNEL, BinaryCallCodec.INSTANCE, null));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so the same launch intent is
        // not passed to ActionArguments a second time.
        if (savedInstanceState == null) {
            ActionArguments.handleIntent(getIntent());
        }
        IntentRouter router = this.pushService;
        if (router != null) {
            router.route(this.getIntent());
        }

    }

    @Override
    protected final void onDestroy() {
        // Without this activity's channel the service ends a hung-up call itself.
        VoiceCallForegroundService.sessionCallback = null;
        // Marks the payment handler closed before the activity it holds goes away.
        this.alipayHandler.closed = true;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // setIntent comes first so that any later getIntent() returns this intent, not the one
        // that launched the activity.
        this.setIntent(intent);
        super.onNewIntent(intent);
        ActionArguments.handleIntent(intent);
        IntentRouter service = this.pushService;
        if (service != null) {
            service.route(intent);
        }

    }
}

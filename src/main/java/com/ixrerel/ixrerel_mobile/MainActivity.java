package com.ixrerel.ixrerel_mobile;

import app.bridge.PluginHandler;

import app.identifier.PayMethodHandler;

import android.content.Intent;
import android.os.Bundle;

import app.webview.EncoderConfig;

import common.ActionArguments;

import host.BaseActivity;

import routing.IntentRouter;

public final class MainActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public PluginHandler secondaryNotifier;
    public PluginHandler primaryNotifier;
    public PayMethodHandler pushHelper;
    public EncoderConfig pushClient;
    public IntentRouter pushService;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch intent is handled only on a fresh start. A restored activity already handled
        // it before being recreated.
        if (savedInstanceState == null) {
            ActionArguments.handleIntent(getIntent());
        }
        IntentRouter router = this.pushService;
        if (router != null) {
            router.route(this.getIntent());
        }

    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Set first, so later getIntent() calls see the new intent rather than the launch one.
        this.setIntent(intent);
        super.onNewIntent(intent);
        ActionArguments.handleIntent(intent);
        IntentRouter service = this.pushService;
        if (service != null) {
            service.route(intent);
        }

    }
}

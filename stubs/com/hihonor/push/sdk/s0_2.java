// Stand-in for Honor push SDK internal s0: the executor service-connection callbacks run on (a handler's thread).
package com.hihonor.push.sdk;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class s0_2 implements Executor {
    public final Handler handler;

    public s0_2(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        if (!handler.post(command)) {
            throw new java.util.concurrent.RejectedExecutionException(handler + " is shutting down");
        }
    }
}

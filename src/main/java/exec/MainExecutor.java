package exec;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs tasks on a handler's thread, the main thread by default.
 */
public final class MainExecutor implements Executor {

    private final Handler handler;

    public MainExecutor() {
        this(new Handler(Looper.getMainLooper()));
    }

    public MainExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        if (!handler.post(command)) {
            throw new java.util.concurrent.RejectedExecutionException(handler + " is shutting down");
        }
    }
}

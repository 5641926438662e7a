package app.bridge;

import app.bridge2.PluginHandler;

import channel.MethodResult;

import java.util.function.Consumer;

/**
 * Posted work. kind 1: hands the decoder counters (second) to the listener held by the
 * PluginHandler (first).payload. kind 13: answers the method result (first) with the error
 * "SAVE_FAILED" carrying the failure's (second) message, as after a failed download save (WebViewTask
 * kind 0). kind 14: answers the method result (first) with the value (second).
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 1: {
                Object listener = ((PluginHandler) first).payload;
                if (listener != null) {
                    ((Consumer<Object>) listener).accept(second);
                }
                return;
            }
            case 13: {
                Throwable failure = (Throwable) second;
                String message = failure.getMessage();
                ((MethodResult) first).error("SAVE_FAILED", message != null ? message : failure.toString(), null);
                return;
            }
            case 14:
                ((MethodResult) first).success(second);
                return;
            default:
                throw new IllegalStateException("TaskRunnable kind " + kind + " is not defined");
        }
    }
}

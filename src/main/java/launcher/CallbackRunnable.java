package launcher;

import app.identifier.ResultConsumer;

/**
 * Hands a result to its consumer on the thread that runs it. Kind 5: a background call's result
 * (TaskRunnable default kind).
 */
public final class CallbackRunnable implements Runnable {
    public final ResultConsumer consumer;
    public final Object result;
    public final int kind;

    public CallbackRunnable(ResultConsumer consumer, Object result, int kind, boolean unused) {
        this.consumer = consumer;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        consumer.accept(result);
    }
}

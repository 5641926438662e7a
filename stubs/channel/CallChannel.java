// Stand-in for Flutter's method channel: decodes incoming calls with its codec, hands them to the handler and encodes
// the handler's success, error or not-implemented answer into the reply; invokeMethod calls the other side
// without waiting for an answer.
package channel;

import android.util.Log;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import messaging.Messenger;
import replies.ReplySink;

public final class CallChannel {
    public final Messenger messenger;
    public final String name;
    public final CallCodec codec;

    public CallChannel(Messenger messenger, String name, CallCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setHandler(MethodHandler handler) {
        // A null handler is still wrapped and stays registered here, so a call then gets an error
        // reply; Flutter's channel unregisters the name when given null.
        messenger.setMessageHandler(name, (message, reply) -> dispatch(handler, message, reply));
    }

    private void dispatch(MethodHandler handler, ByteBuffer message, ReplySink reply) {
        AtomicBoolean answered = new AtomicBoolean();
        try {
            handler.onMethodCall(codec.decodeCall(message), new MethodResult() {
                @Override
                public void success(Object result) {
                    // A second answer is dropped silently here, whereas in Flutter the engine's
                    // reply throws IllegalStateException on a second send.
                    if (!answered.getAndSet(true)) {
                        reply.send(codec.encodeSuccess(result));
                    }
                }

                @Override
                public void error(String code, String errorMessage, Object details) {
                    if (!answered.getAndSet(true)) {
                        reply.send(codec.encodeError(code, errorMessage, details));
                    }
                }

                @Override
                public void notImplemented() {
                    if (!answered.getAndSet(true)) {
                        reply.send(null);
                    }
                }
            });
        } catch (RuntimeException e) {
            Log.e("MethodChannel#" + name, "Failed to handle method call", e);
            if (!answered.getAndSet(true)) {
                reply.send(codec.encodeError("error", e.getMessage(), Log.getStackTraceString(e)));
            }
        }
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, codec.encodeCall(new MethodCall(method, arguments)), null);
    }
}

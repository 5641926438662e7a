package app.billing;

import channel.StandardCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

import messaging.Messenger;

/**
 * The Dart-side billing callback API (pigeon InAppPurchaseCallbackApi): the messenger its channels
 * use, and the codec that writes a BillingRequest as its list form.
 */
public final class BillingCallbackHandler {
    public static final Lazy<Object> codec = LazyKt.lazy(() -> new PigeonCodec());

    public final Messenger messenger;

    public BillingCallbackHandler(Messenger messenger) {
        this.messenger = messenger;
    }

    /** The standard codec, with a BillingRequest written as its list. */
    public static final class PigeonCodec extends StandardCodec {
        @Override
        public void writeValue(ExposedStream out, Object value) {
            super.writeValue(out, value instanceof BillingRequest ? ((BillingRequest) value).toList() : value);
        }
    }
}

package app.billing;

import channel.StandardCodec;

import java.util.Arrays;

import kotlin.Lazy;
import kotlin.LazyKt;

import messaging.Messenger;

/**
 * The Dart-side billing callback API (pigeon InAppPurchaseCallbackApi): the messenger its channels
 * use, and the codec that writes the billing message classes as their list form.
 */
public final class BillingCallbackHandler {
    public static final Lazy<Object> codec = LazyKt.lazy(() -> new PigeonCodec());

    public final Messenger channel;

    public BillingCallbackHandler(Messenger channel) {
        this.channel = channel;
    }

    /** The standard codec, with the billing message classes written as lists. */
    public static final class PigeonCodec extends StandardCodec {
        @Override
        public void writeValue(ExposedStream out, Object value) {
            if (value instanceof BillingRequest) {
                super.writeValue(out, ((BillingRequest) value).toList());
            } else if (value instanceof ProductEntry) {
                super.writeValue(out, ((ProductEntry) value).toList());
            } else if (value instanceof ProductType) {
                super.writeValue(out, ((ProductType) value).raw);
            } else if (value instanceof TaggedResult) {
                super.writeValue(out, ((TaggedResult) value).toList());
            } else if (value instanceof TokenResult) {
                super.writeValue(out, ((TokenResult) value).toList());
            } else if (value instanceof ListResult) {
                super.writeValue(out, ((ListResult) value).toList());
            } else if (value instanceof Object[]) {
                super.writeValue(out, Arrays.asList((Object[]) value));
            } else {
                super.writeValue(out, value);
            }
        }
    }
}

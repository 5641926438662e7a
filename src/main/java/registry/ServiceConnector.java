package registry;

import channel.MessageCodec;
import channel.StandardCodec;

import java.nio.ByteBuffer;

import messaging.Messenger;

import webview.InstanceManager;

/**
 * The webview plugin's registrar: the messenger its pigeon channels use, the instance manager, and the
 * codec that sends native instances as their instance identifiers.
 */
public final class ServiceConnector {
    public final Object messenger;
    public final Object instanceManager;
    private MessageCodec codec;

    public ServiceConnector(Messenger messenger) {
        this.messenger = messenger;
        this.instanceManager = new InstanceManager();
    }

    public synchronized MessageCodec getCodec() {
        if (codec == null) {
            codec = new InstanceCodec((InstanceManager) instanceManager);
        }
        return codec;
    }

    /** The standard codec plus native instances, written as tag 128 and the instance's identifier. */
    static final class InstanceCodec extends StandardCodec {
        private static final int INSTANCE = 128;
        private final InstanceManager instances;

        InstanceCodec(InstanceManager instances) {
            this.instances = instances;
        }

        @Override
        public void writeValue(ExposedStream out, Object value) {
            // Lists and maps come back here for each item, so instances inside them are converted too.
            if (value == null || value instanceof Boolean || value instanceof Number || value instanceof CharSequence
                    || value instanceof byte[] || value instanceof java.util.List || value instanceof java.util.Map) {
                super.writeValue(out, value);
                return;
            }
            out.write(INSTANCE);
            super.writeValue(out, instances.getIdentifierForStrongReference(value));
        }

        @Override
        public Object readValue(ByteBuffer in) {
            if (in.hasRemaining() && (in.get(in.position()) & 0xff) == INSTANCE) {
                in.get();
                Object identifier = super.readValue(in);
                return instances.getInstance(((Number) identifier).longValue());
            }
            return super.readValue(in);
        }
    }
}

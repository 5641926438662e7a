package app.transport;

import app.webview.EncoderConfig;

/** The upload backend's settings: the read timeout (ms) and the encoder for request bodies. */
public final class TransportConfig {
    public final int readTimeout;
    public final EncoderConfig encoder;

    public TransportConfig(int readTimeout, EncoderConfig encoder) {
        this.readTimeout = readTimeout;
        this.encoder = encoder;
    }
}

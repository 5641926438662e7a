package app.webview;

/** A configured data encoder: settings is the EncoderSettings (encoders by type, null handling). */
public final class EncoderConfig {
    public final Object settings;

    public EncoderConfig(Object settings) {
        this.settings = settings;
    }
}

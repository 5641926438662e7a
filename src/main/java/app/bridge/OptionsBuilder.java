package app.bridge;

/**
 * Collects the settings of an Options: set the fields, then build(). Everything starts off, with no
 * retries.
 */
public final class OptionsBuilder {
    public boolean enabledA;
    public boolean enabledB;
    public boolean enabledC;
    public int retryCount;

    public Options build() {
        return new Options(this);
    }
}

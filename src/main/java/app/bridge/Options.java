/*
 * Holds three flags and a retry count, copied from an OptionsBuilder by the constructor; all four
 * fields are final primitives, so they never change afterwards.
 */
package app.bridge;

public final class Options {

    public final boolean enabledA;
    public final boolean enabledB;
    public final boolean enabledC;
    public final int retryCount;

    static {
        new OptionsBuilder().build();
    }

    public Options(OptionsBuilder builder) {
        this.enabledA = builder.enabledA;
        this.enabledB = builder.enabledB;
        this.enabledC = builder.enabledC;
        this.retryCount = builder.retryCount;
    }
}

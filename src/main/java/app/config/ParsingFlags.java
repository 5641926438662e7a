package app.config;

import java.util.concurrent.atomic.AtomicBoolean;

/** Keyset parsing switches. validateKeysets: refuse keysets with duplicate ids, no primary or bad key status. */
public final class ParsingFlags {
    public static final ParsingFlags validateKeysets = new ParsingFlags(false);

    /** The flag's value, an AtomicBoolean. */
    public final Object state;

    public ParsingFlags(boolean initial) {
        this.state = new AtomicBoolean(initial);
    }
}

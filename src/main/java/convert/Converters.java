/*
 * Builds value * scale + offset from the Spec's fields copied at build time; for example, scale 3
 * and offset 2 map 5 to 17.
 */
package convert;

import java.util.function.IntUnaryOperator;

public final class Converters {

    private Converters() {
    }

    /** The function the spec describes. */
    public static IntUnaryOperator convert(Spec spec) {
        final int scale = spec.scale;
        final int offset = spec.offset;
        return value -> value * scale + offset;
    }
}

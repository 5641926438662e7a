package convert;

/**
 * A linear conversion of int values: value * scale + offset.
 */
public final class Spec {

    public final int scale;
    public final int offset;

    public Spec(int scale, int offset) {
        this.scale = scale;
        this.offset = offset;
    }
}

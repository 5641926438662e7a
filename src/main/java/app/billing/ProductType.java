package app.billing;

/** Play product type as the Dart side knows it; raw is the index sent on the channel. */
public enum ProductType {
    INAPP(0),
    SUBS(1);

    public final int raw;

    ProductType(int raw) {
        this.raw = raw;
    }
}

package app.image;

/** A decoded drawable held for the image loader. Kind 2: an animated image. */
public final class DrawableResource {
    public final Object drawable;

    public DrawableResource(int kind, Object drawable) {
        this.drawable = drawable;
    }
}

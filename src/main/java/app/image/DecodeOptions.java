package app.image;

/** Decoding choices: hardware bitmaps allowed, 16-bit colour preferred, and whether to fit (not fill) the target. */
public final class DecodeOptions {
    public boolean allowHardware;
    public boolean preferRgb565;
    public boolean fitCenter = true;
}

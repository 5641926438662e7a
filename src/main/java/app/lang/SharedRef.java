package app.lang;

/** A boolean a callback can set for the code that created it (a captured mutable local). */
public final class SharedRef {
    public boolean element;
}

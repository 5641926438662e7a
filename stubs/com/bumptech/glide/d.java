// Stand-in for Glide's shrunk helper class com.bumptech.glide.d: the precondition checks the app's code
// calls through it (checkArgument, checkState) and two static flags HeytapIdSupplier keeps there
// (a: the open-ID support was looked up, b: it is supported).
package com.bumptech.glide;

public final class d {
    public static boolean a;
    public static boolean b;

    private d() {
    }

    /** checkArgument. */
    public static void i(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /** checkState. */
    public static void t(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}

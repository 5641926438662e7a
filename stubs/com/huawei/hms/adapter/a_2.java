// Stand-in for Huawei HMS adapter class a_2: the SDK's small string-building helpers.
package com.huawei.hms.adapter;

public final class a_2 {

    private a_2() {
    }

    /** prefix + value. */
    public static String d(int value, String prefix) {
        return prefix + value;
    }

    /** A builder holding prefix + value + middle, for the caller to append to. */
    public static StringBuilder i(int value, String prefix, String middle) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(middle);
        return builder;
    }

    /** A builder holding text + suffix, for the caller to append to. */
    public static StringBuilder j(String text, String suffix) {
        StringBuilder builder = new StringBuilder(text);
        builder.append(suffix);
        return builder;
    }
}

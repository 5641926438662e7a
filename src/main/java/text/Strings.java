package text;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class Strings {

    private Strings() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The text's UTF-8 bytes in Base64 (no line wraps), the form the log-collect RPC takes. */
    public static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}

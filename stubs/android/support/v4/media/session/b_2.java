// Stand-in for the shrunk android.support.v4.media.session helper class b_2 of the support library build:
// s(String) is the ASCII upper-casing the RTSP track setup uses on encoding names.
package android.support.v4.media.session;

public final class b_2 {
    private b_2() {
    }

    /** The string with a-z turned into A-Z and every other char kept. */
    public static String s(String string) {
        char[] chars = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= 'a' && chars[i] <= 'z') {
                chars[i] = (char) (chars[i] - 32);
            }
        }
        return new String(chars);
    }
}

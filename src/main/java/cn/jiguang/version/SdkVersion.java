package cn.jiguang.version;

/**
 * Version of the push common module, sent with the server-config request.
 */
public final class SdkVersion {

    public static final String versionName = "3.3.0";
    public static final int versionCode = 330;

    private SdkVersion() {
    }
}

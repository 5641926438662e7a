// Stand-in for Alipay SDK com.alipay.sdk.app.EnvUtils: selects the online or sandbox gateway for the
// payments that follow.
package com.alipay.sdk.app;

public final class EnvUtils {
    public enum EnvEnum {
        ONLINE,
        SANDBOX
    }

    private static volatile EnvEnum env = EnvEnum.ONLINE;

    private EnvUtils() {
    }

    public static void setEnv(EnvEnum value) {
        env = value == null ? EnvEnum.ONLINE : value;
    }

    public static boolean isSandBox() {
        return env == EnvEnum.SANDBOX;
    }
}

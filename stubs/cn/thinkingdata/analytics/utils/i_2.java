// Stand-in for ThinkingData Android SDK DNS service manager (cn.thinkingdata.analytics.utils): only created here.
package cn.thinkingdata.analytics.utils;

public final class i_2 {
}

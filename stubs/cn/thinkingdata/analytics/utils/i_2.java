// Stand-in for ThinkingData Android SDK DNS service manager (cn.thinkingdata.analytics.utils): caches the
// addresses resolved for each host name.
package cn.thinkingdata.analytics.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class i_2 {
    public final Map<String, List<String>> resolved = new ConcurrentHashMap<>();
}

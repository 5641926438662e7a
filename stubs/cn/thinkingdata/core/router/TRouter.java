// Stand-in for ThinkingData core TRouter: routes a call (path, action, string extras) to the provider
// registered under that path; navigation() returns the provider's answer, null when no provider is registered.
package cn.thinkingdata.core.router;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TRouter {
    /** Handles the calls routed to one path. */
    public interface Provider {
        Object invoke(String action, Map<String, String> extras);
    }

    /** One call being built. */
    public static final class Postcard {
        private final TRouter router;
        private final String path;
        private String action;
        private final Map<String, String> extras = new HashMap<>();

        Postcard(TRouter router, String path) {
            this.router = router;
            this.path = path;
        }

        public Postcard withAction(String action) {
            this.action = action;
            return this;
        }

        public Postcard withString(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public Object navigation() {
            Provider provider = router.providers.get(path);
            return provider == null ? null : provider.invoke(action, extras);
        }
    }

    private static final TRouter INSTANCE = new TRouter();

    private final Map<String, Provider> providers = new ConcurrentHashMap<>();

    private TRouter() {
    }

    public static TRouter getInstance() {
        return INSTANCE;
    }

    public void register(String path, Provider provider) {
        providers.put(path, provider);
    }

    public Postcard build(String path) {
        return new Postcard(this, path);
    }
}

// Stand-in for ThinkingData core TRouter: routes a call (path, action, string extras) to the provider
// registered under that path; no provider is registered here, so navigation() answers null.
package cn.thinkingdata.core.router;

public final class TRouter {
    /** One call being built. */
    public static final class Postcard {
        public Postcard withAction(String action) {
            return this;
        }

        public Postcard withString(String key, String value) {
            return this;
        }

        public Object navigation() {
            return null;
        }
    }

    private static final TRouter INSTANCE = new TRouter();

    public static TRouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard();
    }
}

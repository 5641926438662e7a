package config;

/**
 * Settings for a storage helper: the schema version it is opened with. new Options(v) is the
 * builder form; build() gives the finished, built copy that helpers are made with.
 */
public final class Options {

    public final int version;
    public final boolean built;

    public Options(int version) {
        this(version, false);
    }

    private Options(int version, boolean built) {
        if (version < 1) {
            throw new IllegalArgumentException("version must be at least 1: " + version);
        }
        this.version = version;
        this.built = built;
    }

    public Options build() {
        return new Options(version, true);
    }
}

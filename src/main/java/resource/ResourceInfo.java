package resource;

/**
 * An offline package to fetch: where it is downloaded from.
 */
public final class ResourceInfo {
    public final String url;

    public ResourceInfo(String url) {
        this.url = url;
    }
}

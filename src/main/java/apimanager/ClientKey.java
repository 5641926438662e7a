package apimanager;

/**
 * Identifies one API client registered with a ConnectionManager (GoogleApiManager's ApiKey): two keys
 * for the same API name are the same key.
 */
public final class ClientKey {
    public final String apiName;

    public ClientKey(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClientKey)) {
            return false;
        }
        String otherName = ((ClientKey) other).apiName;
        return apiName == null ? otherName == null : apiName.equals(otherName);
    }

    @Override
    public int hashCode() {
        return apiName == null ? 0 : apiName.hashCode();
    }
}

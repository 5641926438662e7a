package offline;

/**
 * Keeps one offline web package unpacked in packageDir. A download (TaskRunnable kind 7) wipes the
 * directory, fetches the zip and unpacks it; downloading is cleared when it ends.
 */
public final class OfflinePackageManager {
    public final String packageDir;
    public volatile boolean downloading;

    public OfflinePackageManager(String packageDir) {
        this.packageDir = packageDir;
    }
}

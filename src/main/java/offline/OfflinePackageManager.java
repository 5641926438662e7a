package offline;

import app.identifier.TaskRunnable;

import download.DownloadCallback;

import java.util.concurrent.Executor;

import resource.ResourceInfo;

/**
 * Keeps one offline web package unpacked in packageDir. A download (TaskRunnable kind 7) wipes the
 * directory, fetches the zip and unpacks it; only one runs at a time.
 */
public final class OfflinePackageManager {
    public final String packageDir;
    public volatile boolean downloading;

    public OfflinePackageManager(String packageDir) {
        this.packageDir = packageDir;
    }

    /** Starts the download on the executor; false when one is already running. */
    public synchronized boolean download(ResourceInfo info, Executor executor) {
        if (downloading) {
            return false;
        }
        downloading = true;
        executor.execute(new TaskRunnable(this, info, new DownloadCallback(this), 7));
        return true;
    }
}

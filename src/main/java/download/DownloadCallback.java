/*
 * Unpacking, zip removal and flag reset run in that order, so any IOException from the stream or
 * the path check leaves the zip in place and downloading still true. Each entry is resolved
 * against the package directory and checked before anything is written.
 */
package download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import offline.OfflinePackageManager;

/**
 * Finishes an offline package download: unpacks packageDir/downloading.zip into packageDir, removes
 * the zip and clears the manager's downloading flag. An entry that would land outside packageDir
 * fails the unpack.
 */
public final class DownloadCallback {
    public final Object manager;

    public DownloadCallback(OfflinePackageManager manager) {
        this.manager = manager;
    }

    public void onDownloadComplete() throws IOException {
        OfflinePackageManager packageManager = (OfflinePackageManager) manager;
        File dir = new File(packageManager.packageDir);
        File zip = new File(dir, "downloading.zip");
        // The trailing separator stops a sibling such as /data/pkg2 passing the prefix test
        // against /data/pkg. Canonical paths also resolve "..", so an entry named "../x" fails the
        // check at the next step.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[4096];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Zip entry outside the package directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // The parent is created for file entries too, because an archive may list a file
                // before, or without, its directory entry.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int read;
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // file gets only its own bytes.
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                }
            }
        }
        zip.delete();
        packageManager.downloading = false;
    }
}

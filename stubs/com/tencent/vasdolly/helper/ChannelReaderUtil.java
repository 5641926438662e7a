// Stand-in for VasDolly com.tencent.vasdolly.helper.ChannelReaderUtil: reads the channel written into
// the installed APK's zip comment. VasDolly's V1 layout is [channel UTF-8][length, 2 bytes LE]["ltlovezh"];
// a comment without that magic is taken whole as the channel. No comment (or no readable APK) gives null.
package com.tencent.vasdolly.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public final class ChannelReaderUtil {
    private static final byte[] V1_MAGIC = "ltlovezh".getBytes(StandardCharsets.UTF_8);
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;

    private ChannelReaderUtil() {
    }

    /**
     * Only the V1 zip comment is read here, whereas VasDolly's own getChannel first looks for a
     * channel in the APK Signing Block (V2) and reads the comment only when none is found.
     */
    public static String getChannel(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        String path = info == null ? null : info.sourceDir;
        if (path == null) {
            path = context.getPackageCodePath();
        }
        if (path == null) {
            return null;
        }
        try {
            byte[] comment = readZipComment(new File(path));
            return comment == null ? null : channelFromComment(comment);
        } catch (IOException e) {
            return null;
        }
    }

    private static String channelFromComment(byte[] comment) {
        int n = comment.length;
        if (n >= V1_MAGIC.length + 2 && endsWithMagic(comment)) {
            int lengthAt = n - V1_MAGIC.length - 2;
            int length = (comment[lengthAt] & 0xFF) | ((comment[lengthAt + 1] & 0xFF) << 8);
            if (length > 0 && length <= lengthAt) {
                return new String(comment, lengthAt - length, length, StandardCharsets.UTF_8);
            }
            return null;
        }
        // A comment that lacks the V1 magic becomes the channel in this stub, while VasDolly gives
        // null for it.
        String text = new String(comment, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? null : text;
    }

    private static boolean endsWithMagic(byte[] comment) {
        int offset = comment.length - V1_MAGIC.length;
        for (int i = 0; i < V1_MAGIC.length; i++) {
            if (comment[offset + i] != V1_MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    /** The zip comment from the end-of-central-directory record, or null when the file has none. */
    private static byte[] readZipComment(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long size = file.length();
            if (size < EOCD_SIZE) {
                return null;
            }
            int window = (int) Math.min(size, EOCD_SIZE + 0xFFFF);
            byte[] tail = new byte[window];
            file.seek(size - window);
            file.readFully(tail);
            for (int at = window - EOCD_SIZE; at >= 0; at--) {
                int signature = (tail[at] & 0xFF) | ((tail[at + 1] & 0xFF) << 8) | ((tail[at + 2] & 0xFF) << 16)
                        | ((tail[at + 3] & 0xFF) << 24);
                if (signature != EOCD_SIGNATURE) {
                    continue;
                }
                int commentLength = (tail[at + 20] & 0xFF) | ((tail[at + 21] & 0xFF) << 8);
                if (at + EOCD_SIZE + commentLength != window) {
                    continue;
                }
                if (commentLength == 0) {
                    return null;
                }
                byte[] comment = new byte[commentLength];
                System.arraycopy(tail, at + EOCD_SIZE, comment, 0, commentLength);
                return comment;
            }
            return null;
        }
    }
}

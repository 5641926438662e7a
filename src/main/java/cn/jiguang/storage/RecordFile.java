/*
 * Reads one payload from a frame file laid out as magic, schema, payload length, payload, up to
 * nine padding bytes and a CRC32 tail, with the same constants ProbeRecordFile uses. Reading is
 * the only operation; there is no write path or slot tracking. read decodes under a lock and
 * records why it failed in lastFailure. readWithReport retries once before passing that failure to
 * the optional OpListener.
 */
package cn.jiguang.storage;

import app.bridge.LogUtil;

import android.content.Context;
import android.system.ErrnoException;
import android.system.Os;

import cn.jiguang.common.IoUtils;
import cn.jiguang.log.JLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.util.zip.CRC32;

public final class RecordFile {

    /**
     * Receives the operation, the failed stage, the file length or -1, and optional detail text.
     */
    public interface OpListener {
        void onError(String op, String stage, long fileLen, String detail);
    }

    /**
     * Says why a read returned null: kind names the failed check, and length is -1 after an
     * exception.
     */
    public static final class ReadFailure {
        final String kind;
        final long length;
        final String detail;

        public ReadFailure(String kind, long length, String detail) {
            this.kind = kind;
            this.length = length;
            this.detail = detail;
        }
    }

    private static final String TAG = "RecordFile";
    private static final int MAGIC = 0x4A435246;
    private static final short SCHEMA = 1;
    private static final int HEAD_LEN = 10;
    private static final int TAIL_LEN = 4;
    /**
     * 15 bytes: the 10-byte header, the 4-byte CRC tail and one payload byte.
     */
    private static final int MIN_FILE_LEN = HEAD_LEN + TAIL_LEN + 1;
    /**
     * A 64 KiB cap, checked before the read buffer is allocated.
     */
    private static final int MAX_RECORD_LEN = 64 * 1024;

    private final File file;
    private final OpListener listener;
    private final Object lock = new Object();
    /**
     * Reset at the start of each read attempt and set by the check that fails.
     */
    private volatile ReadFailure lastFailure;

    public RecordFile(File dir, String name, OpListener listener) {
        this.file = new File(dir, name);
        this.listener = listener;
    }
    /**
     * Places the file in the app's no-backup files directory.
     */
    public static File getNoBackupFile(Context cxt, String name) {
        return new File(cxt.getNoBackupFilesDir(), name);
    }

    public boolean exists() {
        return file.exists();
    }

    /**
     * Returns the payload, or null; a missing file gives null with no lastFailure.
     */
    public byte[] read() {
        synchronized (lock) {
            return readFile();
        }
    }

    /**
     * Retries once after a null read, and reports only when the second attempt also fails; a
     * missing file is never reported.
     */
    public byte[] readWithReport() {
        byte[] data = read();
        if (data != null) {
            return data;
        }
        data = read();
        if (data == null) {
            ReadFailure failure = lastFailure;
            if (failure != null) {
                notifyListener("read", failure.kind, failure.length, failure.detail);
            }
        }
        return data;
    }

    /**
     * Listener exceptions are logged and swallowed, so a failing report does not affect the read
     * result.
     */
    private void notifyListener(String op, String stage, long fileLen, String detail) {
        OpListener l = listener;
        if (l == null) {
            return;
        }
        try {
            l.onError(op, stage, fileLen, detail);
        } catch (Throwable t) {
            LogUtil.logError(t, new StringBuilder("error listener threw, "), TAG);
        }
    }

    /**
     * Follows getCause until it finds an interruption type or reaches a throwable that is its own
     * cause.
     */
    private static boolean isInterrupted(Throwable t) {
        Throwable cur = t;
        while (cur != null) {
            if (cur instanceof ClosedByInterruptException
                    || cur instanceof InterruptedIOException
                    || cur instanceof InterruptedException) {
                return true;
            }
            if (cur.getCause() == cur) {
                break;
            }
            cur = cur.getCause();
        }
        return false;
    }

    /**
     * fstat on the open descriptor sizes the file actually being read.
     */
    private long fileSize(FileInputStream fis) throws ErrnoException, IOException {
        return Os.fstat(fis.getFD()).st_size;
    }

    private byte[] readFile() {
        // Cleared first, so an earlier failure cannot be reported for this read.
        lastFailure = null;
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            long fileLen = fileSize(fis);
            // Checked before allocation, which also keeps the int cast below in range.
            if (fileLen < MIN_FILE_LEN || fileLen > MAX_RECORD_LEN) {
                JLog.info(TAG, "read reject, bad file len=" + fileLen);
                lastFailure = new ReadFailure("len", fileLen, null);
                return null;
            }
            byte[] frame = new byte[(int) fileLen];
            int offset = 0;
            // Partial reads are looped until the buffer is full; an early -1 means fewer bytes
            // than fstat reported.
            while (offset < frame.length) {
                int n = fis.read(frame, offset, frame.length - offset);
                if (n < 0) {
                    JLog.info(TAG, "read reject, unexpected eof at " + offset);
                    lastFailure = new ReadFailure("eof", fileLen, "at " + offset);
                    return null;
                }
                offset += n;
            }
            return decodeFrame(frame);
        } catch (Throwable t) {
            JLog.info(TAG, "read failed, " + t.getMessage());
            // Any exception records kind "interrupted" or "io" with length -1; the finally block
            // still closes the stream.
            lastFailure = new ReadFailure(isInterrupted(t) ? "interrupted" : "io", -1, t.toString());
            return null;
        } finally {
            IoUtils.closeQuietly(fis);
        }
    }

    /**
     * Checks magic, schema, length fields and CRC in turn, and stops at the first failure with
     * lastFailure set.
     */
    private byte[] decodeFrame(byte[] frame) {
        ByteBuffer bb = ByteBuffer.wrap(frame);
        if (bb.getInt() != MAGIC) {
            JLog.info(TAG, "decode reject, bad magic");
            lastFailure = new ReadFailure("magic", frame.length, null);
            return null;
        }
        short schema = bb.getShort();
        if (schema != SCHEMA) {
            JLog.info(TAG, "decode reject, schema=" + schema);
            lastFailure = new ReadFailure("schema", frame.length, "schema=" + schema);
            return null;
        }
        int payloadLen = bb.getInt();
        int padLen = frame.length - HEAD_LEN - payloadLen - TAIL_LEN;
        // Padding may be 0 to 9 bytes. Example: a 30-byte frame declaring 12 payload bytes leaves
        // 30 - 10 - 12 - 4 = 4 and passes; declaring 20 leaves -4 and fails.
        if (payloadLen <= 0 || padLen < 0 || padLen > 9) {
            JLog.info(TAG, "decode reject, bad payloadLen=" + payloadLen + ", len=" + frame.length);
            lastFailure = new ReadFailure("frame", frame.length, "payloadLen=" + payloadLen);
            return null;
        }
        int crcEnd = frame.length - TAIL_LEN;
        CRC32 crc = new CRC32();
        crc.update(frame, 0, crcEnd);
        // An absolute read of the 4-byte tail, independent of the buffer's position.
        int storedCrc = bb.getInt(crcEnd);
        if ((int) crc.getValue() != storedCrc) {
            JLog.info(TAG, "decode reject, crc mismatch, len=" + frame.length + ", pad=" + padLen);
            lastFailure = new ReadFailure("crc", frame.length, "pad=" + padLen);
            return null;
        }
        // Copies from just past the 10-byte header, dropping the padding and the CRC.
        byte[] payload = new byte[payloadLen];
        System.arraycopy(frame, HEAD_LEN, payload, 0, payloadLen);
        return payload;
    }
}

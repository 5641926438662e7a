/*
 * Stores one payload in a self-checking frame: a big-endian header of magic, schema and payload
 * length, then the payload, 0 to 9 padding bytes, and a CRC32 over everything before it. publish
 * encodes a frame, writes it through AtomicFile into the ".mid" side file, then renames that file
 * over the main file. read opens the main file, checks its size, and decodes and verifies the
 * frame. A slot counter, used only under the same lock as file access, picks the padding so each
 * committed frame's length modulo 10 steps forward. Failures become a ReadFailure and go to the
 * optional OpListener.
 */
package cn.jiguang.storage;

import app.bridge.LogUtil;

import android.content.Context;
import android.system.ErrnoException;
import android.system.Os;
import android.util.AtomicFile;

import cn.jiguang.common.IoUtils;
import cn.jiguang.log.JLog;

import debug.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.util.Arrays;
import java.util.zip.CRC32;

public final class ProbeRecordFile {

    /**
     * Receives op ("read" or "publish"), the stage that failed, the main file's length (or -1),
     * and optional detail text.
     */
    public interface OpListener {
        void onError(String op, String stage, long fileLen, String detail);
    }

    /**
     * Records why the last read returned null: kind names the failed check, and length is the file
     * length seen, or -1 after an exception.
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

    private static final String TAG = "ProbeRecordFile";
    private static final int MAGIC = 0x4A435246;
    private static final short SCHEMA = 1;
    /**
     * Four bytes of magic, two of schema and four of payload length; the 4-byte tail holds the
     * CRC32.
     */
    private static final int HEAD_LEN = 10;
    private static final int TAIL_LEN = 4;
    /**
     * 15 bytes: the header, the tail and at least one payload byte.
     */
    private static final int MIN_FILE_LEN = HEAD_LEN + TAIL_LEN + 1;
    private static final int MAX_RECORD_LEN = 64 * 1024;
    /**
     * The largest payload that still fits MAX_RECORD_LEN with full padding: 65536 - 10 - 4 - 9 =
     * 65513.
     */
    private static final int PAYLOAD_MAX = 65513;
    /**
     * Padding runs from 0 to SLOTS-1 bytes, so the frame length modulo 10 can carry any slot.
     */
    private static final int SLOTS = 10;

    private final File mainFile;
    private final File tempFile;
    private final AtomicFile atomicFile;
    private final OpListener listener;
    private final Object lock = new Object();
    /**
     * Set by readFile and decodeFrame; callers capture it inside lock right after their own read,
     * so it belongs to that read.
     */
    private volatile ReadFailure lastFailure;
    /**
     * The slot the next frame will encode; it is only read or changed while holding lock.
     */
    private int slot = 0;

    public ProbeRecordFile(File dir, String name, OpListener listener) {
        this.mainFile = new File(dir, name);
        this.tempFile = new File(dir, name + ".mid");
        // AtomicFile guards only the temporary file; the main file is replaced by a separate
        // rename in commitTemp.
        this.atomicFile = new AtomicFile(tempFile);
        this.listener = listener;
    }

    public static final class ProbeStats {
        public long minValue;
        public long maxValue;
        public long totalValue;
        public long sampleCount;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ProbeStats)) return false;
            ProbeStats that = (ProbeStats) o;
            return minValue == that.minValue
                    && maxValue == that.maxValue
                    && totalValue == that.totalValue
                    && sampleCount == that.sampleCount;
        }

        @Override
        public int hashCode() {
            // XORs the four fields as longs and keeps the low 32 bits; equal stats therefore
            // always hash equally.
            return (int) (minValue ^ (minValue >>> 32)
                    ^ maxValue ^ totalValue ^ sampleCount);
        }
    }
    /**
     * Logs and returns null when the app's files directory cannot be obtained.
     */
    public static File getFilesFile(Context cxt, String name) {
        File base = cxt.getFilesDir();
        if (base != null) {
            return new File(base, name);
        }
        DebugLog.log("filesDir unavailable");
        return null;
    }

    public boolean exists() {
        return mainFile.exists();
    }

    /**
     * Returns the decoded payload, or null with lastFailure set; a missing main file leaves
     * lastFailure null.
     */
    public byte[] read() {
        synchronized (lock) {
            return readFile();
        }
    }

    /**
     * Null, empty or oversize payloads are rejected before taking the lock, with stage "payload"
     * and len=-1 for null.
     */
    public boolean publish(byte[] payload) {
        if (payload == null || payload.length == 0 || payload.length > PAYLOAD_MAX) {
            JLog.info(TAG, "publish reject, invalid payload len=" + (payload == null ? -1 : payload.length));
            reportError("publish", "payload", "len=" + (payload == null ? -1 : payload.length));
            return false;
        }
        synchronized (lock) {
            return writeFrame(payload);
        }
    }

    /**
     * A failed first read is retried once, and only a failed retry is reported, so one transient
     * failure stays silent. Holding lock across the retry and the lastFailure read keeps them
     * paired. A missing file gives null with no report.
     */
    public byte[] readWithReport() {
        byte[] data = read();
        if (data != null) {
            return data;
        }
        ReadFailure failure;
        synchronized (lock) {
            data = read();
            failure = lastFailure;
        }
        if (data == null) {
            if (failure != null) {
                notifyListener("read", failure.kind, failure.length, failure.detail);
            }
        }
        return data;
    }

    /**
     * After publishing, reads the file back under lock and compares bytes. The detail is
     * "mismatch" for different bytes, "read <kind>[: detail]" for a failed read, or "missing" when
     * the read found no file and recorded no failure.
     */
    public boolean publishVerified(byte[] payload) {
        if (!publish(payload)) {
            return false;
        }
        byte[] check;
        ReadFailure readFailure;
        synchronized (lock) {
            check = read();
            readFailure = lastFailure;
        }
        boolean ok = check != null && Arrays.equals(payload, check);
        if (!ok) {
            JLog.info(TAG, "publish read-back verify fail");
            ReadFailure failure = check == null ? readFailure : null;
            String detail = check != null ? "mismatch"
                    : failure != null ? "read " + failure.kind
                    + (failure.detail == null ? "" : ": " + failure.detail)
                    : "missing";
            reportError("publish", "verify", detail);
        }
        return ok;
    }

    private boolean writeFrame(byte[] payload) {
        // A parent directory that is absent and cannot be created fails the publish with stage
        // "mkdir".
        File parent = mainFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            JLog.info(TAG, "publish failed, mkdirs fail");
            reportError("publish", "mkdir", null);
            return false;
        }
        // Pad so that the frame length modulo SLOTS equals the current slot.
        int padLen = (slot - (HEAD_LEN + payload.length + TAIL_LEN) % SLOTS + SLOTS) % SLOTS;
        byte[] frame = encodeFrame(payload, padLen);
        FileOutputStream fos = null;
        try {
            // An exception from start, write or finish calls failWrite if a stream was opened and
            // reports stage "mid"; the main file and slot stay unchanged.
            fos = atomicFile.startWrite();
            fos.write(frame);
            atomicFile.finishWrite(fos);
        } catch (Throwable t) {
            LogUtil.logError(t, new StringBuilder("publish failed at mid stage, "), TAG);
            if (fos != null) {
                atomicFile.failWrite(fos);
            }
            reportError("publish", "mid", t.toString());
            return false;
        }
        // The main file changes only if this rename succeeds.
        if (!commitTemp()) {
            JLog.info(TAG, "publish failed, final rename fail");
            reportError("publish", "rename", null);
            return false;
        }
        // The slot advances only after a committed frame, so a failed publish reuses the same
        // padding next time.
        slot = (slot + 1) % SLOTS;
        return true;
    }

    private boolean commitTemp() {
        // An exception from the rename is treated the same as a false result.
        try {
            return tempFile.renameTo(mainFile);
        } catch (Throwable t) {
            return false;
        }
    }

    private byte[] readFile() {
        // Cleared first, so a failure left by an earlier read is never reported for this one.
        lastFailure = null;
        if (!mainFile.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(mainFile);
            // The size comes from fstat on the open descriptor, so it describes the file actually
            // being read.
            long fileLen = fileSize(fis);
            // The bounds check comes before allocation and also keeps the int cast below in range.
            if (fileLen < MIN_FILE_LEN || fileLen > MAX_RECORD_LEN) {
                JLog.info(TAG, "read reject, bad file len=" + fileLen);
                lastFailure = new ReadFailure("len", fileLen, null);
                return null;
            }
            byte[] frame = new byte[(int) fileLen];
            int offset = 0;
            // read may return fewer bytes than asked, so this loops until the buffer is full; an
            // early -1 means the file held fewer bytes than fstat reported.
            while (offset < frame.length) {
                int n = fis.read(frame, offset, frame.length - offset);
                if (n < 0) {
                    JLog.info(TAG, "read reject, unexpected eof at " + offset);
                    lastFailure = new ReadFailure("eof", fileLen, "at " + offset);
                    return null;
                }
                offset += n;
            }
            byte[] payload = decodeFrame(frame);
            if (payload != null) {
                // The next write continues after the slot encoded in the current file length.
                slot = (frame.length + 1) % SLOTS;
            }
            return payload;
        } catch (Throwable t) {
            JLog.info(TAG, "read failed, " + t.getMessage());
            // An exception records kind "interrupted" or "io" with length -1 and the exception
            // text; the finally block closes the stream either way.
            lastFailure = new ReadFailure(isInterrupted(t) ? "interrupted" : "io", -1, t.toString());
            return null;
        } finally {
            IoUtils.closeQuietly(fis);
        }
    }

    /**
     * Checks magic, schema, length fields and CRC in that order, recording the first failure.
     * Example: a 43-byte frame that declares 20 payload bytes has padLen 9 and passes; declaring
     * 40 gives -11 and is rejected, as is any length of zero or less.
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
        if (payloadLen <= 0 || padLen < 0 || padLen > SLOTS - 1) {
            JLog.info(TAG, "decode reject, bad payloadLen=" + payloadLen + ", len=" + frame.length);
            lastFailure = new ReadFailure("frame", frame.length, "payloadLen=" + payloadLen);
            return null;
        }
        int crcEnd = frame.length - TAIL_LEN;
        CRC32 crc = new CRC32();
        crc.update(frame, 0, crcEnd);
        // This absolute read at the tail leaves the buffer position, which sits after the header,
        // untouched.
        int storedCrc = bb.getInt(crcEnd);
        if ((int) crc.getValue() != storedCrc) {
            JLog.info(TAG, "decode reject, crc mismatch, len=" + frame.length + ", pad=" + padLen);
            lastFailure = new ReadFailure("crc", frame.length, "pad=" + padLen);
            return null;
        }
        byte[] payload = new byte[payloadLen];
        System.arraycopy(frame, HEAD_LEN, payload, 0, payloadLen);
        return payload;
    }

    /**
     * Padding bytes are 0x50 and are covered by the CRC. bb.array() is the buffer's own backing
     * array, so the CRC written by the last putInt at offset crcLen lands in the returned frame.
     */
    private static byte[] encodeFrame(byte[] payload, int padLen) {
        int crcLen = HEAD_LEN + payload.length + padLen;
        ByteBuffer bb = ByteBuffer.allocate(crcLen + TAIL_LEN);
        bb.putInt(MAGIC);
        bb.putShort(SCHEMA);
        bb.putInt(payload.length);
        bb.put(payload);
        for (int i = 0; i < padLen; i++) {
            bb.put((byte) 0x50);
        }
        byte[] frame = bb.array();
        CRC32 crc = new CRC32();
        crc.update(frame, 0, crcLen);
        bb.putInt((int) crc.getValue());
        return frame;
    }

    /**
     * Returns -1 when the main file is absent or the check throws.
     */
    public long fileLength() {
        try {
            return mainFile.exists() ? mainFile.length() : -1;
        } catch (Throwable t) {
            return -1;
        }
    }

    /**
     * Exceptions thrown by the listener are logged and swallowed, so reporting never fails the
     * calling operation.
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
     * Attaches the main file's current length, or -1 if it is missing.
     */
    private void reportError(String op, String stage, String detail) {
        notifyListener(op, stage, fileLength(), detail);
    }

    /**
     * Walks the cause chain looking for interruption types, stopping when a throwable names itself
     * as its cause.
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

    private long fileSize(FileInputStream fis) throws ErrnoException, IOException {
        return Os.fstat(fis.getFD()).st_size;
    }
}

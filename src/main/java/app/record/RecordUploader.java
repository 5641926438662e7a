package app.record;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import sdkutil.LogUtils;

/**
 * Uploads one statistic record: POST of the record text to the log endpoint. An uploaded record is
 * removed from RecordPref; one that could not be sent is stored there for a later retry
 * (TaskRunnable2 kind 19).
 */
public final class RecordUploader {
    /**
     * The upload URL, from the system property "app.record.endpoint" unless set here; nothing is
     * uploaded while it is null.
     */
    public static volatile String endpoint = System.getProperty("app.record.endpoint");

    private RecordUploader() {
    }

    public static boolean upload(Context context, String record) {
        boolean sent = send(record);
        synchronized (RecordPref.class) {
            if (sent) {
                RecordPref.remove(context, record);
            } else {
                RecordPref.add(context, record);
            }
        }
        return sent;
    }

    private static boolean send(String record) {
        String url = endpoint;
        if (url == null || record == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(record.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            LogUtils.log("RecordUploader", "upload response " + code);
            return code >= 200 && code < 300;
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

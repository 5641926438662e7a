// Stand-in for the Alipay bug-track RPC server behind BugTrackMessageService: it answers from what
// it is sent. The content is Base64 of a UTF-8 JSON object; the answer is {"success":true} when that
// object has a non-empty "error" text, else {"success":false}. Received logs are kept.
package com.alipay.tscenter.biz.rpc.deviceFp;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class LocalBugTrackService implements BugTrackMessageService {

    private final List<String> received = new ArrayList<>();

    @Override
    public String logCollect(String content) {
        boolean success;
        try {
            String json = new String(Base64.decode(content, Base64.NO_WRAP), StandardCharsets.UTF_8);
            JSONObject log = new JSONObject(json);
            String error = log.optString("error", "");
            success = !error.isEmpty();
            if (success) {
                synchronized (received) {
                    received.add(error);
                }
            }
        } catch (Exception e) {
            success = false;
        }
        return "{\"success\":" + success + "}";
    }

    /** The "error" texts of the accepted logs, oldest first. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }
}

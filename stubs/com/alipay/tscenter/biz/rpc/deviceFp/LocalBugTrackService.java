// Stand-in for the Alipay bug-track RPC server behind BugTrackMessageService: it answers from what
// it is sent. The content is Base64 of a UTF-8 JSON object; the answer is {"success":true} when that
// object has a non-empty "error" text, else {"success":false}.
package com.alipay.tscenter.biz.rpc.deviceFp;

import android.util.Base64;

import org.json.JSONObject;

public final class LocalBugTrackService implements BugTrackMessageService {

    @Override
    public String logCollect(String content) {
        boolean success;
        try {
            success = !new JSONObject(new String(Base64.decode(content, Base64.NO_WRAP), "UTF-8")).optString("error").isEmpty();
        } catch (Exception e) {
            success = false;
        }
        return "{\"success\":" + success + "}";
    }
}

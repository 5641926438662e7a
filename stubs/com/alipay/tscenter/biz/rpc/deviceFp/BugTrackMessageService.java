// Stand-in for Alipay security SDK (APSecuritySdk) RPC interface BugTrackMessageService: uploads one
// collected log and returns the server's JSON answer.
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {
    String logCollect(String content);
}

// Stand-in for Alipay security SDK (APSecuritySdk) model DataReportRequest: one device data report.
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.HashMap;
import java.util.Map;

public class DataReportRequest {
    public String bizType;
    public Map<String, String> bizData = new HashMap<>();
}

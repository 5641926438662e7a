// Stand-in for Alipay security SDK (APSecuritySdk) model DataReportResult: outcome of a data report upload.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportResult {
    public boolean success;
    public String resultCode;
}

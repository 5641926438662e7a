// Stand-in for Alipay security SDK (APSecuritySdk) model DataReportRequest: one device data report.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportRequest {
}

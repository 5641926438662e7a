package app.holder;

import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Holds a two-part result (kind 3: a product details result, the fetched list and the unfetched list)
 * or, built around a service, the data report client whose last upload result is kept in lastResult.
 */
public final class ResultHolder {
    /** Read by TaskRunnable2 kind 7; nothing synchronizes on it. */
    public static final Object lock = new Object();
    /** Result of the latest data report upload (TaskRunnable2 default kind). */
    public static volatile DataReportResult lastResult;

    public final Object first;
    public final Object second;
    public final Object service;

    public ResultHolder(int kind, Object first, Object second) {
        this.first = first;
        this.second = second;
        this.service = null;
    }

    /** A data report client over the given service. */
    public ResultHolder(DataReportService service) {
        this.first = null;
        this.second = null;
        this.service = service;
    }
}

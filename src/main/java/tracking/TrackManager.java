package tracking;

import com.alipay.tscenter.biz.rpc.deviceFp.LocalBugTrackService;

/**
 * The client that bug-track log uploads go through.
 */
public final class TrackManager {

    public static volatile rpc.RpcClient client = new rpc.RpcClient(new LocalBugTrackService());

    private TrackManager() {
    }
}

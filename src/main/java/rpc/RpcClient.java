package rpc;

/**
 * A client around one RPC service proxy (null when the service is not available).
 */
public final class RpcClient {

    public final Object service;

    public RpcClient(Object service) {
        this.service = service;
    }
}

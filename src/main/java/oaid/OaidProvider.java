package oaid;

import app.bridge.TransportRequest;

/**
 * A source of the device's OAID. obtainOaid reports through the request.
 */
public interface OaidProvider {
    boolean isSupported();

    void obtainOaid(TransportRequest request);
}

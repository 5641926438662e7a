package sdk;

import openid.ServiceConnector;

/** Holds the one connection to the Heytap open-ID service that every supplier shares. */
public final class IdSupplierHolder {
    public static final ServiceConnector connector = new ServiceConnector();

    private IdSupplierHolder() {
    }
}

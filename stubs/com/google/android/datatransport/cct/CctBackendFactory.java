// Stand-in for Google datatransport CctBackendFactory: the backend factory named "cct" in the
// TransportBackendDiscovery metadata, created by reflection through its public no-argument constructor.
package com.google.android.datatransport.cct;

public class CctBackendFactory {
    public CctBackendFactory() {
    }
}

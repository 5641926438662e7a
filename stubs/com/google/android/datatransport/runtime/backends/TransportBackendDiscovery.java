// Stand-in for Google datatransport TransportBackendDiscovery: a service declared in the manifest
// only to carry the "backend:" metadata; it is never bound.
package com.google.android.datatransport.runtime.backends;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TransportBackendDiscovery extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

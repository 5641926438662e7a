// Stand-in for Honor push SDK internal n0: the connection to the push service. Only its type is used here
// (ViewCompatHelper.bindServiceCompat binds with one); nothing here creates one.
package com.hihonor.push.sdk;

import android.content.ServiceConnection;

public abstract class n0_2 implements ServiceConnection {
}

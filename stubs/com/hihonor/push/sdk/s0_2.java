// Stand-in for Honor push SDK internal s0: the executor service-connection callbacks run on. Only its type is used
// here (ViewCompatHelper.bindServiceCompat binds with one); nothing here creates one.
package com.hihonor.push.sdk;

import java.util.concurrent.Executor;

public abstract class s0_2 implements Executor {
}

// Stand-in for Google Play Billing library internal immutable map (play_billing ImmutableMap):
// a read-only map; writes throw like the library's.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractMap;

public abstract class r_2 extends AbstractMap<Object, Object> {
}

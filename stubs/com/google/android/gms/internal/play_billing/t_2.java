// Stand-in for Google Play Billing library internal regular immutable map (play_billing RegularImmutableMap):
// b is the shared empty map.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class t_2 extends r_2 {
    public static final r_2 b = new t_2();

    private t_2() {
    }

    @Override
    public Set<Map.Entry<Object, Object>> entrySet() {
        return Collections.emptySet();
    }
}

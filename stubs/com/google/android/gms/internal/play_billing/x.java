// Stand-in for Google Play Billing library internal immutable list (play_billing ImmutableList):
// a read-only list; e is the shared empty list.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public final class x extends AbstractList<Object> {
    public static final x e = new x();

    private x() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }

    @Override
    public int size() {
        return 0;
    }
}

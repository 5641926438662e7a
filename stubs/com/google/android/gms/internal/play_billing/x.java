// Stand-in for Google Play Billing library internal immutable list (play_billing ImmutableList):
// a read-only list; e is the shared empty list.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public final class x extends AbstractList<Object> {
    public static final x e = new x(new Object[0]);

    private final Object[] items;

    private x(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}

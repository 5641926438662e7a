package app.collect;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.RandomAccess;

/** A read-only list over the first count elements of an array (ImmutableList.asImmutableList). */
public final class FrozenLists extends AbstractList<Object> implements RandomAccess {
    public final int count;
    private final Object[] items;

    private FrozenLists(int count, Object[] items) {
        this.count = count;
        this.items = items;
    }

    /** The first size elements of array; none of them may be null. The array is copied. */
    public static FrozenLists fromArray(int size, Object[] array) {
        if (size < 0 || size > array.length) {
            throw new IndexOutOfBoundsException("size " + size + " for array of length " + array.length);
        }
        for (int i = 0; i < size; i++) {
            if (array[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return new FrozenLists(size, Arrays.copyOf(array, size));
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index + " for size " + count);
        }
        return items[index];
    }

    @Override
    public int size() {
        return count;
    }
}

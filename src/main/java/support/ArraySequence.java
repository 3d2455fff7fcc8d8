/*
 * Presents a prefix of a possibly larger array as a read-only list. The array is shared rather
 * than copied, so later writes to it show through the list.
 */
package support;

import java.util.AbstractList;

// The first {@code count} items of an array that may have spare slots.
public final class ArraySequence extends AbstractList<Object> {
    public static final ArraySequence EMPTY = new ArraySequence(0, new Object[0]);

    public final int count;
    public final Object[] items;

    public ArraySequence(int count, Object[] items) {
        this.count = count;
        this.items = items;
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public Object get(int index) {
        // Slots at or beyond count are never returned; with count 2, get(2) throws "index 2, size
        // 2" even when the array has room.
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        }
        return items[index];
    }
}

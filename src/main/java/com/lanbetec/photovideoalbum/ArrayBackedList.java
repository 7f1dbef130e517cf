/*
 * An immutable list view over an array held by reference, not copied. size is the stored length,
 * and get reads every second slot from offset onward.
 */
package com.lanbetec.photovideoalbum;

import java.util.Objects;

public final class ArrayBackedList extends ImmutableListBase {
    public final transient Object[] elements;
    public final transient int length;
    public final transient int offset;

    public ArrayBackedList(Object[] elements, int offset, int length) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    // entries are stored in pairs, every second slot starting at offset
    @Override
    public final Object get(int index) {
        Checks.checkElementIndex(index, this.length);
        // For offset 1 and index 2 this reads slot 2 + 2 + 1 = 5.
        Object element = this.elements[index + index + this.offset];
        // A null slot throws NullPointerException instead of being returned.
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final boolean isImmutable() {
        return true;
    }

    @Override
    public final int size() {
        return this.length;
    }
}

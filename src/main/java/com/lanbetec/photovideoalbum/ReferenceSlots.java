/*
 * Index-addressed slots over an AtomicReferenceArray that read null past the end and grow on
 * writes past it.
 */
package com.lanbetec.photovideoalbum;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ReferenceSlots {
    /**
     * Volatile so a get sees the array that set last installed.
     */
    private volatile AtomicReferenceArray<Object> array;

    public ReferenceSlots(int i) {
        this.array = new AtomicReferenceArray<>(i);
    }

    public final Object get(int i) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        // Out-of-range indexes read as null instead of throwing.
        return i < atomicReferenceArray.length() ? atomicReferenceArray.get(i) : null;
    }

    public final void set(int i, SlotValue value) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        int length = atomicReferenceArray.length();
        if (i < length) {
            atomicReferenceArray.set(i, value);
            return;
        }
        // Grows to at least double the size, copying the old slots over
        AtomicReferenceArray<Object> atomicReferenceArray2 = new AtomicReferenceArray<>(Math.max(i + 1, 2 * length));
        // With length 4 and i = 9, the new size is max(10, 8) = 10.
        for (int i2 = 0; i2 < length; i2++) {
            atomicReferenceArray2.set(i2, atomicReferenceArray.get(i2));
        }
        atomicReferenceArray2.set(i, value);
        // Swapped in only after the copy and the new value are in place.
        this.array = atomicReferenceArray2;
    }

    public final int size() {
        return this.array.length();
    }
}

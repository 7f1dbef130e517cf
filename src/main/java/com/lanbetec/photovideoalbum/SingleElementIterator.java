/*
 * Yields one stored value, possibly null, exactly once: hasNext is true until the first next call,
 * and any later next throws NoSuchElementException.
 */
package com.lanbetec.photovideoalbum;

import java.util.NoSuchElementException;

public final class SingleElementIterator extends IteratorBase {
    public boolean consumed;
    public final Object value;

    public SingleElementIterator(Object obj) {
        super();
        this.value = obj;
    }

    @Override
    public final Object next() {
        if (this.consumed) {
            throw new NoSuchElementException();
        }
        this.consumed = true;
        return this.value;
    }

    @Override
    public final boolean hasNext() {
        return !this.consumed;
    }
}

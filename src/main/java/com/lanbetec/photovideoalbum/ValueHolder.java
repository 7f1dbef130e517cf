/*
 * Wraps a fixed NodeList as a ListHolder that always reports inactive and returns that same list.
 */
package com.lanbetec.photovideoalbum;

public final class ValueHolder implements ListHolder {
    public final NodeList value;

    public ValueHolder(NodeList value) {
        this.value = value;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final NodeList getList() {
        return this.value;
    }
}

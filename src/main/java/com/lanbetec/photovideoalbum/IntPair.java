/*
 * Immutable holder for two ints that can be passed where an EventMarker is expected.
 */
package com.lanbetec.photovideoalbum;

public final class IntPair implements EventMarker {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}

/*
 * Holds one shared zero-length long array, created when the class loads.
 */
package com.lanbetec.photovideoalbum;

public abstract class EmptyLongs {
    public static final long[] EMPTY;

    static {
        new MutableLongCollection(0);
        EMPTY = new long[0];
    }
}

/*
 * Sets EMPTY_FLAG to zero and constructs an EmptyTable(0) during class initialization.
 */
package com.lanbetec.photovideoalbum;

public abstract class Constants {
    public static final int EMPTY_FLAG;

    static {
        EMPTY_FLAG = 0;
        new EmptyTable(0);
    }
}

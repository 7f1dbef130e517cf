/*
 * Holds the constant NO_FLAGS, set to 0 at class initialization.
 */
package com.lanbetec.photovideoalbum;

public abstract class ThreadLocalHolder {
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
        new ThreadLocal();
    }
}

/*
 * Holds one process-wide AtomicBoolean, adShowing, which starts false and can be read or set from
 * any thread.
 */
package com.lanbetec.photovideoalbum;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedFlags {

    public static final AtomicBoolean adShowing = new AtomicBoolean(false);
}

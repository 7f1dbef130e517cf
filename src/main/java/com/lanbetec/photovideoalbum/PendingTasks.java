/*
 * Holds a started flag, a queue and a tag map, all starting empty, with no behaviour of its own.
 */
package com.lanbetec.photovideoalbum;

import java.util.HashMap;

public final class PendingTasks {
    public boolean started = false;
    public final ObjectArray pendingQueue = new ObjectArray(0);
    public final HashMap tagMap = new HashMap();
}

/*
 * Pairs an owning RequestQueue with a raw, initially empty list of pending entries.
 */
package com.lanbetec.photovideoalbum;

import java.util.ArrayList;

public final class PendingItems {
    public PendingItems(RequestQueue requestQueue) {
        this.owner = requestQueue;
        this.pending = new ArrayList<>();
    }

    public final RequestQueue owner;
    public final ArrayList pending;
}

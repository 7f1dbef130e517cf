/*
 * Pairs an id and an enabled flag with a weak reference, so holding this does not keep the target
 * reachable.
 */
package com.lanbetec.photovideoalbum;

import java.lang.ref.WeakReference;

public final class WeakListenerHolder {
    public boolean enabled;
    public final WeakReference listenerRef;
    public int id;

    public WeakListenerHolder(int id, ListenerTarget target) {
        this.listenerRef = new WeakReference<>(target);
        this.id = id;
    }
}

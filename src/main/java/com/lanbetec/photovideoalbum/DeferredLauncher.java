/*
 * Forwards each launch to whatever ResultLauncher targetRef holds at call time, so the real
 * launcher can be set after this object exists; launching while the reference is still empty
 * throws IllegalStateException.
 */
package com.lanbetec.photovideoalbum;

import java.util.concurrent.atomic.AtomicReference;

public final class DeferredLauncher extends ResultLauncher {
    public final AtomicReference targetRef;

    public DeferredLauncher(AtomicReference targetRef) {
        this.targetRef = targetRef;
    }

    @Override
    public final void launch(Object input) {
        ResultLauncher launcher = (ResultLauncher) this.targetRef.get();
        if (launcher != null) {
            launcher.launch(input);
        } else {
            throw new IllegalStateException("Operation cannot be started before fragment is in created state");
        }
    }
}

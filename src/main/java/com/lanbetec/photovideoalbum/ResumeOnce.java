/*
 * Passes a failure to a Transformer at most once. The first resumeWithException flips _invoked
 * from 0 to 1 and calls transform; any later or concurrent call does nothing.
 */
package com.lanbetec.photovideoalbum;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeOnce extends OnceCallback {
    public final Transformer continuation;
    private volatile int _invoked;

    public ResumeOnce(Transformer transformer) {
        this.continuation = transformer;
    }

    @Override
    public final void resumeWithException(Throwable th) {
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            this.continuation.transform(th);
        }
    }

    public static final AtomicIntegerFieldUpdater invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(ResumeOnce.class, "_invoked");

    @Override
    public final Object invoke(Object obj) {

        // The argument must be a Throwable; returns UnitResult.INSTANCE.
        resumeWithException((Throwable) obj);
        return UnitResult.INSTANCE;
    }
}

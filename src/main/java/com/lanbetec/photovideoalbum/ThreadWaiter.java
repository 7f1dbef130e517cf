package com.lanbetec.photovideoalbum;

public final class ThreadWaiter {
    /**
     * Built with the non-registering constructor, so this shared marker holds no thread.
     */
    public static final ThreadWaiter SENTINEL = new ThreadWaiter(0);
    public volatile ThreadWaiter next;
    public volatile Thread waiter;

    public ThreadWaiter() {
        // Records the constructing thread as the waiter.
        FutureSupport.atomicHelper.putThread(this, Thread.currentThread());
    }

    // Creates a waiter without registering the current thread.
    public ThreadWaiter(int unused) {
    }
}

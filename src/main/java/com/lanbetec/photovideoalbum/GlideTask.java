/*
 * Thread factory that wraps each Runnable in a DispatchRunnable, runs it on a new GlideThread, and
 * names each thread from the prefix and a counter owned by this factory.
 */
package com.lanbetec.photovideoalbum;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class GlideTask implements ThreadFactory {
    public final ThreadInitializer delegateFactory;
    public final boolean daemon;
    public final AtomicInteger counter = new AtomicInteger();
    public final String prefix;
    public final CoroutineKey priority;

    public GlideTask(ThreadInitializer initializer, String prefix, boolean daemon) {
        CoroutineKey coroutineKey = CoroutineKey.DEFAULT;
        this.delegateFactory = initializer;
        this.prefix = prefix;
        this.priority = coroutineKey;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        DispatchRunnable dispatchRunnable = new DispatchRunnable(18, this, runnable, false);
        this.delegateFactory.getClass();
        Thread thread = new GlideThread(dispatchRunnable);
        // getAndIncrement starts at 0, so a prefix "disk" names threads glide-disk-thread-0, then
        // glide-disk-thread-1, with no duplicates even under concurrent calls.
        thread.setName("glide-" + this.prefix + "-thread-" + this.counter.getAndIncrement());
        return thread;
    }
}

/*
 * Wraps an Executor as a dispatcher. dispatch hands blocks to the executor, delays use the
 * executor's own scheduling when it is a ScheduledExecutorService, and close shuts it down when it
 * is an ExecutorService. When the executor rejects work, the job found in the context under
 * CoroutineKey.Key is cancelled with a CancellationException whose cause is the rejection. The
 * work then goes to DefaultDispatcher.fallback or DefaultDelay.INSTANCE instead. Two instances are
 * equal exactly when they wrap the same executor object.
 */
package com.lanbetec.photovideoalbum;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Dispatcher that runs its tasks on an {@link Executor}. */
public final class Message extends BaseDispatcher implements DelayedExecutor {

    public final Executor executor;

    /** Enables the reflective remove-on-cancel option on a scheduled thread pool, when available. */
    public Message(Executor executor) {
        this.executor = executor;
        Method method = ReflectionCache.removeOnCancelMethod;
        // Any Throwable from the reflective call is swallowed, so a missing or failing option
        // never stops construction; executors that are not a ScheduledThreadPoolExecutor skip this
        // step.
        try {
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = null;
            if (executor instanceof ScheduledThreadPoolExecutor) {
                scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) executor;
            }
            if (scheduledThreadPoolExecutor != null) {
                Method removeOnCancel = ReflectionCache.removeOnCancelMethod;
                if (removeOnCancel != null) {
                    removeOnCancel.invoke(scheduledThreadPoolExecutor, new Object[]{Boolean.TRUE});
                }
            }
        } catch (Throwable unused) {
        }
    }

    @Override
    public final void close() {
        ExecutorService executorService;
        Executor executor = this.executor;
        if (executor instanceof ExecutorService) {
            executorService = (ExecutorService) executor;
        } else {
            executorService = null;
        }
        if (executorService != null) {
            // shutdown stops new submissions but lets queued tasks finish; a plain Executor has no
            // lifecycle and is left running.
            executorService.shutdown();
        }
    }

    @Override
    public final boolean equals(Object other) {
        // Compares executors by reference, matching hashCode's identityHashCode, so two wrappers
        // of one executor behave as the same key in hash collections.
        if (!(other instanceof Message) || ((Message) other).executor != this.executor) {
            return false;
        }
        return true;
    }

    @Override
    public final void scheduleResumeAfterDelay(long timeMillis, Dispatcher continuation) {
        ScheduledFuture schedule;
        boolean z;
        Executor executor = this.executor;
        ScheduledExecutorService scheduledExecutorService = null;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService) executor;
        }
        if (scheduledExecutorService != null) {
            DispatchRunnable dispatchRunnable = new DispatchRunnable(29, this, continuation);
            try {
                // On rejection schedule stays null, so after the job is cancelled control falls
                // through to DefaultDelay below.
                schedule = scheduledExecutorService.schedule(dispatchRunnable, timeMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                Cancellable cancellable = (Cancellable) continuation.context.get(CoroutineKey.Key);
                if (cancellable != null) {
                    cancellable.cancel(cancellationException);
                    schedule = null;
                } else {
                    schedule = null;
                }
            }
            if (schedule != null) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                // Registers the scheduled future, wrapped in DisposableFuture, as the
                // continuation's cancellation handler and skips the default-delay fallback.
                continuation.invokeOnCancellation(new DisposableFuture(schedule, 0));
                return;
            }
        }
        // Reached for executors without scheduling support and for rejected schedules.
        DefaultDelay.INSTANCE.scheduleResumeAfterDelay(timeMillis, continuation);
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.executor);
    }

    @Override
    public final void dispatch(DispatchContext context, Runnable block) {
        try {
            this.executor.execute(block);
        } catch (RejectedExecutionException e) {
            CancellationException cancellationException = new CancellationException("The task was rejected");
            cancellationException.initCause(e);
            Cancellable cancellable = (Cancellable) context.get(CoroutineKey.Key);
            if (cancellable != null) {
                cancellable.cancel(cancellationException);
            }
            // The fallback still receives the block after the job is cancelled, so a rejected
            // block is not simply discarded.
            DefaultDispatcher.fallback.dispatch(context, block);
        }
    }

    @Override
    public final String toString() {
        return this.executor.toString();
    }

}

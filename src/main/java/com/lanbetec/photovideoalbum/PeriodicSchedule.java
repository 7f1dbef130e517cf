/*
 * Captures a task with its initial delay, period and unit, and on schedule submits it to the
 * owner's ScheduledExecutorService wrapped in a ScheduledTaskWrapper that also holds the listener.
 * mode 0 selects fixed-rate execution; every other value selects fixed-delay.
 */
package com.lanbetec.photovideoalbum;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class PeriodicSchedule implements ScheduledHandle {

    public final int mode;
    public final Runnable task;
    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;
    public final SchedulerOwner owner;

    public PeriodicSchedule(SchedulerOwner schedulerOwner, Runnable task, long initialDelay, long period, TimeUnit unit, int mode) {
        this.mode = mode;
        this.owner = schedulerOwner;
        this.task = task;
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
    }

    @Override
    public final ScheduledFuture schedule(final CopyResultListener listener) {
        int i = this.mode;
        // With period 10 s and a run lasting 3 s, fixed rate starts runs at 0, 10 and 20 s after
        // the initial delay, while fixed delay starts them at 0, 13 and 26 s, counting from each
        // run's end.
        if (i == 0) {
            SchedulerOwner schedulerOwner = this.owner;
            Runnable task = this.task;
            long j = this.initialDelay;
            long j2 = this.period;
            ScheduledExecutorService scheduledExecutorService = schedulerOwner.scheduler;
            ScheduledTaskWrapper scheduledTaskWrapper = new ScheduledTaskWrapper(schedulerOwner, task, listener, 0);
            // The returned future is the caller's handle for cancelling the repetition.
            return scheduledExecutorService.scheduleAtFixedRate(scheduledTaskWrapper, j, j2, this.unit);
        } else {
            SchedulerOwner schedulerOwner2 = this.owner;
            Runnable task2 = this.task;
            long j3 = this.initialDelay;
            long j4 = this.period;
            ScheduledExecutorService scheduledExecutorService2 = schedulerOwner2.scheduler;
            ScheduledTaskWrapper scheduledTaskWrapper2 = new ScheduledTaskWrapper(schedulerOwner2, task2, listener, 2);
            return scheduledExecutorService2.scheduleWithFixedDelay(scheduledTaskWrapper2, j3, j4, this.unit);
        }
    }
}

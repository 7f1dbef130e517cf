/*
 * Builds a job state that attaches to a parent and then records in completed whether any ancestor
 * reached through JobChildHandle links reports isCompletedFlag true. It exposes that result as its
 * own isCompletedFlag. The search reads each job's parent handle through the shared
 * JobState.PARENT_HANDLE field updater, so attachParent must run before the lookup can see this
 * job's parent.
 */
package com.lanbetec.photovideoalbum;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class CompletedFlagJob extends JobState {
    public final boolean completed;

    public CompletedFlagJob(Cancellable cancellable) {
        super(true);
        boolean flag = true;
        attachParent(cancellable);
        AtomicReferenceFieldUpdater updater = JobState.PARENT_HANDLE;
        ParentHandle handle = (ParentHandle) updater.get(this);
        JobHolder jobHolder = null;
        if (handle instanceof JobChildHandle) {
            jobHolder = (JobChildHandle) handle;
        }
        // Walk up the parent chain until a job with the flag set is found
        if (jobHolder != null) {
            JobState job = jobHolder.getJob();
            while (!job.isCompletedFlag()) {
                ParentHandle parentHandle = (ParentHandle) updater.get(job);
                JobHolder parentHolder = null;
                if (parentHandle instanceof JobChildHandle) {
                    parentHolder = (JobChildHandle) parentHandle;
                }
                if (parentHolder != null) {
                    job = parentHolder.getJob();
                } else {
                    flag = false;
                    break;
                }
            }
        } else {
            // The parent handle is not a JobChildHandle, so there is no chain to search and the
            // flag is false.
            flag = false;
        }
        this.completed = flag;
    }

    @Override
    public final boolean isCompletedFlag() {
        return this.completed;
    }

    @Override
    public final boolean isCompletedOnCancel() {
        // Returns true unconditionally, whatever completed holds.
        return true;
    }
}

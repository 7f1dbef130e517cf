/*
 * Continuation wrapper for awaiting a Deferred, whose failure it reads from that Deferred's
 * current state.
 */
package com.lanbetec.photovideoalbum;

public final class AwaitContinuation extends Dispatcher {
    public final Deferred continuation;

    public AwaitContinuation(Continuation uCont, Deferred job) {
        super(1, uCont);
        this.continuation = job;
    }

    @Override
    public final String getDebugName() {
        return "AwaitContinuation";
    }

    @Override
    public final Throwable getFailure(JobState parent) {
        Throwable cause;
        Object state = this.continuation.getState();
        // Checked in order: a Completed state's non-null cause, then a Failed state's cause,
        // otherwise the parent's cancellation exception.
        return ((state instanceof Completed) && (cause = ((Completed) state).getCause()) != null) ? cause : state instanceof Failed ? ((Failed) state).cause : parent.getCancellationException();
    }
}

/*
 * A CancellationException that carries the Job it belongs to and compares by message, job and
 * cause, with no stack trace captured.
 */
package com.lanbetec.photovideoalbum;

import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException {
    public final transient Job job;

    public JobCancellationException(String str, Throwable th, Job job) {
        super(str);
        this.job = job;
        if (th != null) {
            initCause(th);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof JobCancellationException) {
                JobCancellationException jobCancellationException = (JobCancellationException) obj;
                // Two instances are equal when message, job and cause all match by
                // Checks.areEqual, consistent with the fields hashCode combines.
                if (Checks.areEqual(jobCancellationException.getMessage(), getMessage()) && Checks.areEqual(jobCancellationException.job, this.job) && Checks.areEqual(jobCancellationException.getCause(), getCause())) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Throwable
    public final Throwable fillInStackTrace() {
        // Creating one never records the call stack; its trace is always empty.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    @Override
    public final int hashCode() {
        String message = getMessage();
        // hashCode requires a non-null message and a non-null job; either being null throws.
        Checks.checkNotNull(message);
        // Hash is (job + message * 31) * 31 + cause: with message hash 1, job hash 2 and no cause,
        // (2 + 31) * 31 = 1023.
        int hashCode = (this.job.hashCode() + (message.hashCode() * 31)) * 31;
        Throwable cause = getCause();
        return hashCode + (cause != null ? cause.hashCode() : 0);
    }

    @Override // java.lang.Throwable
    public final String toString() {
        return super.toString() + "; job=" + this.job;
    }
}

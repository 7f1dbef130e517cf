/*
 * Cancellation signal that ends a flow collection early and carries the collector that asked for
 * the stop.
 */
package com.lanbetec.photovideoalbum;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
    public final transient Collector collector;

    @Override
    public final Throwable fillInStackTrace() {
        // Records an empty trace instead of walking the stack, so creating the exception is cheap.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    public AbortFlowException(Collector collector) {
        super("Flow was aborted, no more elements needed");
        this.collector = collector;
    }
}

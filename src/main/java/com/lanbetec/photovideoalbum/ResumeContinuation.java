/*
 * Continuation that, when resumed, saves the result, sets the top bit of label and calls
 * FlowOperations.collect again, passing itself and null for the other arguments.
 */
package com.lanbetec.photovideoalbum;

public final class ResumeContinuation extends ContinuationImplBase {
    public Object result;
    public int label;
    public FlowSource flow;
    public ValueCollector collector;
    public SuspendBlock owner;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FlowOperations.collect(null, null, this);
    }

    public ResumeContinuation(ContinuationHandle continuation) {
        super(continuation);
    }
}
